package velvenix.com.Driver.DriverHome.Suspended;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velvenix.com.R;

public class SuspendedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspended);
    }


    @Override
    public void onBackPressed() {
        // Back press is ignored so the user cannot leave this screen.
    }
}
