/*
 * Drives the launch screen through consent and routing. Consent is stored in SpUtils under
 * StartActivity, and together with shouci and LoginState it decides the next screen. With consent
 * just given on an empty store, the next screen is the guide. With shouci set it is login, and
 * with LoginState also set it is the main screen. Every route is read only after routeAfterSplash
 * has let the splash delay pass.
 */
package io.dcloud.H5A74CF18.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The launcher asks for consent once, then routes to the guide, login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        // Robolectric's media player needs media info for each data source before it can be
        // prepared. Every source here gets a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Advances the main looper clock by three seconds so the route posted by the splash runs, then
     * consumes the started intent. It returns null when nothing was started.
     */
    private static Intent routeAfterSplash(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensGuide() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, so the stored flag and the finish can be seen
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getBoolean(activity, "StartActivity"));
        Intent next = routeAfterSplash(activity);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutConsent() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(SpUtils.getBoolean(activity, "StartActivity"));
        // After a refusal no route runs, even three seconds later.
        assertNull(routeAfterSplash(activity));
    }

    @Test
    public void laterLaunchSkipsDialogAndRoutesByStoredState() {
        // Both flags are set before the activity is built, so setup sees a user who has already
        // consented and already seen the guide.
        SpUtils.put(RuntimeEnvironment.getApplication(), "StartActivity", true);
        SpUtils.put(RuntimeEnvironment.getApplication(), "shouci", true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was created in this test, so both null and not
        // showing count as the dialog being skipped.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), routeAfterSplash(activity).getComponent().getClassName());

        // With LoginState also set, a freshly built launch screen routes to the main screen and
        // selects the main_tab_two tab through the targetFragment extra.
        SpUtils.put(activity, "LoginState", true);
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent main = routeAfterSplash(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(R.id.main_tab_two, main.getIntExtra("targetFragment", 0));
    }
}
