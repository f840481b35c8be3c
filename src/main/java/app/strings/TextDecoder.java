package app.strings;

/** Stand-in for a hidden-string decoder: an opaque token of its arguments, as {@link StringDecoder} says. */
public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return StringDecoder.token("textdecoder", data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }
}
