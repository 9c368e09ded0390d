/*
 * Walks the app as a user would under Robolectric, starting from the manifest's launch intent.
 * Each activity is built, its main looper is drained and it is reported. If it is still running it
 * must offer txtAgree, which is clicked. The next activity it started is then taken, for at most
 * ten screens. Reporting prints the visible texts in view-tree order and, when the window has a
 * size, writes a PNG of it under target/.
 */
package com.torsavio.yogaposes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app in its host, Robolectric. It launches the launcher activity as the
 * manifest declares it, follows the activities each one starts, taps "I agree" on the agreement as
 * a user would, and for each screen prints its visible texts and writes a PNG of its window under
 * target/. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher; null would end the loop before any
        // screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The walk ends when no activity was started or after ten screens, so a cycle of screens
        // cannot loop forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // setup runs create, start, resume and visible, and the idle that follows runs work
            // those steps posted to the main looper.
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(screen, activity);
            // A finishing screen, such as the splash, has already started the next one; a running
            // screen without txtAgree ends the walk there.
            if (!activity.isFinishing()) {
                View agree = activity.findViewById(R.id.txtAgree);
                if (agree == null) {
                    break;
                }
                agree.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity takes the oldest started intent off the shadow's queue, or
            // null when there is none.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component; without one getComponent returns null
            // and this line throws NullPointerException.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(int screen, Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        // For example, "=== 1. SplashActivity: finishes at once" for a screen that forwards at
        // once.
        System.out.println("=== " + screen + ". " + name + (activity.isFinishing() ? ": finishes at once" : ""));
        if (activity.isFinishing()) {
            return;
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.print(texts);
        // A window that was never laid out has zero size, and createBitmap throws on a zero width
        // or height.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if target/ does not exist, so the test
        // relies on being run from the module directory.
        String file = "target/screen-" + screen + "-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- saved " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Each non-empty text goes on its own line, indented two spaces, in depth-first order of
        // the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
