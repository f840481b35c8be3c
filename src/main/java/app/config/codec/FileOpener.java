package app.config.codec;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.strings.StringDecoder;

import java.io.File;

public class FileOpener {

    public static void openFile(Context context, File url) {
        if (url != null) {
            Intent intent;
            Uri uri;
            String type;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder.decrypt(new byte[]{4, 5, 82, 119, -21, 19, 52, -128, -30, 54, 23, 85, -120, -72, 46, 83}, 95));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decrypt(new byte[]{-38, 86, 13, -61, -100, 106, 61, -69, -91, 114, -74, 45, 57, 4, -25, -84, 19, 91, 24, 66, -24, -75, 111, -43, 6, -58, -1, 110, 100, -83, -74}, 107), url);
                type = StringDecoder.decrypt(new byte[]{21, 102, -69, -42, -53, -20, 77, -89, -49, 55, -63, 85}, 223);
            } else {
                intent = new Intent(StringDecoder.decrypt(new byte[]{-29, 88, -110, 107, 123, -77, 15, 68, -14}, 74));
                uri = Uri.fromFile(url);
                type = StringDecoder.decrypt(new byte[]{-103, -102, -71}, 96);
            }

            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
