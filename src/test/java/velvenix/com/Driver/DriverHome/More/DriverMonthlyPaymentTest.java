/*
 * Exercises the monthly fee screen opened by the home page's pay now button: the due amount and
 * date, a paid transaction accepted, an unpaid one refused, an empty form ignored, and answers
 * that come back after the driver has left the screen. setUp signs in and waits until the popup is
 * visible and its amount has loaded, so each test starts on the filled form. Whether the fee is
 * still due is read from the server's check endpoint, not from the screen.
 */
package velvenix.com.Driver.DriverHome.More;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velvenix.com.Driver.DriverHome.DriverFixtures.tap;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;

import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;

/** The monthly fee from the home page's "pay now", checked with the bKash stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverMonthlyPaymentTest {

    private static final String DRIVER = DriverFixtures.DRIVER;
    /**
     * Toast expected on a refused transaction; the leading space is part of the expected text.
     */
    private static final String REFUSED = " দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন";
    /**
     * Toast expected on an accepted payment.
     */
    private static final String THANKS = "ধন্যবাদ আপনার পেমেন্টটি সফলভাবে গ্রহন করা হয়েছে";
    /**
     * The signed-in driver's token, used by feeCheck.
     */
    private String driver;
    private DriverHomeActivity home;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(DRIVER);
        driver = DriverFixtures.completedDriver("Karim", DRIVER);
        home = DriverFixtures.signIn(DRIVER);
        tap(home, R.id.paynow);
        // Both must hold: the popup layout is shown and the amount has come from the server.
        Host.waitFor(() -> home.findViewById(R.id.Show_popup).getVisibility() == View.VISIBLE
                && text(R.id.tv_amount).length() > 0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void pay(String phone, String trxId) {
        ((EditText) home.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) home.findViewById(R.id.tv_txid)).setText(trxId);
        tap(home, R.id.bt_yes);
    }

    /**
     * HTTP status of the server's fee check; the tests expect 200 while the fee is due and 409
     * once it is paid.
     */
    private int feeCheck() {
        return Host.call("GET", "api/driver/monthly_payment_check?api_token=" + driver, null).get("http_code").getAsInt();
    }

    @Test
    public void paysTheDueFeeAndReturnsHome() {
        assertEquals("300.00 TAKA", text(R.id.tv_amount));
        assertTrue(text(R.id.lastdate).endsWith(YearMonth.now().atEndOfMonth().toString()));
        // Host.server is the server setUp started, so this registers the transaction as paid from
        // the driver's number.
        Host.server.paidTransactions.put("8N7A6D5C4B", DRIVER);

        pay(DRIVER, "8N7A6D5C4B");
        Host.waitFor(() -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        // The status switch being present shows the app went back to the home page after the
        // payment.
        assertNotNull(home.findViewById(R.id.switch_status));
        assertEquals(409, feeCheck());

        tap(home, R.id.paynow);
        // Opening pay now again shows the tnx layout instead of the popup, with 0.00 left to pay.
        Host.waitFor(() -> home.findViewById(R.id.tnx).getVisibility() == View.VISIBLE && text(R.id.tv_amount).length() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.Show_popup).getVisibility());
        assertEquals("0.00 TAKA", text(R.id.tv_amount));
    }

    @Test
    public void anEmptyFormSendsNothingAndAnUnpaidTransactionIsRefused() {
        // With both fields empty nothing is sent, so after a second of looper time no toast exists
        // at all.
        tap(home, R.id.bt_yes);
        Host.idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());

        pay(DRIVER, "9X8Y7Z6W5V");
        Host.waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.Show_popup).getVisibility());
        // 200 means the fee is still due after the refusal.
        assertEquals(200, feeCheck());
    }

    /** Pays and goes back before the answer comes. */
    private void payAndLeave(String trxId) {
        ((EditText) home.findViewById(R.id.tv_phone)).setText(DRIVER);
        ((EditText) home.findViewById(R.id.tv_txid)).setText(trxId);
        home.findViewById(R.id.bt_yes).performClick();
        // Back is pressed right after sending, and pending fragment transactions are run so the
        // screen is gone before any answer comes back.
        home.findViewById(R.id.back).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leftBeforeTheAnswerNothingIsShownAndAPaymentStillCounts() {
        // The refusal arrives after leaving and must not show a toast.
        payAndLeave("9X8Y7Z6W5V");
        Host.runFor(1500);
        tap(home, R.id.paynow);
        Host.server.paidTransactions.put("8N7A6D5C4B", DRIVER);
        payAndLeave("8N7A6D5C4B");
        // The paid transaction still counts on the server even though its screen is gone.
        Host.waitFor(() -> feeCheck() == 409);
        Host.runFor(1500);
        // Neither late answer produced a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
