/*
 * Renders a view to a bitmap and writes bitmaps as JPEG files; the gallery save here and
 * ShareUtils both write through writeJpeg, which first creates any missing parent folders.
 */
package com.example.applibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /*把控件按显示的样子画成图片*/
    public static Bitmap viewtoBitmap(View view) {
        // A view not yet laid out has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /*保存到相册，写不成时返回 false*/
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        try {
            writeJpeg(bitmap, file);
        } catch (IOException e) {
            // A failed write returns before the media scanner is called, so the gallery is only
            // told about files that were written.
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return true;
    }

    static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        // The result of mkdirs is ignored; if the folder is still missing, the FileOutputStream
        // constructor throws the IOException instead.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 gives the least JPEG loss; the finally block closes the stream even when
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }
}
