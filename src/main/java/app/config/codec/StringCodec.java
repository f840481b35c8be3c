package app.config.codec;

public final class StringCodec {

    public static String encode(String input) {
        return Base64Codec.encode(input.getBytes());
    }

    public static String decode(String input) {
        byte[] decoded = Base64Codec.decode(input);
        return decoded != null ? new String(decoded) : "";
    }

}
