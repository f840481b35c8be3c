/*
 * Resolves a dimension resource named by decoded strings and returns its size in pixels, or 0 when
 * the lookup finds nothing.
 */
package app.config.codec;

import android.content.Context;

import app.strings.StringDecoder2;

public class DimensionUtils {

    public static int getResourceDimension(Context context) {
        int resourceId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},154),
                StringDecoder2.decode(new byte[]{},213), StringDecoder2.decode(new byte[]{},246));
        // getIdentifier yields 0 when no resource matches, so only a positive id is read.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
