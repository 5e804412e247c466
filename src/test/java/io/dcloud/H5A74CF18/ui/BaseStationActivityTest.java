/*
 * Signs in a driver with MySteps.loggedIn. The computation scheduler is swapped for a
 * TestScheduler, so the countdown moves only when the test advances the clock. The io scheduler is
 * trampoline, so the request runs on the calling thread. The test checks that MyRoutes counted one
 * request for that mobile. It checks the text 10 s in and the resend text after 31 s. It checks
 * that skip opens MainActivity and finishes the activity.
 */
package io.dcloud.H5A74CF18.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.MySteps;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MyRoutes;

/** The signed-in driver's base-station request starts a 30 s countdown that disables the button; skip opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseStationActivityTest {
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Removes the scheduler handlers, so the swapped schedulers don't carry over into other
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void requestCountsDownThenAllowsResendAndSkipOpensMain() throws Exception {
        String mobile = "13700001171";
        MySteps.loggedIn(mobile);
        // Handlers are set before the activity is built, so its Rx chains pick up these
        // schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseStationActivity.class).putExtra("skip", true);
        BaseStationActivity activity = Robolectric.buildActivity(BaseStationActivity.class, intent).setup().get();
        TextView send = activity.findViewById(R.id.sendTextMessage);

        send.performClick();
        // Waits with Poll, since the button is disabled only after the request result comes back.
        assertTrue(Poll.until(() -> !send.isEnabled()));
        assertEquals(1, MyRoutes.get().of(mobile).lbsRequests);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // 10 s into a 30 s countdown, the text shows 20 s left.
        assertEquals("已经发送短信,请回复短信(20s)\n授权中...", send.getText().toString());
        assertFalse(send.isEnabled());
        // 10 + 21 = 31 s, past the 30 s end, so the button offers to send again.
        clock.advanceTimeBy(21, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击再次发送短信", send.getText().toString());

        activity.findViewById(R.id.skip).performClick();
        // The skip click started MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
