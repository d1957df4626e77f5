package velvenix.com.User.AUTHENTICATION;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.R;
import velvenix.com.User.AUTHENTICATION.Fragments.PhonenoFragment;

/**
 * Sign-in host for both roles. It starts on the phone number step; the later steps (rider
 * registration, driver vehicle selection and account form) replace frame_layout in turn.
 */
public class AuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        SetFragment(new PhonenoFragment());
    }

    private void SetFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }
}
