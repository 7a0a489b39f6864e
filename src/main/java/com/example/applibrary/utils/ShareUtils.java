/*
 * Shares a bitmap by writing it as a JPEG and offering a FileProvider content URI to a chooser of
 * apps.
 */
package com.example.applibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ShareUtils {

    /*把图片写到 FileProvider 下的文件，再交给其他应用分享*/
    public static void shareBitmap(Context context, Bitmap bitmap) {
        // Every share overwrites the same share.jpg in the storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "share.jpg");
        try {
            ImageUtils.writeJpeg(bitmap, file);
        } catch (IOException e) {
            // If the write fails, the method returns quietly and no chooser opens.
            return;
        }
        // The authority is the package name plus .provider; getUriForFile throws unless such a
        // FileProvider's paths cover this file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
