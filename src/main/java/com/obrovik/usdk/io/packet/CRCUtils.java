/*
 * Computes CRC-32 checksums for hex-encoded data. getCrc decodes its input with
 * ByteUtils.hexStr2Bytes, runs java.util.zip.CRC32 over the bytes and formats the result as eight
 * lowercase hex digits. The private table-driven routines share a 256-entry table that initCrc32
 * fills once from the reflected polynomial 0xEDB88320.
 */
package com.obrovik.usdk.io.packet;

import android.util.Log;

import java.util.zip.CRC32;

public class CRCUtils {
    private static final String TAG = CRCUtils.class.getSimpleName();

    private static boolean initCrc = false;
    private final static int[] tableCrc32 = new int[256];

    private static void initCrc32() {
        if (!initCrc) {
            for (int i = 0; i < 256; i++) {
                int data = i;
                for (int j = 0; j < 8; j++) {
                    if ((data & 1) != 0) {
                        data = (data >>> 1) ^ 0xedb88320;
                    } else {
                        data = data >>> 1;
                    }
                }
                tableCrc32[i] = data;
            }
            initCrc = true;
        }
    }

    private static int calcCrc32(byte[] value, int length) {
        int crc32 = 0xffffffff;
        initCrc32();
        for (int i = 0; i < length; ++i) {
            Log.i(TAG, "i == " + i);
            crc32 = (crc32 >>> 8) ^ (tableCrc32[(crc32 ^ value[i]) & 0xff]);
        }
        // The final inversion gives the standard CRC-32 output; calcCrc32Subsection skips it so
        // its result can be fed back in as a running value.
        return ~crc32;
    }

    private static int calcCrc32Subsection(int crc32, byte[] value, int length) {
        initCrc32();
        for (int i = 0; i < length; ++i) {
            crc32 = (crc32 >>> 8) ^ (tableCrc32[(crc32 ^ value[i]) & 0xff]);
        }
        return crc32;
    }

    public static String getCrc(String value) {
        CRC32 crc32 = new CRC32();
        crc32.update(ByteUtils.hexStr2Bytes(value));
        long crcLg = crc32.getValue();
        // %08x zero-pads, so a checksum of 0x1A2B comes out as 00001a2b.
        String crc = String.format("%08x", crcLg);
        return crc;
    }
}
