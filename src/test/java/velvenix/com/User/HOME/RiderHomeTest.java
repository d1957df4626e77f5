/*
 * Tests the rider's HomeFragment form and offers list. setUp registers the rider and two online
 * drivers, one of type 3 and one of type 2. waiting() then shows whether a request reached only
 * drivers of the chosen vehicle type. The tests cover a bidding request, the checks on an empty
 * destination and a missing vehicle, and taking an offer, which then shows in the offer list under
 * More.
 */
package velvenix.com.User.HOME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.User.HOME.Biding.BidingFragment;
import velvenix.com.User.HOME.More.offer.moreOfferFragment;

@RunWith(RobolectricTestRunner.class)
public class RiderHomeTest {

    /**
     * api_tokens of the type 3 driver and the type 2 driver.
     */
    private String cng, truck;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
        Rider.register(false, "Rina Akter", Host.PHONE, 0, "");
        cng = Rider.onlineDriver("Karim", "01811000002", 3);
        truck = Rider.onlineDriver("Jamal", "01811000003", 2);
    }

    private JsonArray waiting(String driverToken) {
        // Reads the "data" array of ride requests waiting for that driver.
        return Host.call("GET", "api/driver/get_requesting?api_token=" + driverToken, null).getAsJsonArray("data");
    }

    @Test
    public void rideByBiddingReachesDriversOfItsTypeAndOpensBidding() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        Rider.ask(home, "Mirpur 10", "Gulshan 1", R.id.rb_home_cng, R.id.bt_home_bid);
        Host.waitFor(() -> Rider.shown(home) instanceof BidingFragment);

        BidingFragment bidding = (BidingFragment) Rider.shown(home);
        // The ride id reaches BidingFragment in its arguments; it is "1" because this is the first
        // ride made.
        assertEquals("1", bidding.getArguments().getString("ride_id"));
        assertEquals("\u09b8\u09bf\u098f\u09a8\u099c\u09bf \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982",
                Rider.text(home, R.id.car_title));
        JsonObject ride = waiting(cng).get(0).getAsJsonObject();
        assertEquals("Mirpur 10", ride.get("starting_address").getAsString());
        assertEquals("Gulshan 1", ride.get("ending_address").getAsString());
        // The pickup coordinates come from the device location (Host.LAT, Host.LON), not from the
        // typed address.
        assertEquals(String.valueOf(Host.LAT), ride.get("starting_lat").getAsString());
        assertEquals(String.valueOf(Host.LON), ride.get("starting_lon").getAsString());
        // The type 2 driver sees nothing, because the request was for type 3.
        assertEquals(0, waiting(truck).size());
    }

    @Test
    public void emptyDestinationOrNoVehicleIsRefused() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        // An empty destination is refused even with a vehicle chosen.
        Rider.ask(home, "Mirpur 10", "", R.id.rb_home_cng, R.id.bt_home_bid);
        assertEquals("Please Enter Pickup and Destination", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioGroup) home.findViewById(R.id.rg_home_car)).clearCheck();
        Rider.ask(home, "Mirpur 10", "Gulshan 1", 0, R.id.bt_home_phone);
        assertEquals("Please Choose a Vehicle", ShadowToast.getTextOfLatestToast());
        // A second later the form is still shown and no driver has a request, so neither refusal
        // sent anything.
        Host.idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(Rider.shown(home) instanceof HomeFragment);
        assertEquals(0, waiting(cng).size());
    }

    @Test
    public void offersListedOneAcceptedThenAmongRequested() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        // The offers list fills asynchronously, and the server supplies three offers.
        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.rv_home_offer)).size() == 3);
        List<View> offers = Rider.rows(home.findViewById(R.id.rv_home_offer));
        assertEquals("Dhaka - Savar", Rider.text(offers.get(0), R.id.city));

        // Clicking the second offer opens a confirm dialog titled with its route.
        offers.get(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chattogram - Patiya", Rider.text(ask.getWindow().getDecorView(), R.id.tv_title));
        ask.findViewById(R.id.bt_yes).performClick();
        // The confirm dialog stays the latest until the success dialog replaces it, so the test
        // waits for a different object.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog(); // the success dialog: no title
        // The success dialog has no tv_title, which tells it apart from the confirm dialog.
        assertTrue(done.isShowing() && !ask.isShowing() && done.findViewById(R.id.tv_title) == null);

        Rider.press(home, R.id.user_menu_more);
        // The offer page under More lists the offers the rider requested, so only the one just
        // taken is there.
        Rider.press(home, R.id.more_page_offer);
        assertTrue(Rider.shown(home) instanceof moreOfferFragment);
        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.offer_recyclerview)).size() == 1);
        View requested = Rider.rows(home.findViewById(R.id.offer_recyclerview)).get(0);
        assertEquals("Chattogram - Patiya", Rider.text(requested, R.id.city));
        assertEquals("2025-07-01", Rider.text(requested, R.id.date));
    }
}
