package app.strings;

/** Stand-in for a hidden-string decoder: an opaque token of its arguments, as {@link StringDecoder} says. */
public final class StringTable {
    public static String decode(byte[] data, int key) {
        return StringDecoder.token("stringtable", data, key);
    }
}
