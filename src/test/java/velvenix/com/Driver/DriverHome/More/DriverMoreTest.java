/*
 * Walks the driver's More page and the screens it opens: details and points, profile, logout back
 * to the splash's role buttons, share-and-earn with its withdrawal request, feedback, about,
 * notifications and income history. setUp registers the driver and two riders whose third argument
 * is the driver's number; the page then shows 100 points and two referral rows. openMore signs in
 * and waits for the driver's name before a test taps further, and list contents are read with
 * DriverFixtures.rows on a tall screen so every row is laid out.
 */
package velvenix.com.Driver.DriverHome.More;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvenix.com.Driver.DriverHome.DriverFixtures.rows;
import static velvenix.com.Driver.DriverHome.DriverFixtures.tap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.Splash.SplashScreenActivity;

/** The driver's More page and the pages it opens. Two riders joined with the driver's number (100 points). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row laid out
public class DriverMoreTest {

    private static final String DRIVER = DriverFixtures.DRIVER;
    /**
     * Rider and driver tokens, used to create completed rides.
     */
    private String rider, driver;
    private DriverHomeActivity home;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(DRIVER);
        driver = DriverFixtures.completedDriver("Karim", DRIVER);
        rider = DriverFixtures.rider("Rina", "01911000001", DRIVER);
        DriverFixtures.rider("Sumi", "01911000002", DRIVER);
    }

    private void openMore() {
        home = DriverFixtures.signIn(DRIVER);
        tap(home, R.id.menu_more);
        // The name appears only after the More page's details request has answered.
        Host.waitFor(() -> text(R.id.tv_name).equals("Karim"));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsAndProfileThenLogsOutToTheRoleButtons() {
        openMore();
        assertEquals(DRIVER, text(R.id.tv_phone));
        // The message argument shows the actual text if the check fails; 100.0 comes from the two
        // referring riders.
        assertTrue(text(R.id.tv_point), text(R.id.tv_point).endsWith(" 100.0"));

        tap(home, R.id.more_page_profile);
        assertEquals("Karim", text(R.id.et_name));
        assertEquals("d@x.bd", text(R.id.et_email));
        assertEquals(DRIVER, text(R.id.et_phone));
        assertEquals("Axio", text(R.id.et_tran));
        tap(home, R.id.back);

        Host.waitFor(() -> text(R.id.tv_name).equals("Karim"));
        tap(home, R.id.more_page_logout);
        // Logout must start its next activity with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return
        // to the signed-in screens.
        assertTrue((shadowOf(home).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SplashScreenActivity splash = Host.startedActivity(home, SplashScreenActivity.class);
        // After the splash's 3.1 s, a signed-out app shows the role buttons and starts nothing by
        // itself.
        Host.idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_system).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void shareAndEarnListsReferralsAndWithdrawsOnce() {
        openMore();
        tap(home, R.id.more_page_share);
        RecyclerView list = home.findViewById(R.id.ref_recyclerview);
        Host.waitFor(() -> rows(list, R.id.name).size() == 2);
        assertEquals(Arrays.asList("Rina", "Sumi"), rows(list, R.id.name));
        assertEquals("100.0", text(R.id.total_income));
        assertEquals(DRIVER, text(R.id.code));

        tap(home, R.id.withdraw);
        // The first withdrawal request is accepted.
        Host.waitFor(() -> "Request Submited".equals(ShadowToast.getTextOfLatestToast()));

        // A third referring rider raises the total from 100.0 to 150.0, 50 per referral.
        DriverFixtures.rider("Mita", "01911000003", DRIVER);
        tap(home, R.id.back);
        tap(home, R.id.more_page_share);
        Host.waitFor(() -> text(R.id.total_income).equals("150.0"));
        home.findViewById(R.id.withdraw).performClick();
        home.findViewById(R.id.back).performClick(); // left before the answer
        // Pending fragment transactions are run so the share screen is gone before the
        // withdrawal's answer arrives.
        home.getSupportFragmentManager().executePendingTransactions();
        Host.runFor(1500);
        // The latest toast is still the first request's, so the answer that came back after
        // leaving showed nothing.
        assertEquals("Request Submited", ShadowToast.getTextOfLatestToast());

        tap(home, R.id.more_page_share);
        Host.waitFor(() -> text(R.id.total_income).equals("150.0"));
        tap(home, R.id.withdraw);
        // A further withdrawal is refused while a request waits for approval.
        Host.waitFor(() -> "Request Already Submited ! Please wait For Approval".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        openMore();
        tap(home, R.id.more_page_feedback);
        tap(home, R.id.next);
        // Empty feedback is refused with a toast, without any network wait.
        assertEquals("Please Enter the Feedback", ShadowToast.getTextOfLatestToast());

        ((EditText) home.findViewById(R.id.et_feedback)).setText("Good app");
        tap(home, R.id.next);
        Host.waitFor(() -> "Thanks For Your Feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each feedback as the sender's number and the text.
        assertEquals(Collections.singletonList(DRIVER + ": Good app"), Host.server.feedback);
    }

    @Test
    public void aboutNotificationsAndIncomeHistoryShowTheirContent() {
        // Two rides completed today, of 250 and 120, for the notifications and the income total
        // below.
        DriverFixtures.completedRide(rider, driver, "Mirpur", "Gulshan", "250", 0);
        DriverFixtures.completedRide(rider, driver, "Uttara", "Banani", "120", 0);
        openMore();
        tap(home, R.id.more_page_about);
        tap(home, R.id.about_back);
        Host.waitFor(() -> text(R.id.tv_name).equals("Karim"));

        tap(home, R.id.more_page_notification);
        TabHost tabs = home.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // the notifications tab (Robolectric's TabHost draws no tab buttons)
        RecyclerView notes = home.findViewById(R.id.rv_notification);
        Host.waitFor(() -> rows(notes, R.id.notification_message).size() == 4);
        // The newest notification, for the later ride, must be at the top.
        assertEquals("Ride Uttara - Banani completed: 120 Taka", rows(notes, R.id.notification_message).get(0));

        tap(home, R.id.menu_more);
        Host.waitFor(() -> text(R.id.tv_name).equals("Karim"));
        tap(home, R.id.more_income_history);
        RecyclerView rides = home.findViewById(R.id.RecyclerView);
        Host.waitFor(() -> rows(rides, R.id.starting_address).size() == 2);
        // 370.00 is 250 + 120.
        assertEquals("Total - 370.00 BDT", text(R.id.total_income));
        assertEquals(Arrays.asList("Uttara", "Mirpur"), rows(rides, R.id.starting_address));
    }

    @Test
    public void incomeHistoryFiltersByDays() {
        DriverFixtures.completedRide(rider, driver, "Mirpur", "Gulshan", "250", 20);
        openMore();
        tap(home, R.id.more_income_history);
        RecyclerView rides = home.findViewById(R.id.RecyclerView);
        Host.waitFor(() -> rows(rides, R.id.starting_address).size() == 1);
        // The only ride is 20 back, so the seven-day window hides the list and shows the image
        // instead.
        tap(home, R.id.seven);
        Host.waitFor(() -> rides.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_view).getVisibility());
    }
}
