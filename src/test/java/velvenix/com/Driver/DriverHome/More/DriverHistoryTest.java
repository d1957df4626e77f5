/*
 * Checks the ride history reached from the bottom bar: order, amounts, the 7, 15 and 30 day
 * filters, and the placeholder image shown when a window holds no rides. Rides are put on the
 * server before sign-in, and rows are read with DriverFixtures.rows from the laid-out rows; the
 * tall screen keeps every row laid out so those counts are complete.
 */
package velvenix.com.Driver.DriverHome.More;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static velvenix.com.Driver.DriverHome.DriverFixtures.rows;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import velvenix.com.Driver.DriverHome.DriverFixtures;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;

/** The driver's past rides from the bottom bar's history, with the 7/15/30-day filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row laid out
public class DriverHistoryTest {

    private static final String DRIVER = DriverFixtures.DRIVER;
    /**
     * Tokens of the rider and the completed driver, both passed to completedRide.
     */
    private String rider, driver;

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(DRIVER);
        rider = DriverFixtures.rider("Rina", "01911000001", "");
        driver = DriverFixtures.completedDriver("Karim", DRIVER);
    }

    @Test
    public void listsPastRidesAndFiltersByDays() {
        // The last arguments are 20, 10 and 0; the filter counts below treat them as days back, so
        // seven keeps one ride, fifteen keeps two and thirty keeps all three.
        DriverFixtures.completedRide(rider, driver, "Mirpur", "Gulshan", "250", 20);
        DriverFixtures.completedRide(rider, driver, "Uttara", "Banani", "180", 10);
        DriverFixtures.completedRide(rider, driver, "Dhanmondi", "Motijheel", "120", 0);
        DriverHomeActivity home = DriverFixtures.signIn(DRIVER);
        DriverFixtures.tap(home, R.id.menu_history);
        RecyclerView list = home.findViewById(R.id.RecyclerView);
        Host.waitFor(() -> rows(list, R.id.starting_address).size() == 3);
        // The list runs newest first, the reverse of the order the rides were made.
        assertEquals(Arrays.asList("Dhanmondi", "Uttara", "Mirpur"), rows(list, R.id.starting_address));
        assertEquals(Arrays.asList("120 bdt", "180 bdt", "250 bdt"), rows(list, R.id.tv_amount));

        DriverFixtures.tap(home, R.id.seven);
        // Only the latest ride, the one ending at Motijheel, falls inside seven days.
        Host.waitFor(() -> rows(list, R.id.starting_address).size() == 1);
        assertEquals(Arrays.asList("Motijheel"), rows(list, R.id.ending_address));
        DriverFixtures.tap(home, R.id.fifteen);
        Host.waitFor(() -> rows(list, R.id.starting_address).size() == 2);
        DriverFixtures.tap(home, R.id.thirty);
        Host.waitFor(() -> rows(list, R.id.starting_address).size() == 3);
    }

    @Test
    public void noRidesInTheWindowShowsThePlaceholderUntilAWiderOneFindsSome() {
        // One ride 20 back: inside the thirty-day window, outside the seven-day one.
        DriverFixtures.completedRide(rider, driver, "Mirpur", "Gulshan", "250", 20);
        DriverHomeActivity home = DriverFixtures.signIn(DRIVER);
        DriverFixtures.tap(home, R.id.menu_history);
        RecyclerView list = home.findViewById(R.id.RecyclerView);
        Host.waitFor(() -> rows(list, R.id.starting_address).size() == 1);

        DriverFixtures.tap(home, R.id.seven);
        // isShown also needs visible parents, so it checks what the user actually sees.
        Host.waitFor(() -> home.findViewById(R.id.image_view).isShown());
        assertFalse(list.isShown());

        DriverFixtures.tap(home, R.id.thirty);
        Host.waitFor(() -> list.isShown());
        assertEquals(Arrays.asList("Mirpur"), rows(list, R.id.starting_address));
        assertFalse(home.findViewById(R.id.image_view).isShown());
    }
}
