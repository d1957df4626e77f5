package velvenix.com.Driver.DriverHome.More;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

/** Accounts and rides made through the stand-in as other people's apps would, and the signed-in driver. */
final class DriverFixtures {

    private DriverFixtures() {
    }

    static String rider(String name, String phone, String ref) {
        return token(Host.call("POST", "api/user_register",
                "{\"name\":\"" + name + "\",\"email\":\"\",\"phone\":\"" + phone + "\",\"ref\":\"" + ref + "\"}"));
    }

    /** A car driver whose profile is complete, so the home page asks for nothing. */
    static String driver(String name, String phone) {
        String token = token(Host.call("POST", "api/driver_register", "{\"name\":\"" + name + "\",\"email\":\"d@x.bd\",\"phone\":\""
                + phone + "\",\"image\":\"\",\"password\":\"\",\"car_type\":1,\"dob\":\"1990-01-01\",\"ref\":\"\"}"));
        Host.call("GET", "api/driver/account_payment?api_token=" + token
                + "&owner_name=Own&owner_phone=01800000000&district_id=1&upazila_id=101&car_name=Axio", null);
        return token;
    }

    /** A ride the rider asks, the driver bids on and ends, completed daysAgo days ago. */
    static void ride(String rider, String driver, String from, String to, String amount, int daysAgo) {
        Host.server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-daysAgo));
        Host.call("GET", "api/driver/update_online_status?api_token=" + driver + "&status=1&current_address=x", null);
        int id = Host.call("POST", "api/user/ride?api_token=" + rider, "{\"starting_address\":\"" + from + "\",\"ending_address\":\""
                + to + "\",\"starting_lat\":\"23.81\",\"starting_lon\":\"90.41\",\"car_type_id\":1,\"schedule_date\":\"\",\"schedule_time\":\"\"}")
                .get("ride_id").getAsInt();
        Host.call("POST", "api/driver/bidding?api_token=" + driver, "{\"ride_id\":\"" + id + "\",\"amount\":\"" + amount + "\"}");
        int driverId = Host.call("GET", "api/user/get_bidding?api_token=" + rider + "&ride_id=" + id, null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("driver_id").getAsInt();
        Host.call("GET", "api/user/accept_bidding?api_token=" + rider + "&ride_id=" + id + "&driver_id=" + driverId, null);
        Host.call("GET", "api/driver/ride?api_token=" + driver + "&ride_id=" + id + "&start=1", null);
        assertEquals(201, Host.call("GET", "api/driver/ride?api_token=" + driver + "&ride_id=" + id + "&complete=1", null)
                .get("http_code").getAsInt());
        Host.call("GET", "api/driver/update_online_status?api_token=" + driver + "&status=0&current_address=x", null);
        Host.server.clock = Clock.systemDefaultZone();
    }

    /** From the splash: driver button, the known number, and the driver home it opens. */
    static DriverHomeActivity signIn(String phone) {
        AuthenticationActivity auth = Host.signIn("driver", phone);
        Host.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Host.startedActivity(auth, DriverHomeActivity.class);
    }

    /** Taps a bottom-bar or page item and lets the new page's requests answer. */
    static void tap(DriverHomeActivity home, int id) {
        home.findViewById(id).performClick();
        Host.idleFor(Duration.ofMillis(100));
    }

    /** The texts of one view in each laid-out row of a list. */
    static List<String> rows(RecyclerView list, int textId) {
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
