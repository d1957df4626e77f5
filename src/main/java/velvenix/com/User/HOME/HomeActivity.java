package velvenix.com.User.HOME;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import velvenix.com.R;
import velvenix.com.User.HOME.Biding.AcceptBidFragment;
import velvenix.com.User.HOME.More.MoreFragment;

/**
 * Rider's main screen. The bottom bar swaps HomeFragment, the accepted ride and MoreFragment into
 * frame_layout; BidingFragment locks the bar's items while it counts down.
 */
public class HomeActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SetFragment(new HomeFragment());
        bottomNavigationView = findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()){
                case R.id.user_menu_home:SetFragment(new HomeFragment());return true;
                case R.id.user_menu_ride:SetFragment(new AcceptBidFragment());return true;
                case R.id.user_menu_more:SetFragment(new MoreFragment());return true;
                default:
                    return false;
            }
        });
    }

    /**
     * true hides the bottom bar, false shows it again.
     */
    public void hideBottomBar(boolean isHidden){
        bottomNavigationView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty and without super, as on the driver's home, so back does not leave the rider's home.
     */
    @Override
    public void onBackPressed() {
    }

    private void SetFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }
}
