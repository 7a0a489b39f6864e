/*
 * Robolectric tests of getting a picture into CompileActivity: pressing 拍照 without the camera
 * permission, the camera path with a cancelled and a finished request, and the album path for a
 * plain content URI, a media document URI and a file URI. Gallery is a content provider registered
 * under test authorities that always answers with a path the test sets and records the selection
 * it was queried with. Pictures load through Glide off the main thread, so each check waits with
 * awaitPicture and compares colours within JPEG loss.
 */
package com.example.moduleprotection;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.moduleprotection.Screen.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /*A gallery app's provider: answers the data column for any picked URI and keeps the query.*/
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the test can set the path to answer with before a pick and read the query
         * back afterwards.
         */
        static String path;
        static String selection;
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Gallery.selection = selection;
            Gallery.args = args;
            // Columns follow the caller's projection and the single row holds path whatever the
            // URI, so every query reports that one file.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void withoutCameraPermissionOnlyToasts() throws Exception {
        CompileActivity activity = start();
        click(activity, R.id.action_title_go);
        assertEquals("请到设置中开启拍照权限", ShadowToast.getTextOfLatestToast());
        // Neither a chooser dialog nor a started activity: the toast is the only effect.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsLoadedAndACancelledRequestOnlyClearsThePicture() throws Exception {
        CompileActivity activity = start();
        // A cancelled camera request leaves the right title button hidden, as nothing has loaded.
        shadowOf(activity).receiveResult(choose(activity, 0), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.action_title_other).getVisibility());

        Intent request = choose(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The test expects request code 1 for the camera; the album test expects 2.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.message.protection.provider", output.toString().substring(0, 41));
        // Acting as the camera app: a red 40 by 30 JPEG goes to the output URI before the result
        // arrives.
        writeJpeg(activity.getContentResolver().openOutputStream(output), Color.RED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(near(Color.RED, awaitPicture(activity)));
        // A loaded picture hides the hint and shows the right title button.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_title_other).getVisibility());

        shadowOf(activity).receiveResult(choose(activity, 1), Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled album pick after a loaded photo clears the image view.
        assertNull(((ImageView) activity.findViewById(R.id.fragment_firstpage_image)).getDrawable());
    }

    @Test
    public void albumPictureIsLoadedFromContentDocumentAndFileUris() throws Exception {
        CompileActivity activity = start();
        File blue = new File(Environment.getExternalStorageDirectory(), "blue.jpg");
        writeJpeg(new FileOutputStream(blue), Color.BLUE);
        File green = new File(blue.getParent(), "green.jpg");
        writeJpeg(new FileOutputStream(green), Color.GREEN);
        Gallery.path = blue.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Intent request = choose(activity, 1);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A plain content URI: its path comes from querying that URI directly for the data column.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertTrue(near(Color.BLUE, awaitPicture(activity)));

        // That direct query is made without selection arguments.
        assertNull(Gallery.args);

        // isDocumentUri only accepts a URI whose authority belongs to a provider answering the
        // DocumentsContract interface, so one is registered for the media documents authority.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // Gallery now also answers MediaStore's authority, where the document branch queries
        // EXTERNAL_CONTENT_URI.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = green.getPath();
        shadowOf(activity).receiveResult(choose(activity, 1), Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri(documents.providerInfo.authority, "image:7")));
        assertTrue(near(Color.GREEN, awaitPicture(activity)));
        assertEquals("_id=?", Gallery.selection);
        // Document id image:7 must become the query _id=? with the argument 7.
        assertArrayEquals(new String[]{"7"}, Gallery.args);

        // A file URI gives its own path with no provider query; blue shows again.
        shadowOf(activity).receiveResult(choose(activity, 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(blue)));
        assertTrue(near(Color.BLUE, awaitPicture(activity)));
    }
}
