/*
 * Encodes bytes to single-line Base64 text, since NO_WRAP adds no line breaks, and decodes such
 * text back.
 */
package app.config.codec;

import android.util.Base64;

public final class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
