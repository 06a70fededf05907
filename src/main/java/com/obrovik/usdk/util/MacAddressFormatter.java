/*
 * Turns either an NFC NDEF message or scanned QR text into a MAC string, returning "" whenever the
 * input does not qualify. The NFC path takes the first record's payload, logs it as hex, and
 * passes six reordered bytes to ByteUtils.toHexStringGetMac. The QR path keeps only hex digits and
 * inserts the colons itself.
 */
package com.obrovik.usdk.util;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.util.Log;

import com.obrovik.usdk.io.packet.ByteUtils;

public class MacAddressFormatter {
    private static String TAG = MacAddressFormatter.class.getSimpleName();
    public static String formatMacAddressByNFC (NdefMessage ndefMessage) {

        String mac = "";
        if (ndefMessage == null){
            Log.e(TAG, "onNewIntent:  ndefMessage == null ");
            return mac;
        }else{
            NdefRecord[] ndefRecords = ndefMessage.getRecords();
            if (ndefRecords == null || ndefRecords.length == 0){
                Log.e(TAG, "onNewIntent:  ndefRecords == null || ndefRecords.length == 0 ");

                return mac;
            }else{
                byte[] macByte = null;
                String payloadData = "";

                byte[] payload = ndefRecords[0].getPayload();
                payloadData = ByteUtils.toHexStringGetMac(payload);
                Log.i(TAG, "onNewIntent: payloadHex : " + payloadData);
                // At least 66 bytes are required even though index 64 is the last one read.
                // Shorter or null payloads return "".
                if (payload != null && payload.length > 65) {
                    // MAC bytes are stored in reverse order at payload[59..64]
                    macByte = new byte[]{payload[64], payload[63], payload[62], payload[61], payload[60], payload[59]};
                    mac = ByteUtils.toHexStringGetMac(macByte);
                }else{
                    return mac;
                }
            }
        }
        return mac;
    }

    public static String formatMacAddressByQRcode (String qrcode){
        if (qrcode != null && !qrcode.isEmpty()) {

            String mac = "";
            String pattern = "[^A-Fa-f0-9]";
            // Every non-hex character is removed, so separators such as ':' or '-' are accepted.
            // Hex letters in surrounding text are kept too: a prefix like "MAC:" adds A and C, and
            // the length check then fails.
            mac = qrcode.replaceAll(pattern, "")
                    .toUpperCase();

            if(mac.length()!=12){
                Log.e("MacFormat","MAC length error: " + mac);
                return "";
            }
            StringBuilder builder = new StringBuilder();
            // Twelve digits give six pairs at i = 0, 2, ..., 10. A colon follows each pair while i
            // < 10, giving five colons and a 17-character result.
            for (int i = 0; i < mac.length(); i = i + 2) {
                builder.append(mac, i, i + 2);
                if (i < 10) {
                    builder.append(":");
                }
            }
            return builder.toString();

        }else{
            Log.e("MacFormat","MAC isEmpty.");
            return "";
        }
    }
}
