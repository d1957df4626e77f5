package velvenix.com.Driver.DriverHome.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;

/** The current ride from the bidding tab: start, end, completed popup, rating, home. */
@RunWith(RobolectricTestRunner.class)
public class DriverCurrentRideTest {

    private String driver;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(DriverFixtures.DRIVER);
        driver = DriverFixtures.completedDriver("Driver " + DriverFixtures.DRIVER, DriverFixtures.DRIVER);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DriverHomeActivity openCurrentRide() {
        DriverHomeActivity home = DriverFixtures.signIn(DriverFixtures.DRIVER);
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.menu_biding);
        // Lets the tab switch go through before callers wait on the new page's views.
        Host.idleFor(Duration.ZERO);
        return home;
    }

    private JsonObject currentRides() {
        return Host.call("GET", "api/driver/current_ride_status?api_token=" + driver, null);
    }

    @Test
    public void startEndRateAndBackHome() {
        String rina = DriverFixtures.rider("Rina", "01811000001", "");
        // This is the first of two taken rides, and it is the one the screen shows, with its
        // amount rendered as "250 Taka BDT".
        DriverFixtures.takenRide(driver, rina, "Gulshan", "Banani", "250");
        DriverFixtures.takenRide(driver, DriverFixtures.rider("Babu", "01811000002", ""), "Uttara", "Airport", "90");

        DriverHomeActivity home = openCurrentRide();
        Host.waitFor(() -> home.findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
        View root = home.getWindow().getDecorView();
        assertEquals("Rina", text(root, R.id.driver_name));
        assertEquals("01811000001", text(root, R.id.driver_phone));
        assertEquals("Gulshan", text(root, R.id.starting_address));
        assertEquals("Banani", text(root, R.id.ending_address));
        assertEquals("250 Taka BDT", text(root, R.id.tv_amount));
        // Before the ride starts, only the start button is offered.
        assertEquals(View.GONE, home.findViewById(R.id.end).getVisibility());

        home.findViewById(R.id.start).performClick();
        Host.waitFor(() -> home.findViewById(R.id.end).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.start).getVisibility());
        // After start, the first current ride reports ride_type "4" on the server, not just on
        // screen.
        assertEquals("4", currentRides().getAsJsonArray("data").get(0).getAsJsonObject().get("ride_type").getAsString());

        home.findViewById(R.id.end).performClick();
        // Ending the ride opens a dialog with an ok button and shows image_view behind it.
        Host.waitFor(() -> DriverFixtures.dialogWith(R.id.ok) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_view).getVisibility());
        DriverFixtures.dialogWith(R.id.ok).findViewById(R.id.ok).performClick();

        // Pressing ok leads to a rating dialog that names the rider. Rating it returns
        // frame_layout to HomePageFragment.
        Dialog rating = DriverFixtures.dialogWith(R.id.bt_rate);
        assertEquals("Rina", text(rating.getWindow().getDecorView(), R.id.name));
        ((RatingBar) rating.findViewById(R.id.rate)).setRating(4f);
        rating.findViewById(R.id.bt_rate).performClick();
        Host.idleFor(Duration.ZERO);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomePageFragment);

        // Rina's next ride with this driver shows the rating she got.
        DriverFixtures.takenRide(driver, rina, "Banani", "Gulshan", "200");
        // The rating is checked by polling because it reaches the server asynchronously. The new
        // ride is at index 1 because the second earlier ride is still current, and its rider shows
        // the 4 stars as "4.0".
        Host.waitFor(() -> currentRides().getAsJsonArray("data").get(1).getAsJsonObject()
                .get("user_rating").getAsString().equals("4.0"));
    }

    @Test
    public void startedRideOffersOnlyTheEnd() {
        int ride = DriverFixtures.takenRide(driver, DriverFixtures.rider("Rina", "01811000001", ""), "Gulshan", "Banani", "250");
        // Here the ride is started directly on the server before the screen opens, so the button
        // state must come from what the server reports.
        Host.call("GET", "api/driver/ride?api_token=" + driver + "&ride_id=" + ride + "&start=1", null);
        DriverHomeActivity home = openCurrentRide();
        Host.waitFor(() -> home.findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.end).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.start).getVisibility());
    }
}
