// Stand-in for a fiscal drive on the USB host port, reached by FN inside Robolectric. attach() puts
// it into ShadowUsbManager (one interface, a bulk IN and a bulk OUT endpoint, permission granted);
// ShadowFiscalConnection (named with @Config(shadows=...)) hands it each bulk OUT frame and returns
// its answer on the next bulk IN. It keeps its own state and answers from it; not the maker's
// firmware.
package standin.fn;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.obrovik.hwserial.CRC16;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Frames both ways: 04 | size (2 bytes) | command or answer code | data | CRC-16/XMODEM over size,
 * code and data; numbers little-endian, dates as day, zero-based month, year - 2000, hour, minute.
 */
public class FiscalDrive {
    static volatile FiscalDrive attached;

    private final UsbDevice device;
    private final String serial;
    private final Calendar validUntil;
    private final byte[] lastDocDate = new byte[5];
    private boolean dayOpen;
    private short dayNumber;
    private int documents; // receipts in the open work day; FN sends none
    private int lastDocument;
    private int begun; // 17 or 19 while a work day is being opened or closed
    private byte[] answer;

    private FiscalDrive(String serial, Calendar validUntil) {
        UsbInterface intf = new UsbInterface(0, 0, "fn", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        intf.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(UsbConstants.USB_DIR_IN | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(UsbConstants.USB_DIR_OUT | 2, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "fn", 0, 50);
        config.setInterfaces(new UsbInterface[]{intf});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1209, 1, 0, 0, 0, "stand-in", "fiscal drive",
                "1.0", new UsbConfiguration[]{config}, serial, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
        this.serial = serial;
        this.validUntil = validUntil;
    }

    /** Plugs in a drive in fiscal mode with that 16-character serial and valid-until date. */
    public static FiscalDrive attach(String serial, Calendar validUntil) {
        FiscalDrive drive = new FiscalDrive(serial, validUntil);
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(drive.device, true);
        attached = drive;
        return drive;
    }

    public void detach() {
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .removeUsbDevice(device);
        attached = null;
    }

    /** Bulk IN: the answer to the last frame, once. */
    synchronized byte[] take() {
        byte[] a = answer;
        answer = null;
        return a;
    }

    /** Bulk OUT: one frame from the host. */
    synchronized void receive(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        int n = frame.length;
        if (n < 6 || in.get() != 4 || in.getShort() != n - 5
                || in.getShort(n - 2) != CRC16.CRC16XModem(frame, 1, n - 3, (short) 0x1021)) {
            answer = frame(4, new byte[0]);
            return;
        }
        int cmd = in.get() & 0xFF;
        ByteBuffer out = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        switch (cmd) {
            case 0x30: // status
                out.put((byte) 3).put((byte) 0).put((byte) 0).put((byte) (dayOpen ? 1 : 0)).put((byte) 0)
                        .put(lastDocDate).put(serial.getBytes(StandardCharsets.US_ASCII)).putInt(lastDocument);
                break;
            case 0x32: // valid until
                out.put((byte) validUntil.get(Calendar.DAY_OF_MONTH)).put((byte) validUntil.get(Calendar.MONTH))
                        .put((byte) (validUntil.get(Calendar.YEAR) - 2000));
                break;
            case 0x10: // work day
                out.put((byte) (dayOpen ? 1 : 0)).putShort(dayNumber).putShort((short) documents);
                break;
            case 17: // begin opening or closing a work day: the report's date and time
            case 19:
                in.get(lastDocDate);
                begun = cmd;
                break;
            case 7: // the report's text
                break;
            case 18:
                if (begun != 17 || dayOpen) {
                    answer = frame(2, new byte[0]);
                    return;
                }
                dayOpen = true;
                documents = 0;
                ++lastDocument;
                begun = 0;
                out.putShort(++dayNumber);
                break;
            case 20:
                if (begun != 19 || !dayOpen) {
                    answer = frame(2, new byte[0]);
                    return;
                }
                dayOpen = false;
                ++lastDocument;
                begun = 0;
                break;
            default:
                answer = frame(1, new byte[0]);
                return;
        }
        byte[] data = new byte[out.position()];
        System.arraycopy(out.array(), 0, data, 0, data.length);
        answer = frame(0, data);
    }

    private static byte[] frame(int code, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(data.length + 6).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 4).putShort((short) (data.length + 1)).put((byte) code).put(data);
        b.putShort(CRC16.CRC16XModem(b.array(), 1, data.length + 3, (short) 0x1021));
        return b.array();
    }
}
