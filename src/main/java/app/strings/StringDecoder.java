package app.strings;

/**
 * Stand-in for the hidden-string decoder, whose data this copy left empty. It decodes nothing: each call
 * gives a stable opaque token made from its arguments alone, the class name in lower case, '_' and the key,
 * then '_' and the bytes in lower-case hex where there are any (stringdecoder_177, stringdecoder_12_aa05).
 */
public final class StringDecoder {

    public static String decode(byte[] data, int key) {
        return token("stringdecoder", data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }

    public static String декодировать(byte[] data, int key) {
        return decode(data, key);
    }

    static String token(String name, byte[] data, int key) {
        StringBuilder token = new StringBuilder(name).append('_').append(key);
        if (data.length > 0) {
            token.append('_');
            for (byte b : data) {
                token.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        }
        return token.toString();
    }
}
