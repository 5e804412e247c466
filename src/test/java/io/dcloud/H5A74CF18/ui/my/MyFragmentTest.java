/*
 * Checks that the my tab of MainActivity binds the logged-in driver's server user info: the name
 * falls back to the mobile, the certification status and badge, the vehicle count and a saved
 * TagHot row. It then checks that the wallet and card rows start their screens. The test changes
 * server fields before the activity opens, because the binding reads them when the tab loads.
 * Finally it edits the locally stored Info and switches tabs away and back, so the new status must
 * come from local storage and not from the server.
 */
package io.dcloud.H5A74CF18.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.bean.litepal.TagHot;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.my.card.MyCardActivity;
import io.dcloud.H5A74CF18.ui.my.pay.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.MyRoutes;

/** The my tab shows the logged-in driver from the server's user info, its rows open their screens, and it is rebound on a tab switch. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void myTabShowsTheLoggedInDriverAndOpensItsScreens() throws Exception {
        String mobile = "13700001111";
        AppServer server = MySteps.loggedIn(mobile);
        AppServer.User user = server.user(mobile);
        // An empty nickname is why the name field is expected to show the mobile.
        user.nick_name = "";
        // Status "1" is expected to show "认证通过" with tv_cert_p visible; "2", set later on the
        // stored Info, gives "审核中" with it gone.
        user.personal_cert_car = "1";
        // Drives the "我的车辆(2)" label.
        user.car_total = 2;
        MyRoutes.get().postMessage(mobile, "认证通过", "您的个人认证已审核通过");

        // targetFragment selects the fourth tab at launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_four);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // User info arrives asynchronously, so the test polls on the name, and the later checks
        // assume the same load has already bound them.
        assertTrue(Poll.until(() -> mobile.contentEquals(name.getText())));
        assertEquals("认证通过", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cert_p).getVisibility());
        assertEquals("我的车辆(2)", ((TextView) activity.findViewById(R.id.my_vehicle)).getText().toString());
        // The TagHot row is saved asynchronously, so the test waits for it before reading its
        // message.
        assertTrue(Poll.until(() -> DataSupport.findLast(TagHot.class) != null));
        assertEquals("1", DataSupport.findLast(TagHot.class).getMessage());

        activity.findViewById(R.id.my_wallet).performClick();
        // getNextStartedActivity consumes the intent, so the next check sees only the card
        // screen's start.
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.business_card).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Switching tabs away and back rebinds the my tab from the stored user info.
        activity.findViewById(R.id.main_tab_one).performClick();
        // Only the LitePal copy is changed, not the server user.
        Info stored = DataSupport.findLast(Info.class);
        stored.setPersonal_cert_car("2");
        stored.save();
        // The assertions that follow run without polling, so the rebind must happen during the
        // click.
        activity.findViewById(R.id.main_tab_four).performClick();
        assertEquals("审核中", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cert_p).getVisibility());
    }
}
