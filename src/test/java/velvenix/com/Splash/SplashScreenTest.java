package velvenix.com.Splash;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvenix.com.Host;
import velvenix.com.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
    }

    @Test
    public void showsRoleButtonsAndStoresNumberAndLocation() {
        System.out.println("launching");
        SplashScreenActivity splash = Host.launch().get();
        System.out.println("launched");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_system).getVisibility());
        SharedPreferences pref = splash.getSharedPreferences("MyPref", 0);
        assertEquals(Host.PHONE, pref.getString("deviceNumber", null));
        assertEquals(String.valueOf(Host.LAT), pref.getString("lat", null));
        assertEquals(String.valueOf(Host.LON), pref.getString("lon", null));
    }
}
