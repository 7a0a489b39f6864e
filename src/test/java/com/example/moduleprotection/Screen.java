package com.example.moduleprotection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.message.protection.activity.MyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntPredicate;

import static org.robolectric.Shadows.shadowOf;

/*Drives CompileActivity as a user does, from the launcher on.*/
class Screen {

    /*One external storage for the whole run: FileProvider keeps the first root it sees.*/
    private static Path storage;

    static CompileActivity start() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        MyActivity launcher = Robolectric.buildActivity(MyActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(CompileActivity.class, next).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /*Presses 拍照 with the permission granted and picks a chooser item; returns the request.*/
    static Intent choose(CompileActivity activity, int item) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity, R.id.action_title_go);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void writeJpeg(OutputStream out, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /*Takes a photo as the camera app would, writing a JPEG of that colour to EXTRA_OUTPUT.*/
    static void takePhoto(CompileActivity activity, int color) throws Exception {
        Intent request = choose(activity, 0);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(activity.getContentResolver().openOutputStream(output), color);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        awaitPicture(activity);
    }

    /*Starts the app, loads a photo and presses 编辑.*/
    static CompileActivity editing() throws Exception {
        CompileActivity activity = start();
        takePhoto(activity, Color.WHITE);
        click(activity, R.id.action_title_other);
        return activity;
    }

    /*Moves a seekbar and lets go of it.*/
    static void slide(Activity activity, int id, int progress) {
        SeekBar seekBar = (SeekBar) activity.findViewById(id);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    /*The view's background (the watermark) drawn into a fixed 300 x 300 bitmap.*/
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 300, 300);
        view.getBackground().draw(new Canvas(bitmap));
        return bitmap;
    }

    /*Whether any pixel of the bitmap passes the test.*/
    static boolean any(Bitmap bitmap, IntPredicate test) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (test.test(bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /*Whether two colours match within JPEG's loss.*/
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    /*Glide decodes on its own threads and posts to the main looper; returns the shown colour.*/
    static int awaitPicture(Activity activity) throws InterruptedException {
        ImageView image = (ImageView) activity.findViewById(R.id.fragment_firstpage_image);
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap shown = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
