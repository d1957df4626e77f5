/*
 * Covers the two dialogs a driver with an incomplete profile meets on the home page: the
 * registration payment, checked against the server's paid transactions, and the profile form,
 * whose district and upozila pickers load their lists from the server. A sent form is confirmed
 * through the local database's status row and the detail record the server keeps, and a later
 * launch must then reach the home page with neither dialog. setUp registers the driver through the
 * three-argument fixture, not the completed-driver one the other tests use.
 */
package velvenix.com.Driver.DriverHome.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;

/** Registration payment and profile completion on the driver's home page. */
@RunWith(RobolectricTestRunner.class)
public class DriverProfileCompletionTest {

    private StandInServer server;
    /**
     * The driver's token from the fixture, used to read the server's detail record.
     */
    private String token;

    @Before
    public void setUp() {
        server = Host.startStandIns(0);
        Host.prepareDevice(DriverFixtures.DRIVER);
        token = DriverFixtures.driver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER, "");
    }

    private static void set(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Opens the picker list and taps its row at this position, once the list has come from the server. */
    private static void pick(Dialog d, int field, int list, int row) {
        // Clicking the field opens its list; the adapter exists only once the list has come back
        // from the server, and it must hold more rows than the wanted index.
        d.findViewById(field).performClick();
        RecyclerView rv = d.findViewById(list);
        Host.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row);
        rv.scrollToPosition(row); // the short list shows one row at a time
        // A short idle lets the scroll lay out the row, so findViewHolderForAdapterPosition does
        // not return null below.
        Host.idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private int completeProfileFlag() {
        // Opens the app's SQLite helper on the Robolectric application; try-with-resources closes
        // the cursor even when the read throws.
        try (Cursor c = new localDatabase(RuntimeEnvironment.getApplication()).getStatus()) {
            c.moveToFirst();
            // Column 6 of the first status row is read as the completed-profile flag; with no row,
            // moveToFirst returns false and getInt throws, which waitFor does not catch.
            return c.getInt(6);
        }
    }

    @Test
    public void profileFormPicksPlacesIsSentAndNotAskedAgain() {
        server.registrationPayment = false; // the operator has turned the registration fee off
        // With the fee off, sign-in goes straight to the profile form, which is found by its
        // owner-name field.
        DriverFixtures.signIn(DriverFixtures.DRIVER);
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_owner_name) != null);
        Dialog form = DriverFixtures.dialogWith(R.id.tv_owner_name);

        // Row 1 is picked in each list; picking the district first loads the upozilas shown for
        // it.
        pick(form, R.id.tv_district, R.id.rv_district, 1);
        assertEquals("Chattogram", text(form, R.id.tv_district));
        pick(form, R.id.tv_upozila, R.id.rv_upozila, 1);
        assertEquals("Hathazari", text(form, R.id.tv_upozila));
        set(form, R.id.tv_owner_name, "Karim");
        set(form, R.id.tv_owner_number, "01712345678");
        set(form, R.id.tv_license, "DL-42");
        set(form, R.id.tv_registration, "CTG-11");
        form.findViewById(R.id.bt_yes).performClick(); // no NID yet
        // Any empty field refuses the form with this toast and keeps the dialog open.
        assertEquals("অনুগ্রহ করে সঠিক ভাবে ফরম পূরণ করুন", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        set(form, R.id.tv_nid_number, "1990123456");
        form.findViewById(R.id.bt_yes).performClick();
        // Sending is complete once the local flag becomes 1.
        Host.waitFor(() -> completeProfileFlag() == 1);
        JsonObject detail = Host.call("GET", "api/driver/detail?api_token=" + token, null).getAsJsonObject("data");
        // The server's record must show approval status 1 and the licence entered.
        assertEquals("1", detail.get("approval_status").getAsString());
        assertEquals("DL-42", detail.get("license_number").getAsString());

        // The next start: the stored login opens the home page, and no form is offered.
        DriverHomeActivity again = Host.startedActivity(Host.launch().get(), DriverHomeActivity.class);
        // The empty-referral image shows that the home page has loaded; the extra second gives
        // either dialog time to appear before asserting that neither did.
        Host.waitFor(() -> again.findViewById(R.id.no_referrel).getVisibility() == android.view.View.VISIBLE);
        Host.runFor(1000);
        assertNull(DriverFixtures.dialogWith(R.id.tv_owner_name));
        assertNull(DriverFixtures.dialogWith(R.id.tv_txid));
    }

    @Test
    public void registrationPaymentRefusedWhenUnpaidThenProfileFormOncePaid() {
        // The fee is not turned off here, so sign-in shows the payment dialog first and not the
        // form.
        DriverFixtures.signIn(DriverFixtures.DRIVER);
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_txid) != null);
        Dialog pay = DriverFixtures.dialogWith(R.id.tv_txid);
        assertEquals("300 Taka", text(pay, R.id.tv_amount));
        assertNull(DriverFixtures.dialogWith(R.id.tv_owner_name));

        set(pay, R.id.tv_phone, "01712345678");
        set(pay, R.id.tv_txid, "TRX1");
        pay.findViewById(R.id.bt_yes).performClick();
        // An unknown transaction id is refused with this toast, and the dialog stays open for
        // another attempt.
        Host.waitFor(() -> " দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());

        // Registers TRX2 as paid from the phone entered, so the second attempt succeeds: the
        // payment dialog closes and the profile form follows.
        server.paidTransactions.put("TRX2", "01712345678");
        set(pay, R.id.tv_txid, "TRX2");
        pay.findViewById(R.id.bt_yes).performClick();
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_owner_name) != null);
        assertTrue(!pay.isShowing());
    }
}
