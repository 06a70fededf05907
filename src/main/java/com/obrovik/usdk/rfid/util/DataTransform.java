/*
 * Converts between hex text and bytes, and builds a length-prefixed hex encoding of digit strings.
 * The two decoders differ on bad input: hexStringToBytes catches any exception and returns the
 * bytes filled so far (or null), while hexStringToBytes2 returns null for null, empty or failing
 * input.
 */
package com.obrovik.usdk.rfid.util;

public class DataTransform
{
    public static byte[] hexStringToBytes(String hex)
    {
        byte[] b = null;
        try{
            hex = hex.toLowerCase();

            // Odd lengths round down, so "abc" gives one byte; the loop then reads past the end,
            // throws, and the catch returns b with only b[0] filled.
            b = new byte[hex.length() >> 1];
            int pos = 0;

            for(int i=0;i<hex.length();i++){
                // The loop counter runs to the full string length, so this pos check is what stops
                // it after length/2 bytes.
                if (pos > hex.length()-1){
                    return b;
                }
                int high = Character.digit(hex.charAt(pos), 16) & 0xFF;

                pos++;
                int low = Character.digit(hex.charAt(pos), 16) & 0xFF;

                pos++;
                // Example: "1a" gives high 1 and low 10, so b[0] = 0x1A.
                b[i] = (byte) (high << 4 | low);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    public static byte[] hexStringToBytes2(String hexString) {
        try{
            if (hexString == null || hexString.equals(""))
                return null;
            hexString = hexString.toUpperCase();
            // An odd-length string drops its last character, since only full pairs are read.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
            return d;
        }catch (Exception e){
            return null;
        }

    }

    private static byte charToByte(char c) {
        // Characters outside 0-9/A-F give indexOf -1; the caller upper-cases first so lowercase
        // digits match.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Emits a two-hex-digit length and then each digit's character code; for example "12" gives
     * "02" + "31" + "32" = "023132".
     */
    public static String convertToHexFormat(String input) {
        // 检查输入是否为纯数字字符串
        if (!input.matches("\\d+")) {
            throw new IllegalArgumentException("输入必须为纯数字字符串");
        }
        
        int length = input.length();

        // The length prefix has only two hex digits, so 255 ("FF") is the largest length it can
        // encode.
        if(length > 255){
            throw new IllegalArgumentException("输入长度超过255限制");
        }
        StringBuilder result = new StringBuilder();
        String hexLength = String.format("%02X", length);
        result.append(hexLength);

        for (char c : input.toCharArray()) {
            // 将每个字符转换为十六进制格式，确保是两位
            String hex = String.format("%02X", (int) c);
            result.append(hex);
        }
        return result.toString();


    }
}
