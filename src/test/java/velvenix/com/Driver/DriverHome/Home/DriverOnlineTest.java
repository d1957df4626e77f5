/*
 * Drives the online flow of the home page: the status switch, the dialog that offers waiting rides
 * for a bid, the empty-amount check, a rider accepting the bid, and which rides are offered again
 * later. setUp puts two scheduled rides on the server before sign-in and keeps the first rider's
 * token and ride id so a test can accept the bid as that rider. Being online is checked from
 * outside, through the response to a phone-ride request, and dialogs are found with
 * DriverFixtures.dialogWith by a view id they contain.
 */
package velvenix.com.Driver.DriverHome.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;

/** Going online, the bid dialog, the bid and its result. */
@RunWith(RobolectricTestRunner.class)
public class DriverOnlineTest {

    /**
     * Token of the first rider; used both to list online drivers and to accept the bid.
     */
    private String riderA;
    /**
     * Id of the first ride, the one offered first and accepted in the bid test.
     */
    private int rideA;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(DriverFixtures.DRIVER);
        DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
        riderA = DriverFixtures.rider("Rina", "01811000001", "");
        // The Mirpur 10 ride is offered first; the second ride, from Uttara, appears only after
        // the first is declined.
        rideA = DriverFixtures.ride(riderA, "Mirpur 10", "Motijheel", "2030-01-02", "09:30");
        DriverFixtures.ride(DriverFixtures.rider("Babu", "01811000002", ""), "Uttara", "Dhanmondi", "2030-01-03", "18:15");
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The car drivers online, as a rider asking for a ride by phone sees them. */
    private String onlineDrivers() {
        // The whole response is turned into text and searched for the driver's number, so any
        // field containing it counts as online.
        return Host.call("POST", "api/user/ride_phone?api_token=" + riderA,
                "{\"starting_address\":\"a\",\"ending_address\":\"b\",\"car_type_id\":1,\"status\":1}").toString();
    }

    private DriverHomeActivity goOnline() {
        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        // The driver must be absent before the switch, otherwise the wait below would pass without
        // going online.
        assertTrue(!onlineDrivers().contains(DriverFixtures.DRIVER));
        home.findViewById(R.id.switch_status).performClick();
        Host.waitFor(() -> onlineDrivers().contains(DriverFixtures.DRIVER));
        return home;
    }

    @Test
    public void bidOnNearbyRideThenRiderTakesItAndCurrentRideOpens() {
        DriverHomeActivity home = goOnline();
        // The offer comes from polling, so the dialog is waited for rather than expected at once.
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_bidding) != null);
        Dialog bid = DriverFixtures.dialogWith(R.id.tv_bidding);
        assertEquals("Mirpur 10", text(bid, R.id.from_address));
        assertEquals("Motijheel", text(bid, R.id.to_address));
        assertEquals("2030-01-02", text(bid, R.id.sche_date));
        assertEquals("09:30", text(bid, R.id.sche_time));

        bid.findViewById(R.id.bt_yes).performClick(); // no amount yet
        // An empty amount only raises a toast and leaves the dialog open for another try.
        assertEquals("Please Enter The Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(bid.isShowing());

        ((EditText) bid.findViewById(R.id.tv_bidding)).setText("180");
        bid.findViewById(R.id.bt_yes).performClick();
        // Polled until the rider's acceptance returns 201.
        Host.waitFor(() -> DriverFixtures.acceptBid(riderA, rideA) == 201);
        // The result dialog repeats the accepted ride's addresses.
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.result) != null);
        Dialog result = DriverFixtures.dialogWith(R.id.result);
        assertEquals("Mirpur 10", text(result, R.id.from_address));
        assertEquals("Motijheel", text(result, R.id.to_address));

        result.findViewById(R.id.bt_yes).performClick();
        // tv_amount is checked for null first because that view is only found once the
        // current-ride view is in place.
        Host.waitFor(() -> home.findViewById(R.id.tv_amount) != null
                && ((TextView) home.findViewById(R.id.tv_amount)).getText().length() > 0);
        assertEquals("Rina", ((TextView) home.findViewById(R.id.driver_name)).getText().toString());
        // The amount shown is the bid entered above, 180, with the page's own suffix.
        assertEquals("180 Taka BDT", ((TextView) home.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** A waiting car ride of a new rider at lat/lon; the rider's token. */
    private static String rideAt(String phone, double lat, double lon) {
        // Each call registers a new rider, so every ride gets its own phone and token.
        String rider = DriverFixtures.rider("Rider " + phone, phone, "");
        // The phone goes into the start address, so a dialog's from field shows which ride it
        // offers.
        Host.call("POST", "api/user/ride?api_token=" + rider, "{\"starting_address\":\"From " + phone
                + "\",\"ending_address\":\"x\",\"starting_lat\":\"" + lat + "\",\"starting_lon\":\"" + lon + "\",\"car_type_id\":1}");
        return rider;
    }

    @Test
    public void onlyNearRidesNotRejectedAreOfferedWhileOnTheHomePage() {
        DriverHomeActivity home = goOnline();
        // The fragment's MediaPlayer is read through its mp field so the alert sound can be
        // checked.
        MediaPlayer sound = ((HomePageFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).mp;
        shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a real player
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_bidding) != null);
        Dialog first = DriverFixtures.dialogWith(R.id.tv_bidding);
        assertEquals("Mirpur 10", text(first, R.id.from_address));
        // Declining closes the dialog at once, before any further poll.
        first.findViewById(R.id.bt_no).performClick();
        assertTrue(DriverFixtures.dialogWith(R.id.tv_bidding) == null);

        Host.idleFor(Duration.ofMinutes(2)); // the app asks again after 2 minutes
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_bidding) != null);
        // With the first ride declined, the next offer is the second one, and its alert sound is
        // playing.
        assertEquals("Uttara", text(DriverFixtures.dialogWith(R.id.tv_bidding), R.id.from_address));
        assertTrue(sound.isPlaying());

        String far = rideAt("01811000003", 22.33, 91.81); // Chattogram, 200 km away
        // After the second ride is declined, the only ride not yet declined is the far one, so two
        // minutes later no dialog may appear.
        DriverFixtures.dialogWith(R.id.tv_bidding).findViewById(R.id.bt_no).performClick();
        Host.idleFor(Duration.ofMinutes(2));
        // Lets real requests started by the poll return before the check.
        Host.runFor(1500);
        assertTrue(DriverFixtures.dialogWith(R.id.tv_bidding) == null);
        // Removes the far ride; id 3 follows the two rides created in setUp.
        Host.call("GET", "api/user/ride_remove?api_token=" + far + "&ride_id=3", null);

        DriverFixtures.tap(home, R.id.menu_more); // away from the home page: no more asking
        Host.runFor(10500);
        // A ride at the device's own location, added while away from the home page, must be
        // offered once the home page is shown again.
        rideAt("01811000004", Host.LAT, Host.LON);
        DriverFixtures.tap(home, R.id.menu_home);
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.tv_bidding) != null);
        assertEquals("From 01811000004", text(DriverFixtures.dialogWith(R.id.tv_bidding), R.id.from_address));
        DriverFixtures.dialogWith(R.id.tv_bidding).findViewById(R.id.bt_no).performClick();

        home.findViewById(R.id.switch_status).performClick(); // offline: polling stops
        // Once switched off, the driver must drop off the online list.
        Host.waitFor(() -> !onlineDrivers().contains(DriverFixtures.DRIVER));
    }
}
