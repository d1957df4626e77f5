/*
 * Checks what the signed-in driver's home page shows and does, against a StandInServer: today's
 * and total income, the payable amount and its due date, the referral code and list, the push
 * token upload, and what happens on a suspended account or a failed suspension check. Each test
 * writes its fixtures to the server before signIn, so the page's first requests already see them.
 * Results arrive asynchronously, so the tests read the screen only after Host.waitFor has pumped
 * the main looper until the expected state appears.
 */
package velvenix.com.Driver.DriverHome.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import standin.StandInServer;
import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Driver.DriverHome.Suspended.SuspendedActivity;
import velvenix.com.Host;
import velvenix.com.R;

/** The driver's home page after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomePageTest {

    /**
     * Kept so tests can read and change server-side state, such as the suspended set and the
     * stored push tokens.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Port 0 applies only on the first call; later calls stop the old server and bind the same
        // port again, so the app's fixed base address keeps pointing at a fresh server.
        server = Host.startStandIns(0);
        // Gives the device the driver's phone number, the location permissions and a last known
        // location.
        Host.prepareDevice(DriverFixtures.DRIVER);
    }

    /**
     * Reads a view's text by id; a ClassCastException here means the id names something other than
     * a TextView.
     */
    private static String text(DriverHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsIncomePayableReferralsCodeAndSendsPushToken() {
        // The signed-in driver, plus two drivers whose third argument is this driver's number; the
        // referral list below is expected to hold exactly those two, and the one completed ride of
        // 250 feeds both income figures.
        String token = DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
        DriverFixtures.driver("Driver 01711000002", "01711000002", DriverFixtures.DRIVER);
        DriverFixtures.driver("Driver 01711000003", "01711000003", DriverFixtures.DRIVER);
        String rider = DriverFixtures.rider("Rina", "01811000001", "");
        DriverFixtures.completedRide(rider, token, "Gulshan", "Banani", "250", 0);

        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        RecyclerView refs = home.findViewById(R.id.ref_recyclerview);
        // All three conditions are needed because the due date, the referral adapter and the push
        // token come from separate requests, and asserting before the slowest one lands would fail
        // at random.
        Host.waitFor(() -> !text(home, R.id.date_payment).isEmpty() && refs.getAdapter() != null
                && !server.pushToken(DriverFixtures.DRIVER).isEmpty());

        // Today's and total income are both 250.00 because the only completed ride is the one made
        // above; these two labels have two spaces before TAKA, while the payable label has one.
        assertEquals("250.00  TAKA", text(home, R.id.today_income));
        assertEquals("250.00  TAKA", text(home, R.id.total_income));
        assertEquals("300.00 TAKA", text(home, R.id.payable));
        // Only the suffix is compared, the last day of the current month, so any label before the
        // date is accepted.
        assertTrue(text(home, R.id.date_payment).endsWith(YearMonth.now().atEndOfMonth().toString()));
        assertEquals(DriverFixtures.DRIVER, text(home, R.id.code));
        assertEquals(2, refs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, refs.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_referrel).getVisibility());
        // Row 0 must be the first referral created, so the list is expected to keep the server's
        // order.
        assertEquals("Driver 01711000002", ((TextView) refs.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The token the page uploaded must equal the one Firebase reports on this device.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushToken(DriverFixtures.DRIVER));
    }

    @Test
    public void noReferralsShowsTheEmptyImage() {
        // No other driver names this number, so the empty image should replace the referral list.
        DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        Host.waitFor(() -> home.findViewById(R.id.no_referrel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ref_recyclerview).getVisibility());
    }

    @Test
    public void suspendedAccountEndsOnSuspendedScreenWhoseBackDoesNothing() {
        DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
        // Marked suspended before sign-in, so the home page should finish itself and start
        // SuspendedActivity; startedActivity fails if the next started activity is anything else.
        server.suspendedDrivers.add(DriverFixtures.DRIVER);
        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        Host.waitFor(home::isFinishing);
        SuspendedActivity suspended = Host.startedActivity(home, SuspendedActivity.class);
        // Back on the suspended screen must leave it open.
        suspended.onBackPressed();
        assertFalse(suspended.isFinishing());
    }

    @Test
    public void aRefusedSuspensionCheckKeepsTheHomePage() {
        DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        // A bad stored token makes the next server check fail; after tapping home and letting 1.5
        // s of real time pass, the page must still be open, so a failed check is not treated as a
        // suspension.
        home.getSharedPreferences("MyPref", 0).edit().putString("api_token", "expired").apply();
        DriverFixtures.tap(home, R.id.menu_home);
        Host.runFor(1500);
        assertFalse(home.isFinishing());
    }
}
