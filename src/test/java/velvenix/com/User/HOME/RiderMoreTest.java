/*
 * Drives the rider's More tab end to end against the servers Host starts. setUp registers the
 * rider, and each test signs in and opens More through more(). It then presses menu entries and
 * checks screens, toasts, started intents, SharedPreferences and the server's records. Results
 * that depend on the network are awaited with Host.waitFor before they are asserted, since they
 * arrive after the click returns. Tests that visit several pages press user_menu_more between them
 * to get back to the More page first.
 */
package velvenix.com.User.HOME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.Splash.SplashScreenActivity;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.HOME.More.MoreFragment;
import velvenix.com.User.HOME.More.aboutUs.UserAboutUsFragment;

@RunWith(RobolectricTestRunner.class)
public class RiderMoreTest {

    /**
     * API token returned by register, sent as api_token in the test's own calls to the server.
     */
    private String rider;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
        // The last argument is empty here, while Sumi later registers with Host.PHONE in that
        // place and then shows up as this rider's referral with 50 points.
        rider = Rider.register(false, "Rina Akter", Host.PHONE, 0, "");
    }

    /**
     * Signs in and opens the More tab, the starting point of every test.
     */
    private HomeActivity more() {
        HomeActivity home = Rider.signIn(Host.PHONE);
        Rider.press(home, R.id.user_menu_more);
        return home;
    }

    /**
     * Fetches the record anew on each call, so every assertion reads the server's state at that
     * moment.
     */
    private JsonObject detail() {
        return Host.call("GET", "api/user/detail?api_token=" + rider, null);
    }

    @Test
    public void headerCachedThenProfileAndPhotoUpdated() {
        Rider.register(false, "Sumi", "01911000009", 0, Host.PHONE); // a referred friend: 50 points
        HomeActivity home = more();
        // A filled tv_name marks the header as loaded, so the phone, points and cached preference
        // strings are only checked after it.
        Host.waitFor(() -> Rider.text(home, R.id.tv_name).equals("Rina Akter"));
        assertEquals(Host.PHONE, Rider.text(home, R.id.tv_phone));
        assertTrue(Rider.text(home, R.id.tv_point).endsWith(": 50.0"));
        // The header's data is also kept in the MyPref preferences, with point stored as the same
        // 50.0 text that tv_point ends with.
        SharedPreferences pref = home.getSharedPreferences("MyPref", 0);
        assertEquals("rina.akter@mail.example", pref.getString("email", null));
        assertEquals("50.0", pref.getString("point", null));

        Rider.press(home, R.id.more_page_profile);
        assertEquals("Rina Akter", ((EditText) home.findViewById(R.id.et_name)).getText().toString());
        ((EditText) home.findViewById(R.id.et_name)).setText("Rina Begum");
        ((EditText) home.findViewById(R.id.et_address)).setText("House 7, Road 3, Banani");
        home.findViewById(R.id.update).performClick();
        // The save goes to the server, so detail() is polled until the new name lands; the address
        // from the same save is checked afterwards.
        Host.waitFor(() -> detail().get("name").getAsString().equals("Rina Begum"));
        assertEquals("House 7, Road 3, Banani", detail().get("address").getAsString());

        home.findViewById(R.id.fb_upload_image).performClick();
        // The upload button starts an activity for result, and its request intent is captured so
        // the test can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 8x8 PNG is registered at the content Uri, so the app can open that Uri for reading
        // through its content resolver.
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Answers with RESULT_OK and the photo Uri as the result intent's data, the way an image
        // picker returns its choice.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Host.waitFor(() -> "Image Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("uploads/user1.jpg", detail().get("image").getAsString());
        assertEquals("Rina Begum", detail().get("name").getAsString()); // the saved edit stays
    }

    @Test
    public void offersInTheirTwoTabs() {
        // Offers 1 and 3 are accepted, and only offer 3 is approved.
        Host.call("GET", "api/user/accept_offer/1?api_token=" + rider, null);
        Host.call("GET", "api/user/accept_offer/3?api_token=" + rider, null);
        Host.server.approveOffer(Host.PHONE, 3);
        HomeActivity home = more();
        Rider.press(home, R.id.more_page_offer);
        // Row counts include views whose visibility is GONE, so each tab holds two rows even
        // though only some of them are shown.
        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.offer_recyclerview)).size() == 2
                && Rider.rows(home.findViewById(R.id.accepted_recyclerview)).size() == 2);
        assertEquals("Dhaka - Savar", Rider.text(Rider.rows(home.findViewById(R.id.offer_recyclerview)).get(0), R.id.city));
        assertEquals(View.GONE, Rider.rows(home.findViewById(R.id.offer_recyclerview)).get(1).getVisibility());
        List<View> accepted = Rider.rows(home.findViewById(R.id.accepted_recyclerview));
        assertEquals(View.GONE, accepted.get(0).getVisibility());
        // In the accepted tab only the second row, Rajshahi - Paba, is visible.
        assertEquals(View.VISIBLE, accepted.get(1).getVisibility());
        assertEquals("Rajshahi - Paba", Rider.text(accepted.get(1), R.id.city));
    }

    @Test
    public void notificationsShareAndEarnAndAbout() {
        // Ride 1 asks for car_type_id 6; both drivers below come online with type 6 and bid on it.
        Host.call("POST", "api/user/ride?api_token=" + rider, "{\"starting_address\":\"Banani\",\"ending_address\":\"Motijheel\","
                + "\"starting_lat\":\"23.79\",\"starting_lon\":\"90.40\",\"car_type_id\":6}");
        for (String[] d : new String[][]{{"Karim", "01811000002", "110"}, {"Rahim", "01811000003", "95"}}) {
            String t = Rider.onlineDriver(d[0], d[1], 6);
            Host.call("POST", "api/driver/bidding?api_token=" + t, "{\"ride_id\":\"1\",\"amount\":\"" + d[2] + "\"}");
        }
        Rider.register(false, "Sumi", "01911000009", 0, Host.PHONE);
        HomeActivity home = more();

        Rider.press(home, R.id.more_page_notification);
        // Karim bids first and Rahim second, so the list is expected newest first, with Rahim at
        // index 0.
        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.rv_notification)).size() == 2);
        List<View> notes = Rider.rows(home.findViewById(R.id.rv_notification));
        assertTrue(Rider.text(notes.get(0), R.id.notification_message).startsWith("Rahim bid 95 Taka"));
        assertTrue(Rider.text(notes.get(1), R.id.notification_message).startsWith("Karim bid 110 Taka"));

        Rider.press(home, R.id.user_menu_more);
        Rider.press(home, R.id.more_page_share);
        // The referral code shown is the rider's own phone number, the value Sumi passed when she
        // registered.
        assertEquals(Host.PHONE, Rider.text(home, R.id.code));
        Host.waitFor(() -> Rider.rows(home.findViewById(R.id.ref_recyclerview)).size() == 1);
        assertEquals("50.0", Rider.text(home, R.id.total_income));
        assertEquals("Sumi", Rider.text(Rider.rows(home.findViewById(R.id.ref_recyclerview)).get(0), R.id.name));
        home.findViewById(R.id.bt_invite).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, the way a chooser intent
        // does, so the text is read from that inner intent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Host.PHONE));

        Rider.press(home, R.id.user_menu_more);
        Rider.press(home, R.id.more_page_about);
        // About replaces More, and about_back brings More back.
        assertTrue(Rider.shown(home) instanceof UserAboutUsFragment);
        Rider.press(home, R.id.about_back);
        assertTrue(Rider.shown(home) instanceof MoreFragment);
    }

    @Test
    public void feedbackSentAndAnEmptyOneRefused() {
        HomeActivity home = more();
        Rider.press(home, R.id.more_page_feedback);
        // An empty field only raises a toast; since the final list holds one entry, nothing was
        // sent for this attempt.
        home.findViewById(R.id.next).performClick();
        assertEquals("Please Enter the Feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_feedback)).setText("Driver was on time");
        home.findViewById(R.id.next).performClick();
        Host.waitFor(() -> "Thanks For Your Feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The server records each piece of feedback as the phone number, a colon and the text.
        assertEquals(List.of(Host.PHONE + ": Driver was on time"), Host.server.feedback);
    }

    @Test
    public void emergencyAndCustomerCareCallsThenLogoutToSplash() {
        HomeActivity home = more();
        home.findViewById(R.id.more_page_emergency).performClick();
        assertEquals("tel: 999", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.more_page_customercare).performClick();
        assertEquals("tel: 01000000000", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.more_page_logout).performClick();
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getFlags() + "", (splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // back leads nowhere
        // After logout the local status row is expected to hold 0 in its second column and 2 in
        // its third; try-with-resources closes the cursor.
        try (Cursor c = new localDatabase(home).getStatus()) {
            c.moveToFirst();
            assertEquals(0, c.getInt(1));
            assertEquals(2, c.getInt(2));
        }
    }
}
