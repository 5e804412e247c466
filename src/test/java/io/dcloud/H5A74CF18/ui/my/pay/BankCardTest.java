/*
 * Walks the bank-card flow through three separately built activities under Robolectric, handing
 * each result back by hand with receiveResult. The list's title button starts the add screen for a
 * result, and the add screen in turn starts the bank list for a result. The bank chosen there is
 * fed back to the add screen, and the add screen's result code is fed back to the list. The
 * server-side driver record's card list is checked after adding and again after deleting.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.MySteps;
import io.dcloud.H5A74CF18.view.TitleColumn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.MyRoutes;

/** A card is refused without a number, then added with a bank picked from the list, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Test
    public void cardIsAddedListedAndDeletedAndAnEmptyNumberIsRefused() throws Exception {
        String mobile = "13700003333";
        MySteps.loggedIn(mobile);
        MyRoutes.Driver driver = MyRoutes.get().of(mobile);
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ((TitleColumn) list.findViewById(R.id.mTitle)).getRightView().performClick();
        // The captured intent both builds the add screen and identifies the request when the
        // result is returned to the list.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, toAdd.intent).setup().get();

        // Submitting before any number is typed must be refused with a toast, and no card is
        // created.
        add.findViewById(R.id.add).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.CardNumber)).setText("6222020200112233445");
        add.findViewById(R.id.BankNameLayout).performClick();
        ShadowActivity.IntentForResult toBanks = shadowOf(add).getNextStartedActivityForResult();
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, toBanks.intent).setup().get();
        RecyclerView bankRows = banks.findViewById(R.id.rv);
        assertTrue(Poll.until(() -> find(bankRows, "招商银行") != null));
        find(bankRows, "招商银行").performClick();
        // The bank list's own result code and intent are delivered to the add screen as the answer
        // to the toBanks request.
        shadowOf(add).receiveResult(toBanks.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", ((TextView) add.findViewById(R.id.BankName)).getText().toString());

        add.findViewById(R.id.add).performClick();
        // The add screen finishing marks a successful save; the server then holds exactly one
        // card.
        assertTrue(Poll.until(add::isFinishing));
        assertEquals(1, driver.cards.size());
        // Only the result code is passed back to the list; its data intent is null.
        shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        RecyclerView cardRows = list.findViewById(R.id.rv);
        // The row masks all but the last four digits: 6222020200112233445 shows as "**** **** ****
        // 3445".
        assertTrue(Poll.until(() -> find(cardRows, "**** **** **** 3445") != null));

        find(cardRows, "删除").performClick();
        // The test waits for both the server's card list and the delete row in the list to be
        // gone.
        assertTrue(Poll.until(() -> driver.cards.isEmpty() && find(cardRows, "删除") == null));
    }

    /**
     * Depth-first search for the first TextView (buttons and edit fields included) whose text
     * exactly equals the given text; it returns null when none matches.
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
}
