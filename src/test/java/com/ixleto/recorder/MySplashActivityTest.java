/*
 * Tests the app's launch path through MySplashActivity. launch() resolves the launcher intent from
 * the package manager and checks that it names the splash activity before building it. The tests
 * then drive the consent dialog: its two links, agree, refuse, and the later start that skips the
 * dialog. They check the stored consent flag and the activities queued on the shadow application.
 */
package com.ixleto.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleto.recorder.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launch job: consent on the first start, then the splash-ad path (no ad is filled) to the
 * recorder screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest {

    /**
     * Robolectric gives each test a fresh application, so consent starts unset unless a test
     * stores it itself.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MySplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Failing here means the manifest's launcher entry is not the splash activity, so the rest
        // would not be testing the real entry point.
        assertEquals(MySplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MySplashActivity.class, launcher).setup().get();
    }

    /** Also what README's start command runs: it prints the screen that 同意 reaches. */
    @Test
    public void agreeOnFirstStartOpensMainActivityOnce() {
        MySplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Because the dialog is not cancelable, back or an outside tap cannot close it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.link_user_clause).performClick();
        // getNextStartedActivity removes the intent from the queue, so each link is checked right
        // after its own click.
        assertEquals(UserClauseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.link_privacy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.btn_pos).performClick();
        // Runs what the agree click posted to the main looper; MainActivity's start is only
        // checked after that.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new SPUtil(app, "recorder").isAgreePrivacy());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An empty queue proves MainActivity was started once, not twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // Builds MainActivity from the captured intent and prints its class name followed by every
        // visible, non-empty text.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder(main.getClass().getSimpleName());
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println("Screen reached: " + screen);
    }

    @Test
    public void refusingConsentFinishes() {
        MySplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertFalse(new SPUtil(app, "recorder").isAgreePrivacy());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        new SPUtil(app, "recorder").setIsAgreePrivacy(true);
        launch();
        shadowOf(Looper.getMainLooper()).idle();

        // A null dialog means none was created during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
