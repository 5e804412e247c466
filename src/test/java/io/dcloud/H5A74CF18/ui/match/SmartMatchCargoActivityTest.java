/*
 * Checks the matched-goods list for one route. Twelve goods are posted: eleven whose destination
 * falls under the route's arrival code and one that does not. A route is then added, and its id
 * opens the list through createIntent. Paging is followed by scrolling to the end of each page.
 * The first row's phone button copies the owner's number and records a call, and a remark made on
 * that row is saved against the call record's id.
 */
package io.dcloud.H5A74CF18.ui.match;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.post;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MatchRoutes;
import server.SupplyRoutes;

/** The goods matched to a route, paged; calling an owner through the call widget, and a remark. */
@RunWith(RobolectricTestRunner.class)
public class SmartMatchCargoActivityTest {

    @Test
    public void matchedGoodsAreListedCalledAndRemarked() throws Exception {
        String mobile = "13800000701";
        MatchSteps.signInCertified(mobile);
        MatchRoutes server = MatchRoutes.get();
        for (int i = 1; i <= 11; i++) {
            // Numbers end in i % 10. For example, goods 11 gets "1391234510" + 1, which is
            // 13912345101, the number expected later on the clipboard.
            server.postGoods("110000*110100*110101", "440000*440300*440305", "机器 " + i + "吨", "周先生", "1391234510" + (i % 10));
        }
        server.postGoods("110000*110100*110101", "330000*330200*330203", "布料 2吨", "吴先生", "13912345200");
        // The start is a bare province code and the arrival is a city code. Only goods whose codes
        // fall under both are matched.
        post("driver/route/setting_add", "{\"start\":\"110000\",\"arrive\":\"440000*440300\"}");
        // The stored id may be any Number type, so intValue reads it.
        int route = ((Number) server.routes(mobile).get(0).get("id")).intValue();

        SmartMatchCargoActivity cargo = Robolectric.buildActivity(SmartMatchCargoActivity.class,
                SmartMatchCargoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), route, 1)).setup().get();
        RecyclerView list = cargo.findViewById(R.id.recyclerView);
        // The newest goods, 机器 11吨, has to appear before the paging checks start.
        settle(() -> shows(list, "机器 11吨"));
        // the first page holds ten rows; scrolling to the end loads the next (the last goods), and
        // once more an empty page, after which the list ends with its footer
        list.scrollToPosition(9);
        settle(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        settle(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle(() -> texts(list).contains("-- 已加载全部匹配货源 --"));
        // The goods bound for another province never enters the list.
        assertFalse(shows(list, "布料 2吨"));

        list.scrollToPosition(0);
        settle(() -> shows(list, "机器 11吨"));
        View first = list.getChildAt(0);
        // After scrolling back, the first row is goods 11, so its phone button leads to
        // 13912345101.
        tap(first.findViewById(R.id.iv_phone));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) cargo.getSystemService(Context.CLIPBOARD_SERVICE);
        settle(clipboard::hasPrimaryClip);
        assertEquals("13912345101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, server.callRecords(mobile).size());

        tap(list.getChildAt(0).findViewById(R.id.remarks));
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(remark.getWindow().getDecorView())).setText("明早装货");
        tap(remark.getButton(AlertDialog.BUTTON_POSITIVE));
        // The remark is stored under the id of the call record created by the call above.
        String callId = String.valueOf(server.callRecords(mobile).get(0).get("id"));
        settle(() -> "明早装货".equals(SupplyRoutes.get().remark(callId)));
    }

    /**
     * Adding a space keeps "机器 1吨" from matching rows that begin "机器 11吨".
     */
    private static boolean shows(View list, String goods) {
        return texts(list).stream().anyMatch(t -> t.startsWith(goods + " "));
    }

    /**
     * Searches depth first and returns the first EditText found, or null.
     */
    private static View findEdit(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
