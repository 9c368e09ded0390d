package com.torsavio.yogaposes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.EndUserLicenceAgreementActivity;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.SplashActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user does, through the launcher, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each test starts as a new process does: without the preferences of the test before. */
    @After
    public void endProcess() {
        UtilsFile.Preference = null;
    }

    /** Launches the launcher with the given intent's extras and data, and returns the agreement it opens. */
    protected static EndUserLicenceAgreementActivity start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return follow(splash, EndUserLicenceAgreementActivity.class);
    }

    /** Launches the launcher and returns the main screen that the agreement forwards to. */
    protected static MainScreenActivity launch(Intent intent) {
        return follow(start(intent), MainScreenActivity.class);
    }

    /** Launches the app for a user who has agreed before. */
    protected static MainScreenActivity launchAgreed(Intent intent) {
        UtilsFile.editor.putBoolean("AgreeStatus", true).commit();
        return launch(intent);
    }

    protected static MainScreenActivity launchAgreed() {
        return launchAgreed(new Intent());
    }

    /** Starts the screen that the given one started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** Hands a running screen a new intent, as the system does for its launch mode. */
    protected static void newIntent(Activity activity, Intent intent) {
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        idle();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static Fragment shownFragment(MainScreenActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.framemain);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
