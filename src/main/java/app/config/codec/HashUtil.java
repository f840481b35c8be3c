package app.config.codec;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.security.MessageDigest;

public final class HashUtil
{
    public static final String[] HEX_DIGITS = {
            TextDecoder.decrypt(new byte[]{0x72,0xA,(byte)0x9C,(byte)0x80,1,(byte)0xCA,30,(byte)0x88,(byte)0x89,(byte)0xEA,33}, 159),
            TextDecoder.decrypt(new byte[]{0x50,0x26,0x54,(byte)0xB6,(byte)0xAB,(byte)0x90,(byte)0xF2,105,(byte)0xE0,(byte)0xB9,9,(byte)0xE2,26}, 135),
            StringDecoder.decrypt(new byte[]{3,(byte)0xC3,8,121,(byte)0x8C,7,(byte)0xE8,0x6A,(byte)0xE1}, 159),
            StringDecoder.decrypt(new byte[]{(byte)0xDE,10,(byte)0xC7,13,38,(byte)0xF0,(byte)0x89,8,41,(byte)0xA9}, 28),
            StringDecoder.decrypt(new byte[]{97,(byte)0x98,7,(byte)0xF3,(byte)0xB1,(byte)0xD9,(byte)0xA5,(byte)0xF1,0x20}, 184),
            TextDecoder.decrypt(new byte[]{111,39,(byte)0xB2,80,30,(byte)0xDC,65,51,5,0x33}, 179),
            TextDecoder.decrypt(new byte[]{(byte)0xB6,101,66,95,95,28,107,(byte)0xEA,(byte)0xA4,43,(byte)0x8E}, 164),
            TextDecoder.decrypt(new byte[]{(byte)0xBC,(byte)0x9C,(byte)0xBE,0x34,120,7,0x3E,(byte)0xB9,53,9,15,126,(byte)0x9A,96,(byte)0x81,(byte)0xB5,60,(byte)0x92,41,84}, 120),
            TextDecoder.decrypt(new byte[]{(byte)0x99,30,0x14,0x23,103,(byte)0xDC,(byte)0xB6,(byte)0x91,12,(byte)0xB7,(byte)0xCA,118,70,80,(byte)0xE2,65,79,26,(byte)0x97}, 121),
            StringDecoder.decrypt(new byte[]{1,43,(byte)0xEE,(byte)0x83}, 69),
            TextDecoder.decrypt(new byte[]{(byte)0x95,(byte)0x80,126,(byte)0xF0,(byte)0x8B,24,6,(byte)0x9E,105,(byte)0xAF,(byte)0xB0,(byte)0xFD,(byte)0xA7}, 128),
            StringDecoder.decrypt(new byte[]{90,16,10,122,(byte)0xD3,121,(byte)0xA8,72,0x21}, 148),
            TextDecoder.decrypt(new byte[]{(byte)0xF6,77,62,(byte)0xB7,0x56,20,101,126,(byte)0x90,40,96,(byte)0xC3,(byte)0xCB,(byte)0xB6,50,81,(byte)0xD0,26,10,(byte)0xF4,19,(byte)0xE2,(byte)0xFB,(byte)0xD8,60,96,(byte)0xB1,108}, 145),
            TextDecoder.decrypt(new byte[]{(byte)0xE6,(byte)0xBC,(byte)0xB0,37,59,(byte)0xE2,(byte)0x89,76,(byte)0xB1,(byte)0xFB,70,51}, 134),
            StringDecoder.decrypt(new byte[]{108,(byte)0xA6,65,108,(byte)0xBD,103,7,5,66,115,(byte)0xE8,(byte)0xAB,39}, 151),
            StringDecoder.decrypt(new byte[]{(byte)0x84,(byte)0x83,118,(byte)0xFB,17}, 45)
    };

    /**
     * Encodes byte array into a hex string.
     *
     * @param bytes a byte array
     * @return the hex-encoded string
     */
    public static String toHex(byte[] bytes) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            ret.append(byteToHex(bytes[i]));
        }
        return ret.toString();
    }

    /**
     * Encodes byte input into a hex string.
     *
     * @param b a byte
     * @return the hex-encoded string
     */
    public static String byteToHex(byte b) {
        int input = b;
        if (input < 0) {
            input += 256;
        }
        int d1 = input/16;
        int d2 = input%16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Create a digest of a String with a hex-encoded result.
     *
     * @param str the input string
     * @return the result of the digest, hex-encoded to display the binary
     */
    public static String digestHex(String str) {
        String s = null;
        try {
            s = new String(str);
            MessageDigest messageDigest = MessageDigest
                    .getInstance(StringDecoder.decrypt(new byte[]{-90, -41, -11, -60, 2, 13, 27, 121}, 234));
            byte[] digest = messageDigest.digest(s.getBytes());
            s = toHex(digest);
        } catch (Exception e) {
        }
        return s;
    }

    public static String hashHex(String base) {
        try {
            byte [] hash = MessageDigest.getInstance(StringDecoder.decrypt(new byte[]{-53, -113, -70}, 134)).digest(base.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                hexString.append(Integer.toHexString((b & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return hexString.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
