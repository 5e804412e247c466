/*
 * Checks that ContactActivity lists the server's contacts sorted by a letter per name, with a
 * letter heading shown only on the first row of each letter. Contacts are added on the server
 * before the activity opens, because the list loads from there asynchronously and the tests poll
 * for the item count. The second test adds a second car to one contact and applies the unlimited
 * type and length filter. It then expects that contact exactly once, so a match per car would show
 * up as a second row.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.contact.ContactUser;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.ui.my.MySteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MyRoutes;

/** The contacts are listed by the pinyin letter of their names, with one heading per letter. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void contactsAreGroupedByTheFirstLetterOfTheirNames() throws Exception {
        String mobile = "13700004444";
        MySteps.loggedIn(mobile);
        // Added out of letter order, so only the sort can produce the asserted order.
        MyRoutes.get().addContact(mobile, "张三", "13911110001", "1", "1", "2");
        MyRoutes.get().addContact(mobile, "李四", "13911110002", "2", null, null);
        MyRoutes.get().addContact(mobile, "刘洋", "13911110003", "1", "2", "3");
        MyRoutes.get().addContact(mobile, "王五", "13911110004", "2", null, null);

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertTrue(Poll.until(() -> rv.getAdapter().getItemCount() == 4));
        List<String> rows = new ArrayList<>();
        for (ContactUser user : activity.getAdapter().getData()) {
            rows.add(user.getLetter() + " " + user.getName());
        }
        // Within L the asserted order is 刘洋 before 李四.
        assertEquals("[L 刘洋, L 李四, W 王五, Z 张三]", rows.toString());
        // Headings are read from bound view holders, so the test waits until position 2 is laid
        // out.
        assertTrue(Poll.until(() -> rv.findViewHolderForAdapterPosition(2) != null));
        assertEquals(View.VISIBLE, heading(rv, 0).getVisibility());
        assertEquals("L", heading(rv, 0).getText().toString());
        // Row 1 shares the letter L with row 0, so its heading is hidden.
        assertEquals(View.GONE, heading(rv, 1).getVisibility());
        assertEquals(View.VISIBLE, heading(rv, 2).getVisibility());
        assertEquals("W", heading(rv, 2).getText().toString());
    }

    @Test
    public void aContactWithTwoMatchingCarsIsListedOnceWhenFiltered() throws Exception {
        String mobile = "13700004445";
        MySteps.loggedIn(mobile);
        // addContact returns the contact's id, which the second car is attached to.
        int id = MyRoutes.get().addContact(mobile, "张三", "13911110005", "1", "1", "2");
        MyRoutes.get().addContactCar(mobile, id, "2", "3");

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertTrue(Poll.until(() -> rv.getAdapter().getItemCount() == 1));
        activity.findViewById(R.id.filter).performClick();
        CertSteps.pick("不限车型");
        CertSteps.pick("不限车长");
        CertSteps.tapInDialog("确定");
        // The test waits for any rows, then requires exactly 1; a contact listed once per matching
        // car would give 2.
        assertTrue(Poll.until(() -> rv.getAdapter().getItemCount() > 0));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("张三", activity.getAdapter().getData().get(0).getName());
    }

    private static TextView heading(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for it first.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.letter);
    }
}
