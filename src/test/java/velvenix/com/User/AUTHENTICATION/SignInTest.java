/*
 * Exercises sign-in through AuthenticationActivity for riders and drivers. Host.signIn opens it
 * with a role and a phone number. Each test then checks where sign-in leads and what lands in the
 * "MyPref" preferences (api_token, number). It also checks localDatabase's login row, read through
 * login(). Accounts are made either by the registration screen or ahead of time with a Host.call
 * to the server, and further Host.call requests check what the server holds.
 */
package velvenix.com.User.AUTHENTICATION;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.HOME.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String RIDER = "01811000002";

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
    }

    /** localDatabase row 1 as "status,type". */
    private static String login() {
        // Columns 1 and 2 of the row are status and type: "1,0" is a rider logged in and "1,1" a
        // driver, the same values SplashScreenTest writes with setStatus and setType.
        Cursor c = new localDatabase(RuntimeEnvironment.getApplication()).getStatus();
        // moveToFirst must come before getString, and the test expects a row to be there.
        c.moveToFirst();
        return c.getString(1) + "," + c.getString(2);
    }

    private static SharedPreferences pref() {
        // Read through the application context, so no activity handle is needed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    /** An unknown rider registers and lands home; later the same number goes straight home. */
    @Test
    public void newRiderRegistersThenSignsInAgain() {
        AuthenticationActivity auth = Host.signIn("user", RIDER);
        // The registration fields appear only for a number the server does not know, so waiting
        // for et_reg_name shows that the lookup failed.
        Host.waitFor(() -> auth.findViewById(R.id.et_reg_name) != null);
        auth.findViewById(R.id.bt_reg_next).performClick();   // no name yet: refused
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_reg_name)).setText("Rahim Uddin");
        ((EditText) auth.findViewById(R.id.et_reg_email)).setText("rahim@example.com");
        auth.findViewById(R.id.bt_reg_next).performClick();
        assertEquals(HomeActivity.class.getName(), Host.awaitStarted(auth));

        // The token issued at registration is kept so the second sign-in can be compared with it.
        String token = pref().getString("api_token", null);
        assertNotNull(token);
        assertEquals(RIDER, pref().getString("number", null));
        assertEquals("1,0", login());
        // The token goes in the query string, and the name and phone the server stored are
        // compared with what was typed.
        JsonObject me = Host.call("GET", "api/user/detail?api_token=" + token, null);
        assertEquals("Rahim Uddin", me.get("name").getAsString());
        assertEquals(RIDER, me.get("phone").getAsString());

        // Logged out as the More screen does it, then the same number again.
        localDatabase db = new localDatabase(RuntimeEnvironment.getApplication());
        // Type 2 with status 0, plus removing api_token, puts the app back in a logged-out state,
        // so the next sign-in has to fetch a token from the server again.
        db.setType(2);
        db.setStatus(0);
        pref().edit().remove("api_token").apply();
        AuthenticationActivity again = Host.signIn("user", RIDER);
        assertEquals(HomeActivity.class.getName(), Host.awaitStarted(again));
        // Getting back the same token shows that the existing account was found and no new one was
        // registered.
        assertEquals(token, pref().getString("api_token", null));
        assertEquals("1,0", login());
    }

    @Test
    public void knownDriverNumberOpensDriverHome() {
        // The driver is registered on the server first, so the app finds a known number and skips
        // the registration form.
        JsonObject made = Host.call("POST", "api/driver_register", "{\"name\":\"Karim\",\"email\":\"\",\"phone\":\"01911000003\","
                + "\"image\":\"\",\"password\":\"a123\",\"car_type\":1,\"dob\":\"1990-1-1\",\"ref\":\"\"}");
        AuthenticationActivity auth = Host.signIn("driver", "01911000003");
        assertEquals(DriverHomeActivity.class.getName(), Host.awaitStarted(auth));
        // The app stores exactly the token the server issued when the driver registered.
        assertEquals(made.get("api_token").getAsString(), pref().getString("api_token", null));
        assertEquals("1,1", login());
    }

    @Test
    public void emptyNumberIsRefused() {
        // A number made only of spaces is refused just like an empty one.
        AuthenticationActivity auth = Host.signIn("user", "  ");
        Host.waitFor(() -> true);
        assertEquals("Please Enter Your Phone Number", ShadowToast.getTextOfLatestToast());
        // Nothing is started and no number is stored.
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(pref().getString("number", null));
        // The phone field is still on screen, so the rider can try again.
        assertNotNull(auth.findViewById(R.id.et_phoneno));
    }
}
