/*
 * Drives SplashScreenActivity under Robolectric and checks what it does at launch. It shows the
 * logo, then after a delay reveals the role buttons and writes the device number and location into
 * the "MyPref" shared preferences. When permissions are denied it asks for them. It then routes to
 * sign-in or to a home screen, depending on the login row kept in localDatabase. Every test begins
 * with setUp, which calls Host.startStandIns and Host.prepareDevice so the device starts in the
 * same state. Tests then use nextStarted to see which activity a launch or click opened.
 */
package velvenix.com.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;
import velvenix.com.User.HOME.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        // Runs before every test, so no test sees device or login state left behind by an earlier
        // one.
        Host.startStandIns(0);
        // Host.PHONE is the number later expected under "deviceNumber"; a test that wants no
        // number has to clear the line number after this call.
        Host.prepareDevice(Host.PHONE);
    }

    private static String nextStarted(SplashScreenActivity splash) {
        // getNextStartedActivity takes the intent off the shadow's queue, so calling nextStarted
        // again returns the next launch, or null once none is left; the stored-login tests rely on
        // this to check the launch and then each click in turn.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Gives the started component's class name, or null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The logo, after 3 s the role buttons, number and location stored; "user" opens sign-in. */
    @Test
    public void showsRoleButtonsAndStoresNumberAndLocation() {
        // The later tests find rl_system already visible right after Host.launch, so this one
        // builds the activity itself to see the first state, with the logo shown and rl_system
        // gone.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_system).getVisibility());
        // 3100 ms is just past the 3 s given for the logo, so the delayed switch has already run.
        Host.idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, splash.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_system).getVisibility());
        // Mode 0 is Context.MODE_PRIVATE, and "MyPref" is the file the activity writes to.
        SharedPreferences pref = splash.getSharedPreferences("MyPref", 0);
        assertEquals(Host.PHONE, pref.getString("deviceNumber", null));
        // Latitude and longitude are stored as text, so Host.LAT and Host.LON are turned into
        // strings with String.valueOf before comparing.
        assertEquals(String.valueOf(Host.LAT), pref.getString("lat", null));
        assertEquals(String.valueOf(Host.LON), pref.getString("lon", null));

        // One click both records the role and starts sign-in, and the test checks both effects.
        splash.findViewById(R.id.bt_user).performClick();
        assertEquals("user", pref.getString("role", null));
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void withoutNumberStoresZeroAndDriverButtonOpensSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the SIM line number after setUp makes the activity fall back to a default
        // number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        SplashScreenActivity splash = Host.launch().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_system).getVisibility());
        SharedPreferences pref = splash.getSharedPreferences("MyPref", 0);
        // A missing number is stored as the literal "0", not left absent.
        assertEquals("0", pref.getString("deviceNumber", null));

        splash.findViewById(R.id.bt_driver).performClick();
        assertEquals("driver", pref.getString("role", null));
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void withoutPermissionsAsksAndShowsToast() {
        // Denying the two phone permissions makes the activity ask for permissions instead of
        // showing the role buttons.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        SplashScreenActivity splash = Host.launch().get();
        assertEquals("Please Enter the Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_system).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // The request holds four permissions in this order, including the two location ones that
        // were not denied; the order matters because the result array below is matched to it by
        // position.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE),
                Arrays.asList(request.requestedPermissions));
        // Nothing is written to the preferences while permissions are missing.
        assertNull(splash.getSharedPreferences("MyPref", 0).getString("deviceNumber", null));

        // Grants and denials alternate so that both phone permissions stay denied; the activity
        // answers by starting itself again.
        splash.onRequestPermissionsResult(99, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing()); // replaced, not stacked
    }

    /** A stored rider login opens the rider home; the driver button still asks the driver to sign in. */
    @Test
    public void storedRiderLoginOpensHome() {
        // Status 1 with type 0 is the stored rider login that the activity reads at launch;
        // SignInTest reads the same row back as "status,type".
        localDatabase db = new localDatabase(RuntimeEnvironment.getApplication());
        db.setStatus(1);
        db.setType(0);
        SplashScreenActivity splash = Host.launch().get();
        // The launch itself starts HomeActivity, before any button is pressed.
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
        splash.findViewById(R.id.bt_driver).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(splash));
        splash.findViewById(R.id.bt_user).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void storedDriverLoginOpensDriverHome() {
        localDatabase db = new localDatabase(RuntimeEnvironment.getApplication());
        db.setStatus(1);
        // Type 1 marks the stored login as a driver's.
        db.setType(1);
        SplashScreenActivity splash = Host.launch().get();
        assertEquals(DriverHomeActivity.class.getName(), nextStarted(splash));
        splash.findViewById(R.id.bt_user).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(splash));
        splash.findViewById(R.id.bt_driver).performClick();
        assertEquals(DriverHomeActivity.class.getName(), nextStarted(splash));
        // The driver button stores the "driver" role even when the stored login lets it skip
        // sign-in.
        assertEquals("driver", splash.getSharedPreferences("MyPref", 0).getString("role", null));
    }
}
