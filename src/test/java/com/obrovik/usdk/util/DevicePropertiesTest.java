/*
 * Checks helpers that read device properties and pogo node files through DeviceManagerCustom; here
 * properties are kept in memory and no pogo nodes exist. Each test first sets the properties it
 * reads. The OTG test writes a temporary file and uses it as the node.
 */
package com.obrovik.usdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.obrovik.utils.ConfigPrefsTool;
import com.obrovik.utils.DeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Device properties and pogo helpers on the android.device stand-in (no pogo nodes here). */
@RunWith(RobolectricTestRunner.class)
public class DevicePropertiesTest {
    private final DeviceManagerCustom device = DeviceManagerCustom.getInstance();

    @Test
    public void writeStateUnsetReadsEnabled() {
        // An empty value for the 5V node status still reads as enabled.
        device.setSettingProperty("persist-node5v.enable.status", "");
        assertTrue(WriteState.getEnableStatus());
    }

    @Test
    public void devTypeEnglishSystemFromEitherProperty() throws Exception {
        Field cache = DevType.class.getDeclaredField("systemVersion");
        cache.setAccessible(true);
        try {
            device.setSettingProperty("persist-pwv.custom.enbuild", "");
            device.setSettingProperty("persist-persist.sys.urv.gms", "false");
            // systemVersion is put back to -1 before each check, so the next isPDASystemEN call
            // reads the properties again. The finally block resets both the property and the field
            // for later tests.
            cache.setInt(null, -1);
            assertFalse(DevType.isPDASystemEN());
            device.setSettingProperty("persist-persist.sys.urv.gms", "true");
            cache.setInt(null, -1);
            assertTrue(DevType.isPDASystemEN());
        } finally {
            device.setSettingProperty("persist-persist.sys.urv.gms", "");
            cache.setInt(null, -1);
        }
    }

    @Test
    public void deviceHelperReadsPropertiesAndFiles() throws Exception {
        DeviceHelper helper = DeviceHelper.getInstance();
        device.setSettingProperty("ro.vendor.build.id", "");
        // With an empty ro.vendor.build.id, the version code falls back to Build.ID.
        assertEquals(Build.ID, helper.getUrovoVersionCode());
        device.setSettingProperty("ro.vendor.build.id", "V1.2");
        assertEquals("V1.2", helper.getUrovoVersionCode());

        File node = File.createTempFile("pogo_otg_mode", null);
        node.deleteOnExit();
        Files.write(node.toPath(), "pogo otg disable\n".getBytes());
        assertFalse(helper.isEnableOtg(false, node.getPath()));
        // When the node reads "disable", enableOtg writes "2" into the file, sets
        // sys.hostkey.switch to "1" and returns 1. Once the node reads "enable", the same call
        // returns 0.
        assertEquals(1, helper.enableOtg(false, true, node.getPath(), "2"));
        assertEquals("2", new String(Files.readAllBytes(node.toPath())));
        assertEquals("1", device.getSettingProperty("sys.hostkey.switch"));
        Files.write(node.toPath(), "pogo otg enable\n".getBytes());
        assertTrue(helper.isEnableOtg(false, node.getPath()));
        assertEquals(0, helper.enableOtg(false, true, node.getPath(), "2"));
    }

    @Test
    public void configPrefsToolKeepsValuesInConfigFile() {
        // "scan" counts as open until putString stores "0" for it.
        assertTrue(ConfigPrefsTool.isFunctionOpen("scan"));
        ConfigPrefsTool.putString("scan", "0");
        assertFalse(ConfigPrefsTool.isFunctionOpen("scan"));
    }
}
