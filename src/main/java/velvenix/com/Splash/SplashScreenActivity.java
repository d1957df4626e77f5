/*
 * Runs the launch screen: it reads the stored login row, jumps straight to the user or driver home
 * when that row says logged in, and otherwise waits three seconds, checks four runtime permissions
 * and reveals the role buttons. The device number and the last known location are written into the
 * "MyPref" preferences through one shared editor. Each permission request ends by replacing this
 * activity with a fresh copy, so the whole sequence starts again. The buttons store the chosen
 * role, then open a home screen or authentication depending on the loggedIn and userType values
 * read at startup.
 */
package velvenix.com.Splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;
import velvenix.com.User.HOME.HomeActivity;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Set in GetCurrentLocation and copied as strings into the "lat" and "lon" preferences.
     */
    private Double currentLat, currentLong;
    private Location location;
    GoogleMap gMap;
    FusedLocationProviderClient fusedLocationProviderClient;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    localDatabase localDatabase;
    /**
     * Status and type columns of the stored row, held as text. "1" with "0" means a logged-in user
     * and "1" with "1" a logged-in driver. Both stay null when the table has no rows.
     */
    private String loggedIn, userType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // One editor is kept and reused for every write in this activity.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called once the map is ready, and that callback is what starts the
        // location lookup.
        mapFragment.getMapAsync(this);
        MapsInitializer.initialize(this);
        imageView = findViewById(R.id.logo);
        findViewById(R.id.bt_user).setOnClickListener(this);
        findViewById(R.id.bt_driver).setOnClickListener(this);
        startAnimation();
        // This runs before the timer starts. If the stored row says logged in, a home screen opens
        // at once and this activity finishes, so the timer leaves it alone.
        LocalDbWork();
        // A three-second delay; the ticks do nothing and only onFinish acts.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // isFinishing is true once a home screen or a permission restart has finished this
                // instance, so the check is skipped then.
                if (!isFinishing()) CheckDeviceNumber();

            }
        }.start();

    }

    /**
     * Phone number from TelephonyManager, kept only until it is saved under "deviceNumber".
     */
    private String deviceNumber;

    /**
     * Acts only when all four permissions are granted; otherwise checkPermission has already sent
     * a request and this method just shows a toast. With them granted, it saves the line number,
     * or "0" when the number is null or empty, and in both cases swaps the logo for the rl_system
     * layout that holds the role buttons.
     */
    private void CheckDeviceNumber() {
        if (checkPermission()) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceNumber = telephonyManager.getLine1Number();
            if (!TextUtils.isEmpty(deviceNumber)) {
                Log.d("deviceNumber", deviceNumber);
                editor.putString("deviceNumber", deviceNumber);
                editor.apply();
                imageView.setVisibility(View.GONE);
                findViewById(R.id.rl_system).setVisibility(View.VISIBLE);


            } else {
                Log.d("deviceNumber", "not found");
                // A missing or empty number is stored as "0" rather than left out.
                editor.putString("deviceNumber", "0");
                editor.apply();
                imageView.setVisibility(View.GONE);
                findViewById(R.id.rl_system).setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(SplashScreenActivity.this, "Please Enter the Permission", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads every row of the status table. A logged-in row with type "0" opens HomeActivity and
     * one with type "1" opens DriverHomeActivity, each finishing this activity. Any other values
     * leave the splash running and keep loggedIn and userType for onClick. On a fresh install the
     * seeded row reads status "0" and type "3", so the splash stays.
     */
    private void LocalDbWork() {
        localDatabase = new localDatabase(this);
        Cursor c = localDatabase.getStatus();
        if (c.getCount() == 0) {
            Log.d("localdatabase", "Database There but no data found");
        } else {
            while (c.moveToNext()) {
                // Indexes follow the table order id, status, type, so 1 is status and 2 is type;
                // getString returns the stored integers as text such as "1".
                loggedIn = c.getString(1);
                userType = c.getString(2);
                if (loggedIn.equals("1") && userType.equals("0")) {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                } else if (loggedIn.equals("1") && userType.equals("1")) {
                    Intent intent = new Intent(SplashScreenActivity.this, DriverHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
        // The loop runs over all rows even after finish() is called, so the fields keep the values
        // of the last row read.
        c.close();


    }

    /**
     * Plays splash_anim on the logo and, through the listener, loads and starts a fresh copy each
     * time one ends.
     */
    public void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.splash_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restart the animation so the logo keeps animating
                Animation animation1 = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.splash_anim);
                // Passing the same listener makes every later copy restart itself too, so the loop
                // has no end of its own.
                animation1.setAnimationListener(this);
                imageView.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
    }

    private ImageView imageView;

    @Override
    public void onClick(View view) {

        // Both buttons record the role and reset that role's live status to "0", then open the
        // matching home screen only if the startup row was logged in with that role's type. Any
        // other state, including a login of the other type, goes to AuthenticationActivity. This
        // activity stays open behind the new screen.
        switch (view.getId()) {
            case R.id.bt_driver:
                editor.putString("role", "driver");
                editor.putString("driverLiveStatus", "0");
                editor.apply();

                if (loggedIn.equals("1") && userType.equals("1")) {
                    Intent intent = new Intent(SplashScreenActivity.this, DriverHomeActivity.class);
                    startActivity(intent);
                    Log.d("localdatabase", "Logged In");

                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, AuthenticationActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.bt_user:
                editor.putString("role", "user");
                editor.putString("userLiveStatus", "0");
                editor.apply();

                if (loggedIn.equals("1") && userType.equals("0")) {

                    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(intent);
                    Log.d("localdatabase", "Logged In");


                } else {
                    Log.d("localdatabase", "Logged Out");

                    Intent intent = new Intent(SplashScreenActivity.this, AuthenticationActivity.class);
                    startActivity(intent);
                }
                break;

        }

    }

    /**
     * Its value only has to match between requestPermissions and onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Returns true only when fine location, phone state, coarse location and call phone are all
     * granted. Otherwise it sends a request for all four and returns false at once, before the
     * user answers.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            // If a rationale should be shown for any of the four, a dialog comes first and the
            // request is sent from its ok button; otherwise the request goes out directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {

                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Please Accept The Permissions")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(SplashScreenActivity.this,
                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                                                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_LOCATION);

                                // A fresh splash is started together with the request and
                                // replaces this one. overridePendingTransition(0, 0) hides the
                                // switch.
                                startActivity(new Intent(SplashScreenActivity.this, SplashScreenActivity.class));
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_LOCATION);
            }

            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whether granted or denied, a new splash replaces this one, so the timer and the
        // permission check run again from the start.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            startActivity(new Intent(SplashScreenActivity.this, SplashScreenActivity.class));
            finish();


        }
    }

    /**
     * Turns off the my-location layer and starts the last-location lookup; the map is used for
     * nothing else here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        gMap.setMyLocationEnabled(false);
        GetCurrentLocation();
    }

    /**
     * Asks the fused provider for its cached last location and, on success, saves latitude and
     * longitude as strings under "lat" and "lon". The task can succeed with a null result;
     * getLatitude then throws, the catch logs it and nothing is saved. A failed task is ignored.
     */
    private void GetCurrentLocation() {
        Log.d("debug", "Now We want to show our current location");
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                if (task.isSuccessful()) {
                    Log.d("debug", "Now We get our Current Location");
                    try {
                        location = (Location) task.getResult();
                        currentLat = location.getLatitude();
                        currentLong = location.getLongitude();
                        // The two Doubles are added before being turned into text, so 12.5 and
                        // 77.5 log "90.0".
                        Log.d("latlon", String.valueOf(currentLat + currentLong));
                        editor.putString("lat", String.valueOf(currentLat));
                        editor.putString("lon", String.valueOf(currentLong));
                        editor.apply();
                    } catch (Exception ex) {
                        Log.d("ex", String.valueOf(ex));
                    }

                }
            }
        });

    }

}
