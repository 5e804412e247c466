/*
 * Drives the certification screens in Robolectric tests the way a user would. signIn starts the
 * test server and posts the SMS and login requests over HTTP, without reading the answers. The tap
 * helpers idle the main looper, search the latest dialog's view tree for a TextView whose whole
 * text matches, and click it. The picker helper clicks a named value in a ListView column and tags
 * that column so later calls skip it. The photo helpers answer the permission request or grant the
 * camera, tap through the source choice, and run the picture selector with the intent the activity
 * started.
 */
package io.dcloud.H5A74CF18.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.authentication3_0.ImageSourceDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** What a user does on the certification screens: sign in, answer dialogs, take photos. */
public final class CertSteps {
    /**
     * Holds only static steps and is never instantiated.
     */
    private CertSteps() {
    }

    /** Logs this number in on the server with an SMS code, as the login screen does. */
    public static AppServer signIn(String mobile) throws IOException {
        // The server is started before any request so that, once send_sms has been posted,
        // server.code(mobile) can be read back for the login call; the two posts must stay in this
        // order.
        AppServer server = AppServer.start();
        post("driver/user/send_sms", "{\"mobile\":\"" + mobile + "\",\"type\":\"1\"}");
        post("driver/user/login", "{\"mobile\":\"" + mobile + "\",\"verify\":\"" + server.code(mobile) + "\"}");
        return server;
    }

    /**
     * The URL is the system property app.base.url with the path appended. The status is not
     * checked, and the body is dropped when try-with-resources closes the response.
     */
    private static void post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("app.base.url") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response ignored = new OkHttpClient().newCall(request).execute()) {
            // the answer is read through the server's own calls
        }
    }

    /**
     * Runs every task already queued on the main looper, such as handler posts and dialog shows
     * that a click leaves behind.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row with this text in the dialog on top. */
    public static void tapInDialog(String text) {
        // Idling first lets a dialog opened by the previous click be shown before getLatestDialog
        // reads it. If no dialog was ever shown, getWindow is called on null.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
        idle();
    }

    /**
     * A missing match fails the test with an AssertionError that names the text instead of a
     * NullPointerException.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        view.performClick();
    }

    /**
     * Searches depth first and checks a view before its children, so the first match in that order
     * wins. contentEquals matches only the whole text, so Buttons and EditTexts match too, but a
     * partial string does not.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the named item in a column of the picker dialog on top (a column not picked from yet). */
    public static void pick(String name) {
        // Retries the lookup until a matching untagged column appears; if Poll.until returns false
        // the test fails.
        if (!Poll.until(() -> column(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null)) {
            throw new AssertionError("no \"" + name + "\" listed");
        }
        // The lookup is repeated because the lambda above keeps no result.
        ListView column = column(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        // Items are compared with String.equals, so the adapter must hold the strings themselves.
        // The loop does not stop at a match, so every equal item in the column is clicked.
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            if (name.equals(column.getAdapter().getItem(i))) {
                // The row view is made fresh with getView(i, null, column), because the list may
                // not be laid out in the test, and the position is also passed as the id.
                column.performItemClick(column.getAdapter().getView(i, null, column), i, i);
                // The tag takes the column out of later searches. For the region "北京市", "北京市",
                // "朝阳区", the first call tags the province column, so the second "北京市" finds the
                // city column.
                column.setTag("picked");
            }
        }
        // Lets the click's handlers run, for example filling the next column.
        idle();
    }

    /**
     * Skips tagged lists and lists without an adapter, then recurses into children in order.
     */
    private static ListView column(View view, String name) {
        if (view instanceof ListView && view.getTag() == null && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = column(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A photo slot asked for camera and storage (code 200): the user allows, then takes a photo. */
    public static void allowAndTakePhoto(Activity activity, String choice) {
        // Calls the activity's callback directly with request code 200 and both results set to 0,
        // which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(200,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        tapInDialog(choice);
        // This is the intent the choice just started; if none was started for a result, request is
        // null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Only create() is run on the selector; its result code and intent are read as they stand
        // after that.
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).create().get());
        // Delivers that result to the activity's onActivityResult under the request code that was
        // used to start it.
        shadowOf(activity).receiveResult(request.intent, picker.getResultCode(), picker.getResultIntent());
    }

    /** Taps a 3.0 photo slot and takes the photo with the camera (ImageSourceDialog). */
    public static void shoot(FragmentActivity activity, int slot) {
        // Granting on the application shadow lets the slot's permission check pass without a
        // request dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(slot).performClick();
        idle();
        // Clicks tv_camera in every added ImageSourceDialog that the slot tap produced.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageSourceDialog && fragment.isAdded()) {
                fragment.getView().findViewById(R.id.tv_camera).performClick();
            }
        }
        // Only create() is run on the selector, and no result is handed back through receiveResult
        // here.
        Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(activity).getNextStartedActivity()).create();
    }
}
