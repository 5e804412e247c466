package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.TodoRoutes;

/** What a driver does on the waybill screens: sign in, open a waybill, wait, tap, take photos. */
final class TodoSteps {
    private TodoSteps() {
    }

    /** Signs this number in; certified says whether its personal certification is approved. */
    static AppServer signIn(String mobile, boolean certified) throws IOException {
        AppServer server = CertSteps.signIn(mobile);
        // This is written to the server's user record after sign-in: "1" means approved and "0"
        // does not.
        server.user(mobile).personal_cert_car = certified ? "1" : "0";
        return server;
    }

    /** Accepts the waybill as the app's accept request does. */
    static void accept(TodoRoutes.Waybill waybill) throws IOException {
        // The base URL comes from the "app.base.url" system property. Status "1" in the body is
        // the accept.
        Request request = new Request.Builder().url(System.getProperty("app.base.url") + "driver/waybill/status")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"waybill_sn\":\"" + waybill.sn + "\",\"status\":\"1\"}")).build();
        // Try-with-resources closes the response so its connection is released. The body is never
        // read.
        try (Response ignored = new OkHttpClient().newCall(request).execute()) {
            // the result is read through the server's own calls
        }
    }

    static TodoOrderDetailsActivity openDetail(String sn, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoOrderDetailsActivity.class)
                .putExtra("waybill_sn", sn);
        TodoOrderDetailsActivity detail = Robolectric.buildActivity(TodoOrderDetailsActivity.class, intent).setup().get();
        // The detail loads its waybill asynchronously, so the helper waits until the page title
        // shows.
        until(() -> texts(detail.getWindow().getDecorView()).contains(title));
        return detail;
    }

    /** Runs the main looper, its clock included (the refresh animation), until done holds or 5 s pass. */
    static void until(BooleanSupplier done) {
        // The deadline is 5000 ms of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 5 s");
            }
            // Each round advances the looper clock by 50 ms and sleeps 10 ms of real time for
            // network threads. That allows at most about 500 rounds in 5 s, or up to 25 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The screen the activity started, created and shown with the intent it was started with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    /** As next, with the screen's controller, so that a test can destroy a screen whose timer would outlive the test. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Reading the next started intent also takes it off the queue. Null means nothing was
        // started, and a different class fails the check too.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        // setup() runs create, start and resume with the intent that was actually started.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void tap(View view) {
        try {
            // ButterKnife debounces clicks through a static flag that an earlier test may have left off
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // After the click, the main looper is idled so that work posted by the click runs before
        // the caller checks anything.
        view.performClick();
        CertSteps.idle();
    }

    /** Whether the dialog on top shows this text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it must also be showing.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Taps the button with this text in the dialog on top. */
    static void tapInDialog(String text) {
        // Idling first lets a dialog posted by the last action appear before it is looked up.
        CertSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CertSteps.tap(dialog.getWindow().getDecorView(), text);
        CertSteps.idle();
    }

    /** Taps a photo slot; the camera stand-in takes a photo and hands it back. */
    static void takePhoto(Activity activity, View slot) {
        // Granting the camera permission before the tap keeps the slot from stopping at a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(slot);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picker screen is only created, with the request's intent, and its set result is
        // handed back as if the picker had returned.
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).create().get());
        shadowOf(activity).receiveResult(request.intent, camera.getResultCode(), camera.getResultIntent());
        CertSteps.idle();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are gone or invisible are skipped together with their children, so the list
        // holds only what is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are collected in tree order, and duplicates and empty texts are kept.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
