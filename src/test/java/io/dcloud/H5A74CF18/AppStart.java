/*
 * A single Robolectric test with native graphics. It starts server.AppServer and builds
 * LaunchActivity, then advances the main looper 3.5 s. It picks the screen to show: a dialog if
 * one is still showing, else the activity LaunchActivity started, else LaunchActivity itself. It
 * prints that view tree's visible texts and draws it to start.png under the screenshot.dir system
 * property, or target/screenshots when that is unset.
 */
package io.dcloud.H5A74CF18;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.ui.login.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): starts the server stand-in, then App and the launcher through the manifest as the host does,
 * runs the main looper past the splash delay, prints the screen that shows with its texts and saves
 * a screenshot to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        server.AppServer.start();
        // Gives every media source a 500 ms duration with no preparation delay, so the launch
        // screen's MediaPlayer can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs every main-looper task due within 3.5 s of virtual time, including the delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        // The latest dialog may already be dismissed, which is why isShowing is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " with a dialog");
            screen = dialog.getWindow().getDecorView();
        } else {
            Activity next = activity;
            // Robolectric only records started intents, so the test builds the next activity
            // itself from that intent in order to render it.
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                next = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                        .setup().get();
            }
            System.out.println("Screen: " + next.getClass().getSimpleName());
            screen = next.getWindow().getDecorView();
        }
        printTexts(screen);
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // createBitmap rejects zero sizes, which a view that has not been laid out reports, so
        // each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(dir, "start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that isn't VISIBLE skips its whole subtree, and empty
     * texts are skipped. Buttons and edit fields are TextViews too, so their texts also print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
