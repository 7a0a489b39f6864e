/*
 * Turns an image URI from a picker into a file path: file URIs give their own path, media document
 * URIs are looked up by id in MediaStore, and any other URI is queried directly for its data
 * column.
 */
package com.example.moduleprotection.Photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/*相册返回的 Uri 转成图片文件路径*/
public class getPhotoFromPhotoAlbum {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document ids here have the form type:id; image:7 yields 7, which becomes the _id
            // selection argument.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            // A provider that cannot answer the query leaves no path, so null is returned.
            return null;
        }
        try {
            // Only the first row is read and an empty result gives null; the cursor is closed
            // either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
