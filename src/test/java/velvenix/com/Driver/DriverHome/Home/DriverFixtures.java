package velvenix.com.Driver.DriverHome.Home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

/** Accounts and rides made beforehand on the stand-in, as other people's apps would, and the driver's sign-in. */
final class DriverFixtures {

    static final String DRIVER = Host.PHONE;

    private DriverFixtures() {
    }

    static String driver(String phone, String ref) {
        return Host.call("POST", "api/driver_register", "{\"name\":\"Driver " + phone + "\",\"phone\":\"" + phone
                + "\",\"car_type\":1,\"ref\":\"" + ref + "\"}").get("api_token").getAsString();
    }

    /** A driver whose registration and profile are done, so no dialog covers the home page. */
    static String completedDriver(String phone) {
        String token = driver(phone, "");
        Host.call("GET", "api/driver/account_payment?api_token=" + token
                + "&owner_name=Own&owner_phone=01700000000&district_id=1&upazila_id=101", null);
        return token;
    }

    static String rider(String phone, String name) {
        return Host.call("POST", "api/user_register", "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"ref\":\"\"}")
                .get("api_token").getAsString();
    }

    /** A waiting car ride near Host.LAT/LON; returns its id. */
    static int ride(String riderToken, String from, String to, String date, String time) {
        return Host.call("POST", "api/user/ride?api_token=" + riderToken, "{\"starting_address\":\"" + from
                + "\",\"ending_address\":\"" + to + "\",\"starting_lat\":\"" + (Host.LAT + 0.01) + "\",\"starting_lon\":\""
                + (Host.LON + 0.01) + "\",\"car_type_id\":1,\"schedule_date\":\"" + date + "\",\"schedule_time\":\"" + time
                + "\"}").get("ride_id").getAsInt();
    }

    /** The rider takes the driver's bid on the ride: http code of the answer (404 while no bid). */
    static int acceptBid(String riderToken, int rideId) {
        JsonObject bids = Host.call("GET", "api/user/get_bidding?api_token=" + riderToken + "&ride_id=" + rideId, null);
        if (bids.get("http_code").getAsInt() != 200) return 404;
        int driverId = bids.getAsJsonArray("data").get(0).getAsJsonObject().get("driver_id").getAsInt();
        return Host.call("GET", "api/user/accept_bidding?api_token=" + riderToken + "&ride_id=" + rideId
                + "&driver_id=" + driverId, null).get("http_code").getAsInt();
    }

    /** A ride of this rider taken by the driver (bid and acceptance), ready to start. */
    static int takenRide(String driverToken, String riderToken, String from, String to, String amount) {
        int id = ride(riderToken, from, to, "2030-01-01", "10:00");
        Host.call("POST", "api/driver/bidding?api_token=" + driverToken,
                "{\"ride_id\":\"" + id + "\",\"amount\":\"" + amount + "\"}");
        acceptBid(riderToken, id);
        return id;
    }

    static DriverHomeActivity signIn() {
        AuthenticationActivity auth = Host.signIn("driver", DRIVER);
        Host.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Host.startedActivity(auth, DriverHomeActivity.class);
    }

    /** The showing dialog that holds a view with this id, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }
}
