package app.config.codec;

import app.strings.StringDecoder2;

/** Keys of the upload settings that the upload reply sets (hidden strings). */
public final class StringConstants {
    /** The upload address; ConfigStore.getUploadUrl reads it back as the retry address. */
    public static final String KEY_UPLOAD_URL = StringDecoder2.decode(new byte[]{}, 119);
    /** Named as the reply's field. */
    public static final String KEY_TIME_INTERVAL = StringDecoder2.decode(new byte[]{}, 158);
    /** Named as the reply's field. */
    public static final String KEY_FLUSH_LOG_COUNT = StringDecoder2.decode(new byte[]{}, 35);
}
