/*
 * Stand-in for the vendor platform's android.device.DeviceManager (absent from android-all).
 * "File-<path>" keys read or write that file; "persist-<name>", "System-<name>" and bare names
 * share one in-memory property store that starts from the Java system property of the same name
 * (e.g. -Dpwv.project=SQ610) and keeps what is set.
 */
package android.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager {
    private static final String FILE = "File-";
    private static final Map<String, String> properties = new ConcurrentHashMap<>();

    public String getSettingProperty(String key) {
        if (key.startsWith(FILE)) {
            try {
                return new String(Files.readAllBytes(Paths.get(key.substring(FILE.length()))));
            } catch (IOException e) {
                return "";
            }
        }
        String name = propertyName(key);
        return properties.getOrDefault(name, System.getProperty(name, ""));
    }

    public boolean setSettingProperty(String key, String value) {
        if (key.startsWith(FILE)) {
            try {
                Files.write(Paths.get(key.substring(FILE.length())), value.getBytes(),
                        StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        properties.put(propertyName(key), value);
        return true;
    }

    /** The device serial number, the "ro.serialno" property. */
    public String getDeviceId() {
        return getSettingProperty("ro.serialno");
    }

    /** Installing packages is not possible here. */
    public boolean installApplication(String apkPath) {
        return false;
    }

    private static String propertyName(String key) {
        if (key.startsWith("persist-")) {
            return key.substring("persist-".length());
        }
        if (key.startsWith("System-")) {
            return key.substring("System-".length());
        }
        return key;
    }
}
