/*
 * Drives PhoneContactActivity under Robolectric against fake contacts providers registered under
 * the contacts authority, and reads the adapter's data back as "letter name number" strings. In
 * the first test a Phone-style cursor serves three rows. The test checks that they come back
 * sorted by letter with the numbers reduced to digits. It then taps a row and waits for the number
 * to appear in the server's shared list for the driver. In the second test the Phone table is
 * empty and only raw_contacts and data answer, so the contacts must be rebuilt from their data
 * rows. Each test installs its provider and grants permissions before it builds the activity.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.contact.PhoneContact;
import io.dcloud.H5A74CF18.contact.PhoneContactAdapter;
import io.dcloud.H5A74CF18.ui.my.MySteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MyRoutes;

/** The phone's contacts, grouped by first letter; a tap shares the contact's number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactActivityTest {

    /** The phone's contacts provider, holding three contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded; setupContentProvider
            // creates it before any query arrives.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same three rows, whatever its uri, projection or selection. The
            // rows are not in alphabetical order, so the sorted list checked later shows that the
            // activity orders them itself.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            // The three numbers use three formats: spaces, a plus sign with a country prefix and
            // dashes, and plain digits. Together they exercise the normalisation checked at the
            // assertion.
            cursor.addRow(new Object[]{"王芳", "139 1111 0003"});
            cursor.addRow(new Object[]{"陈明", "+86 139-1111-0001"});
            cursor.addRow(new Object[]{"Ann", "13911110002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query supplies data; type lookups and writes answer null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsAreGroupedByLetterAndShared() throws Exception {
        // The number is kept in a variable because it also selects the server-side driver record
        // checked at the end.
        String mobile = "13700004446";
        MySteps.loggedIn(mobile);
        // Registers Contacts under the authority used by the contacts URIs, so the activity's
        // resolver queries reach it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Both contacts permissions are granted on the application before the activity is built,
        // so its permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);

        // This test passes a type extra of 1; the second test opens without any extra.
        PhoneContactActivity activity = Robolectric.buildActivity(PhoneContactActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The list loads after setup returns, so the test polls until an adapter exists and holds
        // all three contacts.
        assertTrue(Poll.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        List<String> rows = new ArrayList<>();
        for (PhoneContact c : ((PhoneContactAdapter) rv.getAdapter()).getData()) {
            rows.add(c.getLetter() + " " + c.getName() + " " + c.getPhoneNumber());
        }
        // Numbers keep only their digits: "+86 139-1111-0001" becomes 8613911110001, and "139 1111
        // 0003" becomes 13911110003. The rows are ordered by letter, so A, C and W follow one
        // another.
        assertEquals("[A Ann 13911110002, C 陈明 8613911110001, W 王芳 13911110003]", rows.toString());

        // Position 1 is the second sorted row, the C contact whose row shows 8613911110001.
        assertTrue(Poll.until(() -> rv.findViewHolderForAdapterPosition(1) != null));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        // Runs the work that the click posted to the main looper before polling the server.
        shadowOf(Looper.getMainLooper()).idle();
        // The shared value lacks the leading 86 that the row displayed: 8613911110001 is shown,
        // 13911110001 is shared.
        assertTrue(Poll.until(() -> MyRoutes.get().of(mobile).shared.contains("13911110001")));
    }
    /** A contacts provider whose Phone table is empty: two contacts are only in raw_contacts and data. */
    public static class RawContacts extends Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The raw_contacts query yields contact ids 1 and 2, one per contact.
            if (uri.getPath().equals("/raw_contacts")) {
                MatrixCursor ids = new MatrixCursor(new String[]{"contact_id"});
                ids.addRow(new Object[]{"1"});
                ids.addRow(new Object[]{"2"});
                return ids;
            }
            // Any other path, including the Phone table, gets an empty cursor with data1 and
            // mimetype columns; only the /data path adds rows.
            MatrixCursor rows = new MatrixCursor(new String[]{"data1", "mimetype"});
            if (uri.getPath().equals("/data")) {
                // args[0] is read as the contact id of the data query: id 1 gets one name and any
                // other id gets the other.
                rows.addRow(new Object[]{args[0].equals("1") ? "王芳" : "陈明", "vnd.android.cursor.item/name"});
                // The number is built from the id: id 1 gives 13911110001 and id 2 gives
                // 13911110002.
                rows.addRow(new Object[]{"1391111000" + args[0], "vnd.android.cursor.item/phone_v2"});
                // An email row of a third mimetype; the expected list shows that it becomes
                // neither a name nor a number.
                rows.addRow(new Object[]{"wang@example.com", "vnd.android.cursor.item/email_v2"});
            }
            return rows;
        }
    }

    @Test
    public void contactsMissingFromThePhoneTableAreReadFromTheirDataRows() throws Exception {
        MySteps.loggedIn("13700004447");
        Robolectric.setupContentProvider(RawContacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);

        // This test opens the activity without the type extra that the first test passes.
        PhoneContactActivity activity = Robolectric.buildActivity(PhoneContactActivity.class, new Intent()).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertTrue(Poll.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2));
        List<String> rows = new ArrayList<>();
        for (PhoneContact c : ((PhoneContactAdapter) rv.getAdapter()).getData()) {
            rows.add(c.getLetter() + " " + c.getName() + " " + c.getPhoneNumber());
        }
        // Sorted by letter, the id 2 contact (ending 0002) comes before the id 1 contact (ending
        // 0001).
        assertEquals("[C 陈明 13911110002, W 王芳 13911110001]", rows.toString());
    }
}
