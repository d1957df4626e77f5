/*
 * Tests the bidding flow. The rider asks for a type 3 (CNG) ride by bidding, which opens
 * BidingFragment. Drivers then bid through the server, and the fragment polls for the bids and
 * lists them. Accepting one bid opens AcceptBidFragment. barUsable checks that the bottom bar is
 * wholly locked while the rider waits and wholly usable afterwards, and rideType reads the ride's
 * state from ride_check. Other tests cover the countdown cancelling an unanswered ride, polling
 * stopping once the activity is destroyed, and the location permission request.
 */
package velvenix.com.User.HOME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.User.HOME.Biding.AcceptBidFragment;
import velvenix.com.User.HOME.Biding.BidingFragment;

@RunWith(RobolectricTestRunner.class)
public class RiderBiddingTest {

    /**
     * api_tokens of the rider and of two online type 3 drivers, both able to bid on the rider's
     * ride.
     */
    private String rider, karim, rahim;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
        rider = Rider.register(false, "Rina Akter", Host.PHONE, 0, "");
        karim = Rider.onlineDriver("Karim", "01811000002", 3);
        rahim = Rider.onlineDriver("Rahim", "01811000003", 3);
    }

    private static boolean barUsable(HomeActivity home) {
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).getMenu();
        boolean all = true, none = true;
        // With an empty menu both flags stay true, and the bar counts as usable.
        for (int i = 0; i < menu.size(); i++) {
            all &= menu.getItem(i).isEnabled();
            none &= !menu.getItem(i).isEnabled();
        }
        // Fails the test when only some items are enabled; otherwise the result says whether all
        // of them are.
        assertTrue("bar half locked", all || none);
        return all;
    }

    private String rideType() {
        // The server's ride_type: the tests expect "2" while the ride waits for bids, "3" once a
        // bid is taken and "0" after the countdown cancels it.
        return Host.call("GET", "api/user/ride_check?api_token=" + rider, null)
                .getAsJsonObject("data").get("ride_type").getAsString();
    }

    private HomeActivity askByBidding() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        Rider.ask(home, "Mirpur 10", "Gulshan 1", R.id.rb_home_cng, R.id.bt_home_bid);
        // Returns only once BidingFragment sits in frame_layout.
        Host.waitFor(() -> Rider.shown(home) instanceof BidingFragment);
        return home;
    }

    private static void bid(String driver, String amount) {
        // Expects HTTP code 201 for each bid; both bids go to ride 1, the only ride each test
        // makes.
        assertEquals(201, Host.call("POST", "api/driver/bidding?api_token=" + driver,
                "{\"ride_id\":\"1\",\"amount\":\"" + amount + "\"}").get("http_code").getAsInt());
    }

    @Test
    public void bidsListedWhileBarLockedAndOneAccepted() {
        HomeActivity home = askByBidding();
        // 5 s into the countdown the timer reads "1 : 55", so it starts at two minutes and shows
        // minutes and seconds separated by " : ".
        Host.idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_view).getVisibility());
        assertEquals("1 : 55", Rider.text(home, R.id.tv_minute));
        assertFalse(barUsable(home));

        bid(karim, "300");
        bid(rahim, "280");
        // the bids are asked for every 10 s of real time (BidingFragment's Timer)
        Host.waitFor(() -> home.findViewById(R.id.RecyclerView).getVisibility() == View.VISIBLE
                && Rider.rows(home.findViewById(R.id.RecyclerView)).size() == 2);
        // Once bids arrive, the placeholder image gives way to the list.
        assertEquals(View.GONE, home.findViewById(R.id.image_view).getVisibility());
        List<View> rows = Rider.rows(home.findViewById(R.id.RecyclerView));
        // Rows keep the order the bids were made in: the 300 bid first, then the 280 one.
        assertEquals("Karim", Rider.text(rows.get(0), R.id.bid_driver_name));
        assertEquals("280 Taka BDT", Rider.text(rows.get(1), R.id.bid_amount));
        assertFalse(barUsable(home));

        // Accepting the second row, the lower bid, is what puts that driver's name on
        // AcceptBidFragment.
        rows.get(1).findViewById(R.id.bt_bid_accept).performClick();
        Host.waitFor(() -> Rider.shown(home) instanceof AcceptBidFragment
                && Rider.text(home, R.id.driver_name).equals("Rahim"));
        // Accepting a bid unlocks the whole bar again.
        assertTrue(barUsable(home));
        assertEquals("3", rideType());

        Host.idleFor(Duration.ofMinutes(3)); // the countdown is over: nothing may cancel the taken ride
        // A further 1500 ms lets any late timer work run, and the ride must still be taken and the
        // screen unchanged.
        Host.runFor(1500);
        assertEquals("3", rideType());
        assertTrue(Rider.shown(home) instanceof AcceptBidFragment);
    }

    @Test
    public void countdownEndCancelsWaitingRideAndTimesUpLeadsHome() {
        HomeActivity home = askByBidding();
        // At 119 s the countdown has not ended, so the ride is still waiting ("2").
        Host.idleFor(Duration.ofSeconds(119));
        assertEquals("2", rideType());
        // Two more seconds pass the 120 s mark; the times-up dialog appears and the server reports
        // the ride cancelled.
        Host.idleFor(Duration.ofSeconds(2));
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("0", rideType());
        assertTrue(barUsable(home));

        AlertDialog timesUp = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing ok closes the dialog and returns the rider to HomeFragment.
        timesUp.findViewById(R.id.ok).performClick();
        Host.idleFor(Duration.ofMillis(100));
        assertFalse(timesUp.isShowing());
        assertTrue(Rider.shown(home) instanceof HomeFragment);
    }

    @Test
    public void aClosedScreenStopsAskingForBids() {
        HomeActivity home = askByBidding();
        bid(karim, "300");
        RecyclerView bids = home.findViewById(R.id.RecyclerView);
        Host.waitFor(() -> bids.getVisibility() == View.VISIBLE);
        RecyclerView.Adapter<?> shown = bids.getAdapter();
        // After pause, stop and destroy, 10.5 s covers more than one 10 s polling period, yet the
        // adapter stays the same object, so no poll replaced the list.
        Host.started.pause().stop().destroy();
        Host.runFor(10500);
        assertSame(shown, bids.getAdapter());
    }

    @Test
    public void withoutLocationTheWaitingMapAsksForIt() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        // Location is denied after sign-in, so only the waiting map's own request is being tested.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Rider.ask(home, "Mirpur 10", "Gulshan 1", R.id.rb_home_cng, R.id.bt_home_bid);
        Host.waitFor(() -> Rider.shown(home) instanceof BidingFragment);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
    }
}
