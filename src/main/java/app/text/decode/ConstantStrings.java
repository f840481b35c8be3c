package app.text.decode;

import app.strings.StringDecoder2;

/** Hidden constant strings. */
public final class ConstantStrings {
    /** The channel name where none is stored. */
    public static final String DEFAULT_CHANNEL = StringDecoder2.decode(new byte[]{}, 0);
}
