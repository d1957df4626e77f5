/*
 * Hosts the driver's main screen: a single frame_layout container whose fragment is swapped by the
 * bottom navigation bar, starting with the home page. A fresh fragment instance is built on every
 * switch, so no fragment keeps its state across tabs. The activity also holds a list of rejected
 * ride ids that outlives those fragment swaps and is reached through AddReject and checkReject.
 * The back key is swallowed, so leaving this screen depends on navigation inside the fragments.
 */
package velvenix.com.Driver.DriverHome;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import velvenix.com.Driver.DriverHome.Home.DriverAcceptedBiddingFragment;
import velvenix.com.Driver.DriverHome.Home.DriverHistoryFragment;
import velvenix.com.Driver.DriverHome.Home.HomePageFragment;
import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.R;

import java.util.ArrayList;

public class DriverHomeActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigationView;
    /**
     * Lives as long as this activity instance, so ids added here survive fragment replacement; it
     * is created just after the first SetFragment call, but that commit runs only after onCreate
     * returns, so the list exists before the fragment's view is built.
     */
    public ArrayList<String> rejected_ride;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_home);
        SetFragment(new HomePageFragment());
        bottomNavigationView = findViewById(R.id.bottom_nav);
        rejected_ride= new ArrayList<>();
        // Returning true marks the tapped item as selected; an unknown id returns false and leaves
        // the bar unchanged.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
           switch (item.getItemId()){
               case R.id.menu_biding:SetFragment(new DriverAcceptedBiddingFragment());return true;
               case R.id.menu_history:SetFragment(new DriverHistoryFragment());return true;
               case R.id.menu_home:SetFragment(new HomePageFragment());return true;
               case R.id.menu_more:SetFragment(new DriverMoreFragment());return true;
               default:
                   return false;
           }

        });
    }
    /**
     * Appends without checking, so the same id can be stored more than once; checkReject is
     * unaffected because contains only needs one match.
     */
    public void AddReject(String rejected_id){
        rejected_ride.add(rejected_id);
    }
    // true if the ride has not been rejected yet
    public boolean checkReject(String id){
        return !rejected_ride.contains(id);
    }

    /**
     * super is not called, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * replace drops whatever fragment currently sits in frame_layout, and with no back-stack entry
     * there is nothing for the back key to return to.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }
}
