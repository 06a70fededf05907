// Stand-in for the BLE link to the stand-in grip: a Robolectric shadow of BluetoothGatt. When an
// app connects to the address of a switched-on Grip, the grip accepts, offers the UART service
// (write 6e400002, notify 6e400003 with its 2902 descriptor), takes every characteristic write and
// answers with notifications. Name it with ShadowSleepingClock in @Config(shadows = ...).
package standin.grip;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

@Implements(BluetoothGatt.class)
public class ShadowGripGatt extends ShadowBluetoothGatt implements Grip.Link {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @RealObject
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private volatile Grip grip;

    /** Set when the app calls connectGatt: the radio then tries to reach the grip (about 20 ms). */
    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        String mac = gatt.getDevice().getAddress();
        new Thread(() -> {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            Grip g = Grip.at(mac);
            if (g == null) {
                // No answer from that address.
                callback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            addDiscoverableService(service);
            allowCharacteristicNotification(notify);
            grip = g;
            g.attach(this);
            notifyConnection(mac);
        }, "ble-connect").start();
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        boolean ok = super.writeCharacteristic(characteristic);
        Grip g = grip;
        if (ok && g != null && WRITE.equals(characteristic.getUuid())) {
            g.receive(characteristic.getValue().clone());
        }
        return ok && g != null;
    }

    @Implementation
    @Override
    protected void disconnect() {
        leave();
        super.disconnect();
    }

    @Implementation
    @Override
    protected void close() {
        leave();
        super.close();
    }

    /** A notification from the grip. */
    @Override
    public void send(byte[] frame) {
        BluetoothGattCallback cb = getGattCallback();
        if (cb != null) {
            notify.setValue(frame);
            cb.onCharacteristicChanged(gatt, notify, frame);
        }
    }

    /** The grip ends the link (19: terminated by the peer). */
    @Override
    public void drop(int status) {
        grip = null;
        BluetoothGattCallback cb = getGattCallback();
        if (cb != null) {
            new Thread(() -> cb.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED), "ble-drop").start();
        }
    }

    private void leave() {
        Grip g = grip;
        grip = null;
        if (g != null) {
            g.detach(this);
        }
    }
}
