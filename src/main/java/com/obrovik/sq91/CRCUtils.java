/*
 * Computes CRC-32 checksums over hex-encoded data. getCrc decodes the hex string to bytes with
 * ByteUtils.hexStr2Bytes, runs java.util.zip.CRC32 over them and returns the value as hex text.
 * The private routines instead build a 256-entry lookup table once, guarded by initCrc, and fold
 * each byte through it.
 */
package com.obrovik.sq91;

import android.util.Log;

import java.util.zip.CRC32;

public class CRCUtils {
    private static final String TAG = CRCUtils.class.getSimpleName();

    private static final int[] tableCrc32 = new int[256];

    private static boolean initCrc = false; //crc表是否已初始化

    private static void initCrc32() {
        int c;
        if (!initCrc) {
            for (int i = 0; i < 256; i++) {
                c = i;
                for (int j = 0; j < 8; j++) {
                    // Each of the 8 bit steps shifts right and XORs in the reflected CRC-32
                    // polynomial when the shifted-out bit was 1.
                    c = (((c & 1) != 0) ? (0xEDB88320 ^ (c >>> 1)) : (c >>> 1));
                }
                tableCrc32[i] = c;
            }
            initCrc = true;
        }
    }

    private static int calcCrc32(byte[] value, int length) {
        int crc = 0xFFFFFFFF; //crc初始值
        initCrc32();
        for (int i = 0; i < length; i++) {
            Log.i(TAG, "i == " + i);
            crc = (crc >>> 8) ^ (tableCrc32[(crc ^ value[i]) & 255]);
        }
        crc = crc ^ 0xFFFFFFFF;
        return crc;
    }

    private static int calcCrc32Subsection(int crc, byte[] value, int length) {
        initCrc32();
        for (int i = 0; i < length; i++) {
            crc = (crc >>> 8) ^ (tableCrc32[(crc ^ value[i]) & 255]);
        }
        return crc;
    }

    public static String getCrc(String value) {
        CRC32 crc32 = new CRC32();
        crc32.update(ByteUtils.hexStr2Bytes(value));
        long crcLg = crc32.getValue();
        // The result is zero-padded to 8 lowercase hex chars, e.g. 0x1a2b gives "00001a2b".
        String crc = String.format("%08x", crcLg);
        return crc;
    }
}
