/*
 * Runs as a JUnit test so that RobolectricTestRunner sets up the app's environment. main passes
 * the optional activity name through the "start" system property, since a test method takes no
 * arguments, and exits 0 only when the run succeeded. The test resolves the launch intent and may
 * swap it for a named activity. It then builds each activity in turn, idling the main looper so
 * posted work runs, and moves on to the activity it started only while it is finishing. The last
 * activity's decor view, and any dialog still showing, is printed as text and drawn to PNG.
 */
package com.obtatec.dataghost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (not a test): runs the app under Robolectric, its host here. It launches the manifest's MAIN/LAUNCHER
 * activity (or the activity named by the argument, e.g. EntranceActivity) with the app's own Application, follows
 * the activities the launcher starts as it finishes, prints the screen it lands on with its visible texts and saves
 * it as target/start.png. README: {@code mvn -q -o test-compile exec:java@start [-Dstart=EntranceActivity]}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Start.class);
        // Prints each failure's stack trace to stderr; exit code 1 tells the calling build that
        // the run failed.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("start", "");
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        // The named activity replaces the launcher only when it differs from it; an unmatched name
        // leaves the launcher intent in place.
        if (!name.isEmpty() && !name.equals(intent.getComponent().getClassName())) {
            for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                // Matches the full class name or a dotted suffix, e.g. "EntranceActivity" matches
                // "<package>.EntranceActivity"; if several match, the last one wins.
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    intent = new Intent(Intent.ACTION_MAIN).setClassName(pkg, info.name);
                }
            }
        }
        Activity activity = null;
        while (intent != null) {
            if (intent.getComponent() == null) {
                // An intent started without a component is resolved through the package manager
                // before its class is loaded.
                intent.setComponent(pm.resolveActivity(intent, 0).getComponentInfo().getComponentName());
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Only a finishing activity hands over to the next started one; an activity that stays
            // up ends the loop and becomes the screen reported.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        save(activity.getWindow().getDecorView(), "target/start.png");
        // Reported apart, because a dialog draws in its own window and not in the activity's decor
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    private static void print(View view) {
        // A hidden view and its whole subtree are skipped, so only text on screen is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String file) throws Exception {
        // A view never laid out has width 0; it is measured at exactly 480 px wide and at most 800
        // px tall, so the bitmap gets a non-zero size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
