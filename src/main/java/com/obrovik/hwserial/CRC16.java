package com.obrovik.hwserial;

public class CRC16 {

    /**
     * CRC-16/XMODEM over length bytes from offset: init 0, most significant bit first, no final
     * xor; poly is 0x1021 for XMODEM.
     */
    public static short CRC16XModem(byte[] buf, int offset, int length, short poly) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (buf[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ (poly & 0xFFFF);
                } else {
                    crc <<= 1;
                }
            }
        }
        return (short) crc;
    }
}
