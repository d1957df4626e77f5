/*
 * Checks the phone-ride screen. setUp registers a rider plus drivers that differ in car type and
 * online state. Each test signs in and asks for a ride with a car-type radio button and
 * bt_home_phone, then inspects what PhoneCallRideFragment lists. One test expects only the online
 * drivers of the chosen type, with a tap on a row placing a call. The other expects the
 * placeholder image when no driver of that type is online.
 */
package velvenix.com.User.HOME;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.User.HOME.Phone.PhoneCallRideFragment;

@RunWith(RobolectricTestRunner.class)
public class RiderPhoneRideTest {

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
        Rider.register(false, "Rina Akter", Host.PHONE, 0, "");
        // Of the drivers set up here, only Karim and Rahim are online with type 5, so only they
        // should be listed for micro.
        Rider.onlineDriver("Karim", "01811000002", 5);
        Rider.onlineDriver("Rahim", "01811000003", 5);
        Rider.register(true, "Selim", "01811000004", 5, ""); // offline
        Rider.onlineDriver("Jamal", "01811000005", 6); // a bike
    }

    @Test
    public void onlineDriversOfTheTypeListedAndATapCalls() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        Rider.ask(home, "Uttara", "Savar", R.id.rb_home_micro, R.id.bt_home_phone);
        // Lets the pending fragment transaction run before the shown fragment is read.
        Host.idleFor(java.time.Duration.ofMillis(100));
        PhoneCallRideFragment phone = (PhoneCallRideFragment) Rider.shown(home);
        // The micro button passes car_type_id 5 to the fragment as a string argument, next to the
        // destination.
        assertEquals("5", phone.getArguments().getString("car_type_id"));
        assertEquals("Savar", phone.getArguments().getString("to_location"));

        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.RecyclerView)).size() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.image_view).getVisibility());
        List<View> rows = Rider.rows(home.findViewById(R.id.RecyclerView));
        // Rows follow registration order: Karim, then Rahim.
        assertEquals("Karim", Rider.text(rows.get(0), R.id.phone_ride_name));
        assertEquals("01811000002", Rider.text(rows.get(0), R.id.phone_ride_number));
        assertEquals("Rahim", Rider.text(rows.get(1), R.id.phone_ride_name));

        // Tapping a row dials that driver's number directly with ACTION_CALL.
        rows.get(1).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01811000003", call.getDataString());
    }

    @Test
    public void noDriverOfTheTypeOnlineShowsThePlaceholder() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        // None of the drivers registered in setUp has the truck type.
        Rider.ask(home, "Uttara", "Savar", R.id.rb_home_truck, R.id.bt_home_phone);
        Host.idleFor(java.time.Duration.ofMillis(100));
        Host.runFor(1500); // the 404 has come back by then
        // The placeholder shows instead of the list, and the list stays empty.
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.RecyclerView).getVisibility());
        assertEquals(0, Rider.rows(home.findViewById(R.id.RecyclerView)).size());
    }
}
