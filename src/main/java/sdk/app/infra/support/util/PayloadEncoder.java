package sdk.app.infra.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a report's JSON for a URL (URL-safe Base64). */
public final class PayloadEncoder {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
