/*
 * Checks how PayActivity turns an amount into a payment request and what it shows when a payment
 * does not complete. The amount comes either typed into the money field for a wallet top-up, or as
 * a price extra that toOilCard builds for an oil card. The request handed to BCPay is read back
 * through its lastRequest field, whose billTotalFee is in cents. Outage blocks one server path for
 * the length of a try block to force a failed oil-card payment.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.beecloud.BCPay;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.MySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MyRoutes;
import server.Outage;

/** A wallet top-up through WeChat that the payment SDK leaves unpaid ends on the failure screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void unpaidRechargeShowsTheFailureWithChannelAndAmount() throws Exception {
        MySteps.loggedIn("13700002222");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.recharge).performClick();
        // The recharge button starts the pay screen with a plain start, and that intent is reused
        // to build it.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.money)).setText("50");
        // Choosing ch_wx selects the channel that the failure screen later names.
        pay.findViewById(R.id.ch_wx).performClick();
        pay.findViewById(R.id.pay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it at the next
        // step.
        assertTrue(Poll.until(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // 50 typed into the field becomes 5000 cents.
        assertEquals(5000, (int) BCPay.lastRequest.billTotalFee);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayErrActivity.class.getName(), result.getComponent().getClassName());
        // The pay screen finishes itself once it has started the failure screen.
        assertTrue(pay.isFinishing());

        PayErrActivity err = Robolectric.buildActivity(PayErrActivity.class, result).setup().get();
        assertEquals("支付失败", ((TextView) err.findViewById(R.id.state)).getText().toString());
        assertEquals("支付方式：微信", ((TextView) err.findViewById(R.id.line1)).getText().toString());
        // The typed 50 is shown as 50.0, the way a double is formatted.
        assertEquals("支付金额：¥50.0", ((TextView) err.findViewById(R.id.line2)).getText().toString());
    }

    @Test
    public void fractionalAmountsArePaidToTheCent() throws Exception {
        String mobile = "13700002223";
        MySteps.loggedIn(mobile);
        // The price travels as a double extra, just as toOilCard puts it.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toOilCard(mobile, 19.99)).setup().get();
        pay.findViewById(R.id.ch_wx).performClick();
        pay.findViewById(R.id.pay).performClick();
        assertTrue(Poll.until(() -> shadowOf(pay).getNextStartedActivity() != null));
        // In double arithmetic 19.99 * 100 is 1998.9999999999998, so a plain cast would give 1998.
        // The asserted 1999 needs the conversion to round.
        assertEquals(1999, (int) BCPay.lastRequest.billTotalFee);

        // Built with no extras, the screen is a plain top-up that takes its amount from the typed
        // field.
        PayActivity recharge = Robolectric.buildActivity(PayActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.money)).setText("0.29");
        recharge.findViewById(R.id.ch_wx).performClick();
        recharge.findViewById(R.id.pay).performClick();
        assertTrue(Poll.until(() -> shadowOf(recharge).getNextStartedActivity() != null));
        // 0.29 * 100 is 28.999999999999996 as a double; the asserted 29 likewise needs rounding.
        assertEquals(29, (int) BCPay.lastRequest.billTotalFee);
    }

    @Test
    public void anOilCardPaymentThatFailsOrIsRefusedIsNotShownAsPaid() throws Exception {
        String mobile = "13700002224";
        MySteps.loggedIn(mobile);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toOilCard(mobile, 50)).setup().get();
        pay.findViewById(R.id.ch_balance).performClick();
        // The outage lasts only until the try block closes, so the second tap below reaches a
        // working server.
        try (Outage ignored = Outage.of("driver/user/oil_recharge")) {
            pay.findViewById(R.id.pay).performClick();
            // The server failure surfaces as the failure toast rather than as a completed payment.
            assertTrue(Poll.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        }
        // the new wallet holds nothing
        pay.findViewById(R.id.pay).performClick();
        // With the server back, the balance payment is refused for lack of funds.
        assertTrue(Poll.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // Neither tap started another screen or finished the pay screen, so nothing presents the
        // payment as done.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    /** The pay screen for topping up an oil card of this driver's with this price, as MyOilCardActivity opens it. */
    private static Intent toOilCard(String mobile, double price) {
        // Registers the card on the driver's server record, so the card_id extra names a card the
        // server knows.
        MyRoutes.OilCard card = new MyRoutes.OilCard();
        card.id = 9001;
        card.number = "1000113300001234567";
        MyRoutes.get().of(mobile).oilCards.add(card);
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("card_id", card.id).putExtra("price", price);
    }
}
