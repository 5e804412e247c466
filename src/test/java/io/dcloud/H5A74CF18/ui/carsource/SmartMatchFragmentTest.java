/*
 * Covers the frequent-routes list on the smart-match tab for certified and uncertified drivers.
 * Routes are either added through the form's column pickers or posted straight to the server. They
 * are checked on the server by number and in the tab by the texts its list shows. The add button
 * is also checked against the server's limit of five routes and against a driver without
 * certification, who is sent to the role screen.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.next;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.pickAndConfirm;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.post;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.RoleActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.MatchRoutes;

/** The smart-match tab's frequent routes, added through the Java form, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SmartMatchFragmentTest {
    /**
     * The same body is posted several times, and the server counts every post toward the limit, so
     * duplicates are not merged.
     */
    private static final String ROUTE = "{\"start\":\"440000*440100*all\",\"arrive\":\"110000*all*all\",\"car_type\":\"all\",\"car_length\":\"all\"}";

    /**
     * The targetFragment extra selects the second tab, whose pager holds the route list these
     * tests read.
     */
    private static ActivityController<MainActivity> openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_two);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static RecyclerView routes(MainActivity main) {
        // the route tab's list is the first one the pager holds
        return (RecyclerView) main.findViewById(R.id.SmartMatchViewPager).findViewById(R.id.recyclerView);
    }

    @Test
    public void addedRouteIsListedAndDeleted() throws Exception {
        String mobile = "13800000901";
        MatchSteps.signInCertified(mobile);
        ActivityController<MainActivity> controller = openTab();
        MainActivity main = controller.get();
        // A new driver's list shows only its empty-state prompt to add a route.
        settle(() -> texts(routes(main)).contains("暂无跑常路线，请添加"));

        tap(main.findViewById(R.id.add_route));
        AddOftenGoTheRouteActivity form = next(main, AddOftenGoTheRouteActivity.class);
        tap(form.findViewById(R.id.startOnClick));
        // One pick per column: province, city, district.
        pickAndConfirm("广东省", "广州市", "天河区");
        tap(form.findViewById(R.id.arriveOnClick));
        pickAndConfirm("北京市", "不限");
        tap(form.findViewById(R.id.cheTypeOnClick));
        // Type and length are picked here and later shown together in the row as 高栏 9.6米.
        pickAndConfirm("高栏", "9.6米");
        tap(form.findViewById(R.id.btn_commit));
        settle(form::isFinishing);
        assertEquals(1, MatchRoutes.get().routes(mobile).size());

        // The list is checked only after the main screen is paused and resumed, as happens when a
        // screen on top of it closes.
        controller.pause().resume();
        settle(() -> texts(routes(main)).contains("广东省 广州市 天河区"));
        assertTrue(texts(routes(main)).containsAll(java.util.Arrays.asList("北京市", "高栏 9.6米")));

        View row = routes(main).getChildAt(0);
        // Deletion is checked in order: first the server holds no routes, then the list falls back
        // to its empty-state prompt.
        tap(row.findViewById(R.id.delete));
        settle(() -> MatchRoutes.get().routes(mobile).isEmpty());
        settle(() -> texts(routes(main)).contains("暂无跑常路线，请添加"));
    }

    @Test
    public void atMostFiveRoutes() throws Exception {
        String mobile = "13800000902";
        MatchSteps.signInCertified(mobile);
        for (int i = 0; i < 5; i++) {
            // Five posts fill the limit, and the sixth is refused with the limit message.
            post("driver/route/setting_add", ROUTE);
        }
        assertTrue(post("driver/route/setting_add", ROUTE).contains("常跑路线最多可以添加5条"));

        MainActivity main = openTab().get();
        // The adapter holds one item beyond the five routes, so six items mean all five routes
        // arrived.
        settle(() -> routes(main).getAdapter().getItemCount() == 5 + 1);
        tap(main.findViewById(R.id.add_route));
        assertEquals("常跑路线最多可以添加5条", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(main).getNextStartedActivity();
        // The tap may still start some other screen, and an intent with no component also passes.
        // Only the route form is ruled out.
        assertTrue(started.getComponent() == null
                || !started.getComponent().getClassName().equals(AddOftenGoTheRouteActivity.class.getName()));
    }

    @Test
    public void uncertifiedDriverIsSentToCertification() throws Exception {
        CertSteps.signIn("13800000103");
        // Setting both certifications to 0 marks the driver as uncertified, the opposite of what
        // signInCertified saves.
        Info info = new Info();
        info.setPersonal_cert_car("0");
        info.setCompany_cert_car("0");
        info.save();
        MainActivity main = openTab().get();
        settle(() -> texts(routes(main)).contains("暂无跑常路线，请添加"));
        tap(main.findViewById(R.id.add_route));
        // next throws unless the role screen was the next screen started, so no separate assert is
        // needed.
        next(main, RoleActivity.class);
    }
}
