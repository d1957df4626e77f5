package velvenix.com.Driver.DriverHome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import velvenix.com.Host;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

/** Accounts and rides made beforehand on the stand-in, as other people's apps would, and the signed-in driver. */
public final class DriverFixtures {

    public static final String DRIVER = Host.PHONE;

    private DriverFixtures() {
    }

    public static String rider(String name, String phone, String ref) {
        return token(Host.call("POST", "api/user_register",
                "{\"name\":\"" + name + "\",\"email\":\"\",\"phone\":\"" + phone + "\",\"ref\":\"" + ref + "\"}"));
    }

    /** A car driver just registered (profile not done yet). */
    public static String driver(String name, String phone, String ref) {
        return token(Host.call("POST", "api/driver_register", "{\"name\":\"" + name + "\",\"email\":\"d@x.bd\",\"phone\":\""
                + phone + "\",\"image\":\"\",\"password\":\"\",\"car_type\":1,\"dob\":\"1990-01-01\",\"ref\":\"" + ref + "\"}"));
    }

    /** A car driver whose registration and profile are done, so no dialog covers the home page. */
    public static String completedDriver(String name, String phone) {
        String token = driver(name, phone, "");
        Host.call("GET", "api/driver/account_payment?api_token=" + token
                + "&owner_name=Own&owner_phone=01800000000&district_id=1&upazila_id=101&car_name=Axio", null);
        return token;
    }

    /** A waiting car ride near Host.LAT/LON; returns its id. */
    public static int ride(String riderToken, String from, String to, String date, String time) {
        return Host.call("POST", "api/user/ride?api_token=" + riderToken, "{\"starting_address\":\"" + from
                + "\",\"ending_address\":\"" + to + "\",\"starting_lat\":\"" + (Host.LAT + 0.01) + "\",\"starting_lon\":\""
                + (Host.LON + 0.01) + "\",\"car_type_id\":1,\"schedule_date\":\"" + date + "\",\"schedule_time\":\"" + time
                + "\"}").get("ride_id").getAsInt();
    }

    /** The rider takes the driver's bid on the ride: http code of the answer (404 while no bid). */
    public static int acceptBid(String riderToken, int rideId) {
        JsonObject bids = Host.call("GET", "api/user/get_bidding?api_token=" + riderToken + "&ride_id=" + rideId, null);
        if (bids.get("http_code").getAsInt() != 200) return 404;
        int driverId = bids.getAsJsonArray("data").get(0).getAsJsonObject().get("driver_id").getAsInt();
        return Host.call("GET", "api/user/accept_bidding?api_token=" + riderToken + "&ride_id=" + rideId
                + "&driver_id=" + driverId, null).get("http_code").getAsInt();
    }

    /** A ride of this rider taken by the driver (bid and acceptance), ready to start. */
    public static int takenRide(String driverToken, String riderToken, String from, String to, String amount) {
        int id = ride(riderToken, from, to, "2030-01-01", "10:00");
        Host.call("POST", "api/driver/bidding?api_token=" + driverToken,
                "{\"ride_id\":\"" + id + "\",\"amount\":\"" + amount + "\"}");
        acceptBid(riderToken, id);
        return id;
    }

    /** A ride the rider asks, the driver bids on and ends, completed daysAgo days ago. */
    public static void completedRide(String rider, String driver, String from, String to, String amount, int daysAgo) {
        Host.server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-daysAgo));
        int id = takenRide(driver, rider, from, to, amount);
        Host.call("GET", "api/driver/ride?api_token=" + driver + "&ride_id=" + id + "&start=1", null);
        assertEquals(201, Host.call("GET", "api/driver/ride?api_token=" + driver + "&ride_id=" + id + "&complete=1", null)
                .get("http_code").getAsInt());
        Host.server.clock = Clock.systemDefaultZone();
    }

    /** From the splash: driver button, the known number, and the driver home it opens. */
    public static DriverHomeActivity signIn(String phone) {
        AuthenticationActivity auth = Host.signIn("driver", phone);
        Host.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Host.startedActivity(auth, DriverHomeActivity.class);
    }

    /** The showing dialog that holds a view with this id, or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** Taps a bottom-bar or page item and lets the new page's requests answer. */
    public static void tap(DriverHomeActivity home, int id) {
        home.findViewById(id).performClick();
        Host.idleFor(Duration.ofMillis(100));
    }

    /** The texts of one view in each laid-out row of a list. */
    public static List<String> rows(RecyclerView list, int textId) {
        Host.idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static String token(JsonObject answer) {
        return answer.get("api_token").getAsString();
    }
}
