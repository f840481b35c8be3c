package app.strings;

/** Stand-in for a hidden-string decoder: an opaque token of its arguments, as {@link StringDecoder} says. */
public final class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return StringDecoder.token("stringdecoder2", data, key);
    }

    public static String декодировать(byte[] data, int key) {
        return decode(data, key);
    }
}
