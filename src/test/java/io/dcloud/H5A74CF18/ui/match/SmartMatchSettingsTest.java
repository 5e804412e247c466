/*
 * Checks two settings screens for a certified user. The match settings screen loads the contact
 * number and an unset invoice choice, and saves a resident area and an invoice answer to the
 * MatchRoutes server; a fresh screen shows them again. The voice switch starts off, a tap stores 1
 * on the server, and a fresh screen opens with the switch on.
 */
package io.dcloud.H5A74CF18.ui.match;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.pickAndConfirm;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MatchRoutes;

/** The match settings (resident area, invoice, contact) and the voice switch are saved. */
@RunWith(RobolectricTestRunner.class)
public class SmartMatchSettingsTest {

    @Test
    public void residentAreaAndInvoiceAreSaved() throws Exception {
        String mobile = "13800000401";
        MatchSteps.signInCertified(mobile);
        SmartMatchStingActivity settings = Robolectric.buildActivity(SmartMatchStingActivity.class).setup().get();
        TextView contact = settings.findViewById(R.id.contactsTel);
        TextView invoice = settings.findViewById(R.id.isInvoice);
        // The contact field fills in only after loading, with the signed-in number.
        settle(() -> mobile.contentEquals(contact.getText()));
        assertEquals("未设置", invoice.getText().toString());

        tap(settings.findViewById(R.id.station));
        pickAndConfirm("浙江省", "杭州市", "西湖区");
        tap(settings.findViewById(R.id.isInvoice));
        // CertSteps.pick chooses 是 from the list that the invoice row opens.
        CertSteps.pick("是");
        assertEquals("是", invoice.getText().toString());
        // The server holds the area as names joined by spaces and the invoice answer 是 as 1.
        settle(() -> "浙江省 杭州市 西湖区".equals(MatchRoutes.get().settings(mobile).get("region"))
                && Integer.valueOf(1).equals(MatchRoutes.get().settings(mobile).get("is_invoice")));

        SmartMatchStingActivity again = Robolectric.buildActivity(SmartMatchStingActivity.class).setup().get();
        settle(() -> "浙江省 杭州市 西湖区".contentEquals(((TextView) again.findViewById(R.id.station)).getText()));
        assertEquals("是", ((TextView) again.findViewById(R.id.isInvoice)).getText().toString());
    }

    @Test
    public void voiceSwitchIsSaved() throws Exception {
        String mobile = "13800000402";
        MatchSteps.signInCertified(mobile);
        SmartMatchSettingActivity setting = Robolectric.buildActivity(SmartMatchSettingActivity.class).setup().get();
        SwitchView switchView = setting.findViewById(R.id.switchView);
        // The condition is already true, so this only lets settle run its own idling before the
        // switch is read.
        settle(() -> true);
        assertEquals(false, switchView.isOpened());
        tap(switchView);
        settle(() -> MatchRoutes.get().voiceSwitch(mobile) == 1);

        SmartMatchSettingActivity again = Robolectric.buildActivity(SmartMatchSettingActivity.class).setup().get();
        SwitchView shown = again.findViewById(R.id.switchView);
        // A fresh screen shows the switch on only once the saved value has loaded.
        settle(shown::isOpened);
        assertTrue(shown.isOpened());
    }
}
