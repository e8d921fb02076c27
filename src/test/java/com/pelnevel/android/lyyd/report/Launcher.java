/*
 * start signs a user in if asked, then loops. Each pass turns the last requested intent into a
 * class, builds that activity through setup, runs the main looper's pending tasks, prints the
 * visible views through show and draws the decor view into a PNG. The loop ends when nothing asked
 * for another activity. show walks the view tree depth-first and may tap a list once, which queues
 * the intent for the next pass.
 */
package com.pelnevel.android.lyyd.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.SignInStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start: plays Android's part under Robolectric, which creates the application from
 * the manifest. It starts the launcher activity, then each activity that the app asks to start,
 * in order, pausing and stopping the one before (destroyed when it finished). For each screen it
 * prints the class, the texts shown and a WebView's URL and headers, and saves target/screen-N.png.
 * Not a test: the suite leaves it out. Settings:
 * -Dapp=NAME taps that app on the home page;
 * -DsignedIn=userId,userType,sessionKey,schoolId,encryptKey,onlyCode signs that user in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    /**
     * Cleared after its first use, so across all screens only one list gets tapped, and only once.
     */
    private String tap = System.getProperty("app");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String signedIn = System.getProperty("signedIn");
        if (signedIn != null) {
            // The limit -1 keeps trailing empty fields: "u1,2,sk,XZMZ,key," gives six entries,
            // with onlyCode "", so user[5] exists.
            String[] user = signedIn.split(",", -1);
            SignInStandIn.signIn(app, user[0], user[1], user[2], user[3], user[4], user[5]);
        }
        // Resolved from the manifest's launcher activity; with none, this is null and the loop
        // never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (previous != null) {
                // Pauses the old page before the new one is created, as on a device, so it is
                // paused before the new one resumes.
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, intent).setup();
            if (previous != null) {
                // Stops the old page after the new one is up; only finished pages are destroyed,
                // and the rest stay behind as the back stack.
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            previous = controller;
            Activity activity = controller.get();
            // Runs tasks posted to the main looper during setup, so the printed views and the
            // image include their effects.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + page.getName());
            View root = activity.getWindow().getDecorView();
            show(root);
            // The size comes from the decor view laid out under the w360dp-h640dp config; the
            // target directory must exist, or FileOutputStream throws.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File("target", "screen-" + screen + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Either the tap in show or the page itself may have queued this; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private void show(View view) {
        // A hidden view and all of its children are skipped.
        if (!view.isShown()) {
            return;
        }
        // A Button is a TextView, so its label prints too; an empty TextView prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("url: " + shadowOf((WebView) view).getLastLoadedUrl());
            System.out.println("headers: " + shadowOf((WebView) view).getLastAdditionalHttpHeaders());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
        // The tap comes after the list's children are printed, so the output shows the list before
        // the tap.
        if (view instanceof ListView && tap != null) {
            System.out.println("tap: " + tap);
            shadowOf((ListView) view).clickFirstItemContainingText(tap);
            tap = null;
        }
    }
}
