/*
 * Robolectric tests, with native graphics so that drawing yields real pixels, that drive
 * CompileActivity through the Screen helpers: the double back press to exit, the dialog before an
 * edit is discarded, how each control of the edit panel changes what the watermark drawable
 * paints, the preview toggle, and closing after a save. Every test except the first begins with
 * editing(), which loads a white photo and opens the panel. Pixel checks draw the watermark
 * drawable into a 300 by 300 bitmap, so they test the drawable and not the laid-out screen.
 */
package com.example.moduleprotection;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moduleprotection.utils.Watermark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.example.moduleprotection.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        CompileActivity activity = start();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Exactly 2000 ms after the first press it no longer counts, so the second press only
        // shows the toast again, two toasts in all.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // No time has passed since the second press, so this third press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileEditingAsksBeforeDiscarding() throws Exception {
        CompileActivity activity = editing();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要放弃本次编辑？", shadowOf(dialog).getMessage().toString());
        // Cancel must only close the dialog, keeping the edit panel and its title.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("用途限制", text(activity, R.id.action_title_text));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Back again, then the confirm button on the dialog held from the first press discards the
        // edit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertStartState(activity);
    }

    @Test
    public void editPanelChangesWhatTheWatermarkDraws() throws Exception {
        CompileActivity activity = editing();
        View mark = activity.findViewById(R.id.fragment_firstpage_text);
        assertTrue(mark.getBackground() instanceof Watermark);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_firstpage_ll).getVisibility());
        assertEquals("用途限制", text(activity, R.id.action_title_text));
        assertEquals("预览", text(activity, R.id.action_title_go));
        assertEquals("下一步", text(activity, R.id.action_title_other));
        // With no text typed, the watermark paints no pixel at all.
        assertFalse(drawn(render(mark)));

        ((EditText) activity.findViewById(R.id.compile_inputcontent)).setText("内部资料");
        Bitmap typed = render(mark);
        // The default text colour is opaque 0xFF00FF00, and at least one pixel must match it
        // exactly.
        assertTrue(any(typed, pixel -> pixel == 0xFF00FF00));
        Canvas canvas = new Canvas(typed);
        mark.getBackground().draw(canvas);
        // A fresh canvas has save count 1, so the drawable must restore every save it makes while
        // drawing.
        assertEquals(1, canvas.getSaveCount());

        slide(activity, R.id.compile_tmd, 5);
        Bitmap faint = render(mark);
        // Transparency progress 5 must give alpha 0x14, which is 20, with the colour itself
        // unchanged, and no pixel may reach alpha 64; the bar is then set back to 255.
        assertTrue(any(faint, pixel -> pixel == 0x1400FF00));
        assertFalse(any(faint, pixel -> Color.alpha(pixel) >= 64));
        slide(activity, R.id.compile_tmd, 255);

        click(activity, R.id.compile_font5);
        Bitmap red = render(mark);
        assertTrue(any(red, pixel -> pixel == 0xFFDC143C));
        // The fifth colour button must replace green with 0xFFDC143C everywhere.
        assertFalse(any(red, pixel -> pixel == 0xFF00FF00));

        slide(activity, R.id.compile_size, 4);
        Bitmap floor = render(mark);
        // Size progress 4 must change the drawing, yet 10 must draw the very same bitmap as 4, so
        // small sizes are held at a lower limit.
        assertFalse(floor.sameAs(red));
        slide(activity, R.id.compile_size, 10);
        assertTrue(floor.sameAs(render(mark)));

        Bitmap before = render(mark);
        click(activity, R.id.compile_angle45);
        Bitmap at45 = render(mark);
        assertFalse(at45.sameAs(before));
        TextView angle45 = (TextView) activity.findViewById(R.id.compile_angle45);
        TextView angle30 = (TextView) activity.findViewById(R.id.compile_angle30);
        // The chosen angle label turns #1E90FF while the other labels stay black.
        assertEquals(Color.parseColor("#1E90FF"), angle45.getCurrentTextColor());
        assertEquals(Color.BLACK, angle30.getCurrentTextColor());

        click(activity, R.id.compile_angle_more);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compile_angle_more_ll).getVisibility());
        assertEquals(Color.BLACK, angle45.getCurrentTextColor());
        // Opening the custom angle row clears the label highlight but keeps drawing at 45 until
        // its seekbar moves.
        assertTrue(at45.sameAs(render(mark)));
        slide(activity, R.id.compile_angle_more_seekbar, 120);
        assertFalse(at45.sameAs(render(mark)));
        click(activity, R.id.compile_angle30);
        // Picking a preset angle hides the custom row again.
        assertEquals(View.GONE, activity.findViewById(R.id.compile_angle_more_ll).getVisibility());

        ((EditText) activity.findViewById(R.id.compile_inputcontent)).setText("   ");
        // Text of only spaces counts as empty and draws nothing.
        assertFalse(drawn(render(mark)));
    }

    @Test
    public void previewTogglesThePanel() throws Exception {
        CompileActivity activity = editing();
        click(activity, R.id.action_title_go);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_ll).getVisibility());
        assertEquals("编辑", text(activity, R.id.action_title_go));
        click(activity, R.id.action_title_go);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_firstpage_ll).getVisibility());
        assertEquals("预览", text(activity, R.id.action_title_go));
    }

    @Test
    public void closeAfterSavingRestoresTheStartState() throws Exception {
        CompileActivity activity = editing();
        ((EditText) activity.findViewById(R.id.compile_inputcontent)).setText("内部资料");
        click(activity, R.id.action_title_other);
        // Once 下一步 has saved, the same button reads 关闭, and pressing it again resets the screen.
        assertEquals("关闭", text(activity, R.id.action_title_other));
        click(activity, R.id.action_title_other);
        assertStartState(activity);
    }

    /**
     * The state that both a discard and a close must return to: start titles, the right title
     * button hidden, the hint and photo frame shown, both panels hidden, the input empty and the
     * watermark blank.
     */
    static void assertStartState(CompileActivity activity) {
        assertEquals("信息保护", text(activity, R.id.action_title_text));
        assertEquals("拍照", text(activity, R.id.action_title_go));
        assertEquals("编辑", text(activity, R.id.action_title_other));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.action_title_other).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_firstpage_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_firstpage_fl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_firstpage_fulfil).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.compile_inputcontent)).getText().toString());
        assertFalse(drawn(render(activity.findViewById(R.id.fragment_firstpage_text))));
    }

    /**
     * Any pixel with nonzero alpha counts as drawn, so this is false only for a fully transparent
     * bitmap.
     */
    private static boolean drawn(Bitmap bitmap) {
        return any(bitmap, pixel -> Color.alpha(pixel) > 0);
    }
}
