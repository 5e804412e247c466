/*
 * Walks a driver through publishing a car source from the car-source tab of the main screen. Each
 * screen is built from the intent the previous one queued, and activity results are handed back by
 * hand, because Robolectric does not chain screens itself. The first test hits the missing-car
 * check, adds a car through the car list and the add-car form with a picture from the gallery
 * screen, and picks that car. It then fills arrival and load time and waits for the tab to list
 * the new source. The second test checks that a start picked in the form survives the form being
 * stopped and restarted.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.pickAndConfirm;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.luck.picture.lib.PictureSelectorActivity;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.location.LocationClient;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.my.car.AddCarActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.MatchRoutes;

/** Publishing a car source from the car-source tab, with a car added and picked on the way. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceTest {

    /** The screen from's last startActivity opened, created and shown; its intent stays for the result. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checking the component first gives a clear failure when a tap started a different screen
        // than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Intent request, Activity finished) {
        // The finished screen's shadow holds what it passed to setResult. receiveResult delivers
        // that to from's onActivityResult, matched to the request by the original intent.
        ShadowActivity done = shadowOf(finished);
        shadowOf(from).receiveResult(request, done.getResultCode(), done.getResultIntent());
        // One looper pass lets whatever the result handler posted run before the caller's screen
        // is read.
        settle(() -> true);
    }

    @Test
    public void carSourceWithANewCarIsPublishedAndListed() throws Exception {
        String mobile = "13800000903";
        MatchSteps.signInCertified(mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location's province, city and district names are what the form's start field shows,
        // joined without spaces: 广东省深圳市南山区.
        LocationClient.setDeviceLocation(new BDLocation(61, 22.53, 113.93, "广东省深圳市南山区科技园", "广东省", "深圳市", "南山区"));
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_two);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        ViewPager pager = main.findViewById(R.id.SmartMatchViewPager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.SmartMatchTab)).getChildAt(0);
        // The tab strip's first child holds the tab views. The second tab view is the car-source
        // page, which is pager index 1.
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // Every pager page has a list with this id, so the search starts from page 1 rather than
        // from the activity.
        RecyclerView sources = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerView);
        settle(() -> texts(sources).contains("暂无车源，请添加"));

        tap(pager.getChildAt(1).findViewById(R.id.add_car_source));
        Intent toForm = shadowOf(main).getNextStartedActivity();
        AddRouteActivity form = open(toForm, AddRouteActivity.class);
        // the start is the located place, looked up in the region database that the app ships
        settle(() -> texts(form.getWindow().getDecorView()).contains("广东省深圳市南山区"));
        tap(form.findViewById(R.id.btn_commit));
        // The time is recorded so the later wait sleeps only what remains of the 2 s. For example,
        // if 1500 ms have passed, it sleeps 600 ms.
        long firstCommit = System.currentTimeMillis();
        assertEquals("请选择承运车辆", ShadowToast.getTextOfLatestToast());

        // no car yet: add one from the car list
        tap(form.findViewById(R.id.tv_select_car));
        Intent toCars = shadowOf(form).getNextStartedActivity();
        CarListActivity cars = open(toCars, CarListActivity.class);
        tap(cars.findViewById(R.id.right));
        Intent toAddCar = shadowOf(cars).getNextStartedActivity();
        AddCarActivity addCar = open(toAddCar, AddCarActivity.class);
        ((EditText) addCar.findViewById(R.id.et_plate)).setText("粤A12345");
        tap(addCar.findViewById(R.id.iv_license));
        Intent toGallery = shadowOf(addCar).getNextStartedActivity();
        // The gallery screen is only created, not shown. Its result code and data, as they stand,
        // go back to the add-car form for the gallery request.
        returnResult(addCar, toGallery, Robolectric.buildActivity(PictureSelectorActivity.class, toGallery).create().get());
        tap(addCar.findViewById(R.id.btn_submit));
        // settle waits up to 5 s for the form to finish. After that, the server must hold exactly
        // one car for this number.
        settle(addCar::isFinishing);
        assertEquals(1, MatchRoutes.get().cars(mobile).size());
        // The car list gets the add-car result, and the new plate must then appear in its list.
        returnResult(cars, toAddCar, addCar);

        RecyclerView carList = cars.findViewById(R.id.recycler_view);
        settle(() -> texts(carList).contains("粤A12345"));
        // Tapping the only row picks that car, and the list's result carries it back to the form.
        tap(carList.getChildAt(0));
        returnResult(form, toCars, cars);
        assertTrue(texts(form.getWindow().getDecorView()).contains("粤A12345"));

        tap(form.findViewById(R.id.tv_arrive));
        // The arrival picker has two columns: the province first, then 不限 in the second.
        pickAndConfirm("北京市", "不限");
        tap(form.findViewById(R.id.tv_load_time));
        pickAndConfirm("明天", "8点");
        // the button takes one tap in 2 s
        Thread.sleep(Math.max(0, 2100 - (System.currentTimeMillis() - firstCommit)));
        tap(form.findViewById(R.id.btn_commit));
        settle(form::isFinishing);
        // The server now holds exactly one car source for this number.
        assertEquals(1, MatchRoutes.get().carSources(mobile).size());

        // the tab refreshes on the event the form posts
        settle(() -> texts(sources).contains("粤A12345"));
        // The tab row shows the start with spaces between the names, unlike the form, and the
        // arrival as the province alone.
        assertTrue(texts(sources).containsAll(Arrays.asList("广东省 深圳市 南山区", "北京市")));
    }

    @Test
    public void aPickedStartStaysWhenTheFormComesBack() throws Exception {
        MatchSteps.signInCertified("13800002302");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setDeviceLocation(new BDLocation(61, 22.53, 113.93, "广东省深圳市南山区科技园", "广东省", "深圳市", "南山区"));
        // setup takes the form through create, start and resume. Keeping the controller lets the
        // test drive the later lifecycle steps itself.
        ActivityController<AddRouteActivity> controller = Robolectric.buildActivity(AddRouteActivity.class).setup();
        TextView start = controller.get().findViewById(R.id.tv_start_str);
        settle(() -> "广东省深圳市南山区".contentEquals(start.getText()));
        tap(controller.get().findViewById(R.id.tv_start));
        pickAndConfirm("北京市", "不限");
        // the car list screen covers the form, which then comes back
        controller.pause().stop().restart().start().resume();
        // A false result means the start never changed away from 北京市 while it was polled. The
        // restart therefore does not put the located place back.
        assertFalse(Poll.until(() -> !"北京市".contentEquals(start.getText())));
        controller.destroy();
    }
}
