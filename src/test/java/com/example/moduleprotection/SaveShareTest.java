/*
 * Robolectric tests of the steps after editing: 下一步 writes the watermarked picture into the public
 * Pictures folder and reports it, 分享 then sends it through a chooser, and a save that cannot be
 * written shows no saved toast and triggers no media scan. Saved files are found by names of the
 * form XXBH, digits, .jpg.
 */
package com.example.moduleprotection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.example.moduleprotection.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    private static File[] saved() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.matches("XXBH\\d+\\.jpg"));
        // listFiles gives null while the folder does not exist, which counts as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void nextSavesTheWatermarkedPictureAndShareSendsIt() throws Exception {
        // Counted first because the storage folder is kept for the whole run, so earlier saves may
        // already be in it.
        int before = saved().length;
        CompileActivity activity = editing();
        ((EditText) activity.findViewById(R.id.compile_inputcontent)).setText("内部资料");
        View water = activity.findViewById(R.id.fragment_firstpage_water);
        // The saved picture must match the watermark area's on-screen size, read before the save.
        int width = water.getWidth();
        int height = water.getHeight();
        click(activity, R.id.action_title_other);
        File[] files = saved();
        assertEquals(before + 1, files.length);
        File file = files[files.length - 1];
        // The saved path must have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        // The photo is white, so a pixel whose green exceeds both red and blue by over 128 can
        // only come from the green watermark text written into the file.
        assertTrue(any(picture, pixel -> Color.green(pixel) - Color.red(pixel) > 128
                && Color.green(pixel) - Color.blue(pixel) > 128));
        assertEquals("图片已保存至本地", ShadowToast.getTextOfLatestToast());
        assertEquals("处理完成", text(activity, R.id.action_title_text));
        assertEquals("分享", text(activity, R.id.action_title_go));
        assertEquals("关闭", text(activity, R.id.action_title_other));
        // After the save the edit panel and photo frame are hidden and the finished view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_fl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_firstpage_fulfil).getVisibility());

        click(activity, R.id.action_title_go);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The send intent must grant read access to the content URI it carries.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.message.protection.provider", stream.getAuthority());
        // Decoding through the content resolver checks that the URI opens a real JPEG of the saved
        // size.
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(picture.getWidth(), shared.getWidth());
        assertEquals(picture.getHeight(), shared.getHeight());
    }

    @Test
    public void aSaveThatCannotBeWrittenShowsNoToast() throws Exception {
        CompileActivity activity = editing();
        // Pictures leads into /proc, where no file can be created.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        click(activity, R.id.action_title_other);
        assertNotEquals("图片已保存至本地", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Even without a file, the screen still moves on to the finished state.
        assertEquals("处理完成", text(activity, R.id.action_title_text));
    }
}
