/*
 * Holds public string constants, each built at class load by passing a byte array and a
 * per-constant key through decode and wrapping the result in a String.
 */
package app.config.codec;

public class PrefKeys {

    public final static String CONST_1 = new String(decode(new byte[]{}, 0));
    public final static String CONST_2 = new String(decode(new byte[]{}, 38));
    public final static String CONST_3 = new String(decode(new byte[]{}, 159));

    static {
        new String(decode(new byte[]{}, 132));
    }

    public final static String CONST_4 = new String(decode(new byte[]{}, 112));

    static {
        new String(decode(new byte[]{}, 112));
    }

    public final static String CONST_5 = new String(decode(new byte[]{}, 46));
    public final static String CONST_6 = new String(decode(new byte[]{}, 143));
    public final static String CONST_7 = new String(decode(new byte[]{}, 84));
    public final static String META_KEY_PREFIX = new String(decode(new byte[]{}, 90));

    static {
        new String(decode(new byte[]{}, 90));
    }

    // Undoes the chained XOR in place and applies the key to the first byte
    public static byte[] decode(byte[] bytes, Integer key) {
        // Empty input is returned as is and the key is ignored; otherwise the array is changed in
        // place and the same array is returned.
        if (bytes.length == 0) return bytes;
        // Walks from the end so each byte is XORed with its still-encoded predecessor; for {5, 7}
        // with key 1, index 1 becomes 7^5 = 2, then index 0 becomes 5^1 = 4, giving {4, 2}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        byte first = bytes[0];
        // Only the low eight bits of key matter, since byteValue truncates; a null key throws when
        // it is unboxed.
        bytes[0] = (byte) (key.byteValue() ^ first);
        return bytes;
    }

}
