/*
 * Checks the rider's ride tab (user_menu_ride), which shows the driver of a ride the rider has
 * accepted. setUp registers the rider on Host.PHONE and two online drivers of vehicle type 6.
 * takenRide makes the server hold a ride with an accepted bid before the app opens, and
 * acceptedRide signs in and presses the tab. The tests cover the shown details and the call
 * button, the call permission path, the empty placeholder, and a refused request.
 */
package velvenix.com.User.HOME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velvenix.com.Host;
import velvenix.com.R;

@RunWith(RobolectricTestRunner.class)
public class RiderAcceptedRideTest {

    /**
     * Server api_tokens of the rider and of the second driver, who is the one that bids.
     */
    private String rider, rahim;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
        rider = Rider.register(false, "Rina Akter", Host.PHONE, 0, "");
        // This driver is online but never bids, so the screen has to show the bidder and not just
        // any online driver.
        Rider.onlineDriver("Karim", "01811000002", 6);
        rahim = Rider.onlineDriver("Rahim", "01811000003", 6);
    }

    /** The rider's app asked earlier for a bike ride and took Rahim's bid of 120 (fixture). */
    private void takenRide() {
        // This is ride 1, the id that the bid and the acceptance below refer to.
        Host.call("POST", "api/user/ride?api_token=" + rider, "{\"starting_address\":\"Banani\",\"ending_address\":\"Motijheel\","
                + "\"starting_lat\":\"23.79\",\"starting_lon\":\"90.40\",\"car_type_id\":6,\"schedule_date\":\"\",\"schedule_time\":\"\"}");
        Host.call("POST", "api/driver/bidding?api_token=" + rahim, "{\"ride_id\":\"1\",\"amount\":\"120\"}");
        // driver_id=3 has to be the bidding driver, and he is the third account setUp registers.
        Host.call("GET", "api/user/accept_bidding?api_token=" + rider + "&ride_id=1&driver_id=3", null);
    }

    private HomeActivity acceptedRide() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        Rider.press(home, R.id.user_menu_ride);
        return home;
    }

    @Test
    public void showsTheDriverOfTheTakenRideAndCallsHim() {
        takenRide();
        HomeActivity home = acceptedRide();
        // The details load asynchronously, so the test waits for main_view before reading any
        // field.
        Host.waitFor(() -> home.findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
        assertEquals("Rahim", Rider.text(home, R.id.driver_name));
        assertEquals("01811000003", Rider.text(home, R.id.driver_phone));
        assertEquals("Banani", Rider.text(home, R.id.starting_address));
        assertEquals("Motijheel", Rider.text(home, R.id.ending_address));
        // The accepted bid of 120 is shown with " Taka BDT" appended.
        assertEquals("120 Taka BDT", Rider.text(home, R.id.tv_amount));
        assertEquals(0f, ((RatingBar) home.findViewById(R.id.rating)).getRating(), 0f);
        // image_view is the placeholder and stays hidden while a ride is shown, the reverse of
        // noTakenRideShowsThePlaceholder.
        assertEquals(View.GONE, home.findViewById(R.id.image_view).getVisibility());

        home.findViewById(R.id.driver_phone).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // With CALL_PHONE granted, tapping the number starts an ACTION_CALL to the driver at once.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01811000003", call.getDataString());
    }

    @Test
    public void startedRideStillShownAndCallAsksForPermissionFirst() {
        takenRide();
        // The driver starting the ride must not remove it from the rider's screen.
        Host.call("GET", "api/driver/ride?api_token=" + rahim + "&ride_id=1&start=1", null);
        HomeActivity home = acceptedRide();
        // The permission is denied after the screen opens, so only the call is affected.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Host.waitFor(() -> Rider.text(home, R.id.driver_name).equals("Rahim"));

        home.findViewById(R.id.driver_phone).performClick();
        // The first started intent is the permission request, and no call follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void noTakenRideShowsThePlaceholder() {
        HomeActivity home = acceptedRide();
        Host.waitFor(() -> home.findViewById(R.id.image_view).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.main_view).getVisibility() == View.GONE);
    }

    @Test
    public void refusedAskSaysToTryAgain() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        // A token the server refuses makes the ride request fail, which the screen reports with a
        // toast.
        home.getSharedPreferences("MyPref", 0).edit().putString("api_token", "expired").apply();
        Rider.press(home, R.id.user_menu_ride);
        Host.waitFor(() -> "Please Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
    }
}
