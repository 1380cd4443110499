/*
 * Turns bytes into lower-case hex text, two characters per byte, taken from a digit table.
 */
package service.wlkj.cn.hoswholeservice.utils;

public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lower-case hex digits per byte. */
    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift removes sign extension: byte 0xf3 shifts to a negative int,
            // and & 0x0f leaves 15, digit f.
            hex[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
