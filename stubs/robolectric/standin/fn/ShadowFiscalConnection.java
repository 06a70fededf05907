// Stand-in for the USB link to the stand-in fiscal drive: a Robolectric shadow of
// UsbDeviceConnection that hands each bulk OUT frame to the attached FiscalDrive and returns its
// answer on the next bulk IN. Name it with @Config(shadows = ShadowFiscalConnection.class).
package standin.fn;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class ShadowFiscalConnection extends ShadowUsbDeviceConnection {

    /** -1 once the drive is detached, as a transfer on an unplugged device. */
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        FiscalDrive drive = FiscalDrive.attached;
        if (drive == null) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            byte[] frame = new byte[length];
            System.arraycopy(buffer, 0, frame, 0, length);
            drive.receive(frame);
            return length;
        }
        byte[] answer = drive.take();
        if (answer == null) {
            return -1;
        }
        System.arraycopy(answer, 0, buffer, 0, Math.min(length, answer.length));
        return Math.min(length, answer.length);
    }
}
