/*
 * Runs the waiting screen for a ride request while drivers place bids. Arguments supply ride_id
 * and request_car, and the host's bottom menu is disabled for the wait. A Timer polls getBidding
 * every 10 s and rebuilds the bid list. Alongside it a pausable two-minute countdown runs, and
 * when it ends CheckRidePosition asks about the ride, which can lead to CancelRide and a times-up
 * dialog that returns to HomeFragment. The map only centres on the last known location, with
 * gestures off. onDestroyView stops the poller and the countdown, so neither outlives the view.
 */
package velvenix.com.User.HOME.Biding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.Ride.Bid.biddingResponse;
import velvenix.com.Network.Response.Ride.check.rideCheckResponse;
import velvenix.com.Network.Response.Ride.check.rideCheckdata;
import velvenix.com.R;
import velvenix.com.User.Adapter.biddingAdapter;
import velvenix.com.User.HOME.HomeActivity;
import velvenix.com.User.HOME.HomeFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BidingFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    View view;
    GoogleMap gMap;
    private RecyclerView recyclerView;
    private ourClient ourClient;
    private  String api_token,ride_id,request_car;
    private  SharedPreferences pref;
    private TextView tv_minute;
    /**
     * Rebuilt each time TimesUpAlert runs rather than reused.
     */
    private AlertDialog Times_up;
    /**
     * Public and reassigned by MyCountDownTimer.resume, so after a pause it refers to a new
     * instance. getBid passes whatever instance is current when it builds each adapter.
     */
    public MyCountDownTimer countDownTimer;
    private Timer bidTimer;
    private TextView car_title;
    private BottomNavigationView bottomNavigationView;



    //from here our map objects

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 11;
    private Location location;
    private Double currentLat, currentLong;
    FusedLocationProviderClient fusedLocationProviderClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_biding, container, false);
        // The map is a child fragment declared in the layout. getMapAsync calls onMapReady later,
        // once the map exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        tv_minute = view.findViewById(R.id.tv_minute);
        recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The bottom bar belongs to the activity's layout, not this fragment's.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_nav);
        // The menu items stay disabled until the countdown's onFinish turns them back on. No other
        // place here re-enables them.
        setBottomMenuEnabled(false);


        view.findViewById(R.id.back).setOnClickListener(this);
        // ride_id is later parsed with Integer.valueOf in getBid and CancelRide, so it has to be a
        // decimal integer string or those calls throw NumberFormatException.
        ride_id = getArguments().getString("ride_id");
        Log.d("Bride_id",ride_id);
        car_title = view.findViewById(R.id.car_title);
        request_car = getArguments().getString("request_car");


        pref = Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token = pref.getString("api_token","");

        Log.d("ride_id",ride_id);

        ourClient = connection_setup.cteateService(ourClient.class);

        // The task runs on the Timer's background thread and only enqueues the request.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getBid();
            }
        };
        // The first poll runs at once (delay 0), then every 10000 ms on the Timer's own thread.
        // Retrofit's enqueue hands the callbacks to the main thread on Android, so getBid's view
        // updates run there. Both timers stop when the view is destroyed.
        bidTimer = new Timer();
        bidTimer.schedule(timerTask,0,10000);

        // The placeholder stays up until a poll returns 200 with bids.
        view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        //show the requested vehicle type
        SetTitle();




        // Sets a 120000 ms (two-minute) total with one tick per 1000 ms. The count starts right
        // away, before onResume.
        countDownTimer = new MyCountDownTimer(120000, 1000);
        startTimer();






        return view;
    }

    /**
     * Stops the bid polling and the countdown, and restores the host's bottom bar when this view is
     * torn down. The bar is skipped when the fragment is already detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bidTimer.cancel();
        countDownTimer.cancel();
        HomeActivity hostingActivity = (HomeActivity)getActivity();
        if(hostingActivity!=null){
            hostingActivity.hideBottomBar(false);
        }
    }

    /**
     * Each of the codes "1" to "6" has its own fixed title. Any other code leaves the title from
     * the layout.
     */
    private void SetTitle() {

        if(request_car.equals("1")){
            car_title.setText("\u09aa\u09cd\u09b0\u09be\u0987\u09ad\u09c7\u099f \u0995\u09be\u09b0 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
        else if(request_car.equals("2")){
            car_title.setText("\u099f\u09cd\u09b0\u09be\u0995 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
        else if(request_car.equals("3")){
            car_title.setText("\u09b8\u09bf\u098f\u09a8\u099c\u09bf \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
        else if(request_car.equals("4")){
            car_title.setText("\u09b0\u09bf\u0995\u09cd\u09b8\u09be \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
        else if(request_car.equals("5")){
            car_title.setText("\u09ae\u09be\u0987\u0995\u09cd\u09b0\u09cb\u09ac\u09be\u09b8 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
        else if(request_car.equals("6")){
            car_title.setText("\u09ac\u09be\u0987\u0995 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09bf\u0982");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the countdown and keeps the time left, since CountDownTimer itself cannot pause.
        countDownTimer.pause();
    }
    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the pause flag is still false, so the timer already started in
        // onCreateView keeps running untouched.
        countDownTimer.resume();
    }


    /**
     * Adds pause and resume on top of CountDownTimer by cancelling and later starting a fresh
     * timer with the time that was left.
     */
    public class MyCountDownTimer extends CountDownTimer {

        private boolean pause;
        /**
         * Set to the full duration at construction, updated on every tick and set to 0 on finish,
         * so a finished countdown is never restarted.
         */
        private long left;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            left = millisInFuture;
        }

        public void pause() {
            pause = true;
            cancel();
        }

        // A paused countdown that has not finished goes on with the time it had left, as a new
        // timer in countDownTimer.
        public void resume() {
            if (pause && left > 0) {
                // For example, a pause with 45000 ms left starts a new 45000 ms timer. The old
                // instance only clears its flag below.
                countDownTimer = new MyCountDownTimer(left, 1000);
                countDownTimer.start();
            }
            pause = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            left = millisUntilFinished;
            // Minutes, then the seconds left over, without zero padding. For example, 65000 ms
            // shows "1 : 5" and 120000 ms shows "2 : 0".
            tv_minute.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            Log.d("response","finish is calling");
            left = 0;
            // Time is up, so the server is asked about the ride before the menu is unlocked.
            CheckRidePosition();
            setBottomMenuEnabled(true);
        }
    }

    //For start Timer
    private void startTimer() {
        // The back view is hidden for the rest of this view's life, so the wait can only be left
        // through the times-up dialog or other navigation.
        view.findViewById(R.id.back).setVisibility(View.GONE);



        countDownTimer.start();

    }


    private void CheckRidePosition() {
        Call<rideCheckResponse> call = ourClient.userRideCheck(api_token);
        call.enqueue(new Callback<rideCheckResponse>() {
            @Override
            public void onResponse(Call<rideCheckResponse> call, Response<rideCheckResponse> response) {
               // Only a 200 answer is acted on. A ride type of "2" is cancelled, any other type is
               // only logged, and codes other than 200 do nothing at all, with no dialog.
               if(response.code() == 200){
                   Log.d("response",response.body().getStatus());
                  rideCheckdata commingData = response.body().getData();
                   if(commingData.getRide_type().equals("2")){
                       Log.d("ride","Yes we are tring to cancel this ride");
                       CancelRide(ride_id);
                   }
                   else {
                       Log.d("ride",commingData.getRide_type());
                   }
               }
            }

            @Override
            public void onFailure(Call<rideCheckResponse> call, Throwable t) {
                // A connection failure skips the cancel request and goes straight to the dialog.
                TimesUpAlert();
            }
        });
    }

    /**
     * Every outcome ends in TimesUpAlert, whether the server answers 201, another code or fails to
     * connect. The user sees the same dialog either way.
     */
    private void CancelRide(String ride_id) {
        Call<authResponse> call = ourClient.cancelRide(api_token,Integer.valueOf(ride_id));
        call.enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                if(response.code() == 201){
                    Log.d("response","ride cancel");
                    TimesUpAlert();
                }
                else{
                    Log.d("response","ride not cancel"+response.code());
                    TimesUpAlert();
                }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {
                Log.d("response","ride cancel Failed Connection");
                TimesUpAlert();
            }
        });
    }

    private void TimesUpAlert() {
        // Needs the fragment to still be attached, because the builder and inflater both use
        // getActivity.
        Times_up = new AlertDialog.Builder(getActivity()).create();
        // This local view shadows the fragment's view field within this method.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_ride_found,null);
        Times_up.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Times_up.setCancelable(false);
        Button ok = view.findViewById(R.id.ok);
        // The dialog is not cancelable, so this button is the only way out. Replacing the fragment
        // then destroys this view, and onDestroyView stops both timers.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Times_up.dismiss();
                SetFragment(new HomeFragment());
            }
        });


        Times_up.setView(view);
        Times_up.show();

    }

    private void getBid() {

        // The request is rebuilt on every tick, so each poll reads the current api_token and
        // ride_id.
        Call<biddingResponse> call = ourClient.getBidding(api_token,Integer.valueOf(ride_id));
        call.enqueue(new Callback<biddingResponse>() {
            @Override
            public void onResponse(Call<biddingResponse> call, Response<biddingResponse> response) {
                if(response.code() == 200){
                    Log.d("response","we get the bidding");
                    view.findViewById(R.id.image_view).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Each 200 answer replaces the whole adapter with the new list, so the list
                    // always matches the latest poll.
                    recyclerView.setAdapter(new biddingAdapter(response.body().getData(),getActivity(),countDownTimer));

                }
                else if(response.code() == 404){

                    // A 404 means no bids yet, and the list goes back to the placeholder.
                    view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Log.d("response","No One Bid");

                }
                else {
                    // Other codes and connection failures only log, leaving the last shown list in
                    // place.
                    Log.d("response","Faield to get data"+response.code());
                }
            }

            @Override
            public void onFailure(Call<biddingResponse> call, Throwable t) {
                Log.d("response","Failed Connection to get the bidding");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                SetFragment(new HomeFragment());
                break;
        }

    }

    private void SetFragment(Fragment fragment) {
        FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
        fr.replace(R.id.frame_layout, fragment);
        // Allows the replace from network and dialog callbacks that may run after the activity has
        // saved its state. The transaction can then be lost on restore, but it does not throw.
        fr.commitAllowingStateLoss();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


        }

        // The location dot starts off and is switched on below only if at least one location
        // permission is held.
        gMap.setMyLocationEnabled(false);


        // A style that fails to parse returns false, and a missing resource throws
        // NotFoundException. Both are only logged, and the map keeps its default style.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.style_json));

            if (!success) {
                Log.e("MapsActivity", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MapsActivity", "Can't find style.", e);
        }


        // If neither location permission is held, checkPermission asks for it. Otherwise the
        // location dot is shown.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermission();

        } else {
            gMap.setMyLocationEnabled(true);
        }
        gMap.getUiSettings().setMapToolbarEnabled(false);



        // All gestures are off, so the map is for display only and its camera is moved only by
        // GetCurrentLocation.
        gMap.getUiSettings().setAllGesturesEnabled(false);
        gMap.getUiSettings().setScrollGesturesEnabled(false);



        // The camera is moved only if at least one location permission is held when the map
        // becomes ready.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else {
            //show our current location
            GetCurrentLocation();
        }


    }




    private void GetCurrentLocation() {
        Log.d("debug","Now We want to show our current location");


        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // getLastLocation returns a cached fix and can succeed with a null result when no fix is
        // known.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnCompleteListener(new OnCompleteListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onComplete(@NonNull Task task) {

                // A failed task leaves the camera at its default position.
                if (task.isSuccessful()) {
                    try {
                        Log.d("debug","Now We get our Current Location");
                        // A null result makes getLatitude throw. The catch below logs it and the
                        // camera stays where it was.
                        location = (Location) task.getResult();
                        currentLat = location.getLatitude();
                        currentLong = location.getLongitude();
                        Log.d("latlon", String.valueOf(currentLat + currentLong));
                        // Zoom level 15 is centred on the last known position.
                        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLong), 15));


                    } catch (Exception e) {
                        Log.d("ex", String.valueOf(e));
                    }


                }
            }
        });

    }


    /**
     * If neither permission is held, this asks only for fine location with
     * MY_PERMISSIONS_REQUEST_LOCATION and returns. If at least one is held, it shows a dialog
     * whose ok asks for both.
     */
    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            return;
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Permission")
                    .setMessage("Please Give the Location Access")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Sets every bottom menu item's enabled state.
     */
    private void setBottomMenuEnabled(boolean enabled){
        // Walks every item of the activity's bottom menu and sets each one to the same state.
        for(int i=0;i<bottomNavigationView.getMenu().size();i++){
            bottomNavigationView.getMenu().getItem(i).setEnabled(enabled);
        }
    }


}
