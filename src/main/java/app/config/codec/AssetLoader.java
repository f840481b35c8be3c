/*
 * Reads each file of an asset folder whole and decodes it as UTF-8, giving one string per listed
 * name.
 */
package app.config.codec;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AssetLoader {

    /** The contents of every asset file in the folder, in the order the asset manager lists them. */
    public static List<String> loadFileList(Context context, String folder) throws IOException {
        List<String> contents = new ArrayList<>();
        String[] names = context.getAssets().list(folder);
        // A null listing gives an empty list.
        if (names == null) {
            return contents;
        }
        for (String name : names) {
            // The stream closes even when reading fails; an IOException from any file aborts the
            // whole call.
            try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // A 10,000-byte file takes reads of 4096, 4096 and 1808 bytes before read returns
                // -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                contents.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return contents;
    }
}
