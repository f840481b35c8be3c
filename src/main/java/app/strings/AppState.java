package app.strings;

/** Stand-in for a hidden-string decoder: an opaque token of its arguments, as {@link StringDecoder} says. */
public final class AppState {
    public static String decode(byte[] data, int key) {
        return StringDecoder.token("appstate", data, key);
    }
}
