package io.dcloud.H5A74CF18.ui.carsource;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** What a driver does on the smart-match screens: sign in, wait for lists, move between screens. */
public final class MatchSteps {
    private MatchSteps() {
    }

    /** Signs this number in; the info saved at login says it passed personal certification. */
    public static AppServer signInCertified(String mobile) throws IOException {
        AppServer server = CertSteps.signIn(mobile);
        Info info = new Info();
        info.setPersonal_cert_car("1");
        info.setCompany_cert_car("0");
        info.save();
        return server;
    }

    /** Runs the main looper, its clock included (animations, delays), until done holds or 5 s pass. */
    public static void settle(BooleanSupplier done) {
        // The 5 s limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Moves the paused main looper's clock 50 ms forward and runs whatever is due by then.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets background threads, such as network calls, make
                // progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs until the limit.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the limit, so a condition reached at the very end still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached in 5 s");
        }
    }

    /** The screen the activity started, created and shown with the intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The null check comes first, since a missing start has no component to read.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view, then lets the main looper run. */
    public static void tap(View view) {
        view.performClick();
        // With a condition that always holds, settle runs the looper for one 50 ms step and
        // returns.
        settle(() -> true);
    }

    /** Picks these items, one per column, in the picker dialog on top and confirms it. */
    public static void pickAndConfirm(String... items) {
        for (String item : items) {
            CertSteps.pick(item);
        }
        // The picker must be the newest dialog; any dialog opened by the picks would be taken
        // instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog may close through the main looper, so this waits until it is gone.
        settle(() -> !dialog.isShowing());
    }

    /** The row of the list that shows this text. */
    public static View rowWith(ViewGroup list, String text) {
        // Only rows that are current children are searched; a RecyclerView row that is not laid
        // out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The texts shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A request to the server as the app sends it (JSON body); returns the answer's text. */
    public static String post(String path, String json) throws IOException {
        // The path is appended directly to the app.base.url property, so that value must end with
        // a slash.
        Request request = new Request.Builder().url(System.getProperty("app.base.url") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The response is closed even when reading its body fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
