/*
 * Reads text files bundled as app assets. readAsset first asks assetExists, which splits the path
 * at the last occurrence of a decoded separator, lists the asset directory before it and looks for
 * an exact match on the name after it. Only then is the asset opened and its bytes turned into a
 * String. A missing asset and a read failure both yield an empty string.
 */
package app.config.codec;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.core.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends SingletonBase {


    public static boolean assetExists(String assetFilePath, Context context) {


        // Null or empty paths return false before AssetManager is touched.
        if (TextUtils.isEmpty(assetFilePath)) return false;

        AssetManager assetManager = context.getAssets();

        try {
            String preFix = "";
            // The test is "> 0", so a separator at index 0 leaves the prefix empty and the whole
            // path is matched against the asset root listing.
            if (assetFilePath.lastIndexOf(StringDecoder.decode(new byte[]{-86}, 133)) > 0) {
                preFix = assetFilePath.substring(0, assetFilePath.lastIndexOf(StringDecoder.decode(new byte[]{-11}, 218)));
                assetFilePath = assetFilePath.substring(assetFilePath.lastIndexOf(StringDecoder.decode(new byte[]{-16}, 223)) + 1, assetFilePath.length());
            }
            // An empty prefix lists the top level of the assets.
            String[] list = assetManager.list(preFix);
            if (list != null) {
                for (String file : list) {
                    if (file.equals(assetFilePath)) return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    public static String readAsset(String filePath, Context context) {
        if (assetExists(filePath, context)) {

            InputStream is = null;
            String cont = "";
            try {

                is = context.getAssets().open(filePath);
                // The buffer is sized from available() and filled by a single read call.
                int len = is.available();

                byte[] buf = new byte[len];
                is.read(buf);
                is.close();

                // From KitKat on the UTF-8 constant is used; older versions look the charset up by
                // a decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    cont = new String(buf, StandardCharsets.UTF_8);
                } else {
                    cont = new String(buf, Charset.forName(StringDecoder2.decode(new byte[]{}, 159)));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return cont;
        }
        return "";
    }

}
