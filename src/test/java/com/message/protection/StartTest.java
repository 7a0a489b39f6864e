/*
 * Robolectric tests of app startup. The first checks that the running application is MyApplication
 * and is the one BaseApplication hands out. It then checks that the launcher finishes and opens
 * CompileActivity in its initial state: expected title and button text, one title button shown and
 * one hidden, and the first-page hint shown. The second hosts FirstPageFragment in a bare activity
 * and checks that its views inflate.
 */
package com.message.protection;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.applibrary.BaseApplication;
import com.example.moduleprotection.CompileActivity;
import com.example.moduleprotection.fragment.FirstPageFragment;
import com.message.protection.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToCompileActivityInItsStartState() {
        // The runner must have created MyApplication, and BaseApplication.getContext must return
        // that same instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getContext());

        // setup() drives create, start and resume, so the launcher must start its successor and
        // finish within those steps.
        MyActivity launcher = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        // The shadow records started intents; null here would make the next line throw.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CompileActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent keeps any extras the launcher set.
        CompileActivity screen = Robolectric.buildActivity(CompileActivity.class, next).setup().get();
        assertEquals("信息保护", ((TextView) screen.findViewById(R.id.action_title_text)).getText().toString());
        TextView go = (TextView) screen.findViewById(R.id.action_title_go);
        assertEquals("拍照", go.getText().toString());
        assertEquals(View.VISIBLE, go.getVisibility());
        // INVISIBLE keeps its layout space, unlike the GONE view checked below.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.action_title_other).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_firstpage_hint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_firstpage_ll).getVisibility());
    }

    @Test
    public void firstPageFragmentShowsItsLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment fragment = new FirstPageFragment();
        // commitNow runs the transaction synchronously, so getView is already non-null on the next
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.fragment_firstpage_water));
        assertNotNull(fragment.getView().findViewById(R.id.compile_inputcontent));
    }
}
