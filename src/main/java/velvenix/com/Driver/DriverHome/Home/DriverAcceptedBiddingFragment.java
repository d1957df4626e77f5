/*
 * Shows the driver's current ride and moves it from started to completed, then collects a rating
 * for the customer. onCreateView wires the views, shows the placeholder image and fires
 * CheckCurrentRide, whose response fills the customer details, stores the ride id in mainRideId
 * and shows either the start or the end button depending on the ride type. startRide and endRide
 * post that same mainRideId; a successful completion opens a confirmation dialog, whose button
 * opens the rating dialog, which sends the rating and returns to the home fragment. All server
 * calls reuse the token read once from the "MyPref" preferences.
 */
package velvenix.com.Driver.DriverHome.Home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Driver.Response.Ride.Accept.driverAcceptResponse;
import velvenix.com.Driver.Response.Ride.CurrentRide.currentRideData;
import velvenix.com.Driver.Response.Ride.CurrentRide.currentRideResponse;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Rating.ratingResponse;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.Utility.Connection.connection_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverAcceptedBiddingFragment extends Fragment implements View.OnClickListener {

    private ourClient ourClient;
    private String api_token;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private CircleImageView user_image;
    private TextView user_name,starting_address,ending_address,tv_amount;
    private EditText user_phone;
    private RatingBar rating;
    localDatabase localDatabase;
    /**
     * completeAlert is built once in onCreateView and reused for every completion; ratingAlert is
     * rebuilt each time ShowRatingAlert runs.
     */
    private AlertDialog completeAlert,ratingAlert;
    /**
     * Stays 0 until CheckCurrentRide receives a ride of type "3" or "4"; start, complete and
     * rating all send this value.
     */
    private int mainRideId;
    /**
     * The inflated root, kept so the network callbacks can toggle the start, end, main_view and
     * image_view visibility after onCreateView has returned.
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_driver_accepted_bidding, container, false);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        localDatabase=new localDatabase(getActivity());
        ourClient=connection_setup.cteateService(ourClient.class);
        api_token=pref.getString("api_token","");
        view.findViewById(R.id.start).setOnClickListener(this);
        view.findViewById(R.id.end).setOnClickListener(this);
        user_phone=view.findViewById(R.id.driver_phone);
        rating=view.findViewById(R.id.rating);
        user_image=view.findViewById(R.id.img);
        user_name=view.findViewById(R.id.driver_name);
        starting_address=view.findViewById(R.id.starting_address);
        ending_address=view.findViewById(R.id.ending_address);
        tv_amount=view.findViewById(R.id.tv_amount);
        // With focus disabled the phone field cannot open the keyboard, and a tap reaches onClick,
        // which dials the shown number instead.
        user_phone.setFocusable(false);
        user_phone.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        completeAlert=new AlertDialog.Builder(getActivity()).create();
        // The request is asynchronous, so the two visibility lines below run first and the
        // placeholder image shows until a matching ride arrives.
        CheckCurrentRide();

        view.findViewById(R.id.main_view).setVisibility(View.GONE);
        view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        return view;
    }

    private void CheckCurrentRide() {
        ourClient.driverCurrentRideStatus(api_token)
                .enqueue(new Callback<currentRideData>() {
                    @Override
                    public void onResponse(Call<currentRideData> call, Response<currentRideData> response) {
                        // Only status 200 is handled; any other code, like onFailure, leaves the
                        // placeholder view set in onCreateView.
                        if (response.code()==200){
                            // Only the first entry of the returned list is used; an empty list
                            // keeps the details hidden.
                            if (response.body().getData().size()>0){
                                // ride type "3" offers the start button, "4" the end button
                                if (response.body().getData().get(0).getRide_type().equals("3")){
                                    // The server returns a relative image path that is appended to
                                    // a fixed base address before Picasso loads it into the round
                                    // avatar.
                                    Picasso.get().load("http://api.example/"+response.body().getData().get(0).getUser_image()).into(user_image);
                                    mainRideId=response.body().getData().get(0).getId();
                                    // ShowCompletedPopup later reads the customer's name back
                                    // for the rating dialog.
                                    user_name.setText(response.body().getData().get(0).getUser_name());
                                    user_phone.setText(response.body().getData().get(0).getUser_phone());
                                    starting_address.setText(response.body().getData().get(0).getStarting_address());
                                    ending_address.setText(response.body().getData().get(0).getEnding_address());
                                    // The amount is shown with a fixed currency suffix, so an
                                    // amount of 250 displays as "250 Taka BDT".
                                    tv_amount.setText(response.body().getData().get(0).getAmount()+" Taka BDT");
                                    // The customer's rating arrives as text and is parsed to a
                                    // float for the bar, so "4.5" shows four and a half stars.
                                    rating.setRating(Float.parseFloat(response.body().getData().get(0).getUser_rating()));
                                    view.findViewById(R.id.start).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.end).setVisibility(View.GONE);
                                    view.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.image_view).setVisibility(View.GONE);
                                }else if (response.body().getData().get(0).getRide_type().equals("4")){
                                    Picasso.get().load("http://api.example/"+response.body().getData().get(0).getUser_image()).into(user_image);
                                    mainRideId=response.body().getData().get(0).getId();
                                    user_name.setText(response.body().getData().get(0).getUser_name());
                                    user_phone.setText(response.body().getData().get(0).getUser_phone());
                                    starting_address.setText(response.body().getData().get(0).getStarting_address());
                                    ending_address.setText(response.body().getData().get(0).getEnding_address());
                                    tv_amount.setText(response.body().getData().get(0).getAmount()+" Taka BDT");
                                    rating.setRating(Float.parseFloat(response.body().getData().get(0).getUser_rating()));
                                    view.findViewById(R.id.start).setVisibility(View.GONE);
                                    view.findViewById(R.id.end).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.image_view).setVisibility(View.GONE);
                                }else {
                                    view.findViewById(R.id.main_view).setVisibility(View.GONE);
                                    view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                                }
                            }else {
                                view.findViewById(R.id.main_view).setVisibility(View.GONE);
                                view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    // A network failure changes nothing, so the placeholder set in onCreateView
                    // stays visible.
                    @Override
                    public void onFailure(Call<currentRideData> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Dials whatever number CheckCurrentRide put into the phone field.
            case R.id.driver_phone:CallUser(user_phone.getText().toString());break;
            case R.id.back:SetFragment(new HomePageFragment());break;
            case R.id.start:startRide();break;
            case R.id.end:endRide();break;
        }
    }

    private void SetFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }
    /**
     * When CALL_PHONE is not yet granted, this only requests the permission with request code 0
     * and places no call; a later tap, once granted, dials.
     */
    private void CallUser(String phone){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(
                    getActivity(),new String[]{Manifest.permission.CALL_PHONE},
                    0);
        else getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Posts the stored ride id with the constant 1; only status 201 counts as success, after which
     * the start button is swapped for the end button locally without asking the server again.
     */
    private void startRide(){
        ourClient.rideStart(api_token,mainRideId,1)
                .enqueue(new Callback<driverAcceptResponse>() {
                    @Override
                    public void onResponse(Call<driverAcceptResponse> call, Response<driverAcceptResponse> response) {
                        if (response.code()==201){
                            Toast.makeText(getActivity(), "Ride Started", Toast.LENGTH_SHORT).show();
                            view.findViewById(R.id.start).setVisibility(View.GONE);
                            view.findViewById(R.id.end).setVisibility(View.VISIBLE);
                        }else {
                            Log.d("response","ride not startd"+response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<driverAcceptResponse> call, Throwable t) {
                        Log.d("response","failed to start ");
                    }
                });
    }
    /**
     * Posts the stored ride id with the constant 1 to complete the ride; on status 201 the details
     * are hidden and the completion dialog opens, while any other status or failure is only logged
     * and the end button stays.
     */
    private void endRide(){
        ourClient.rideComplete(api_token,mainRideId,1)
                .enqueue(new Callback<driverAcceptResponse>() {
                    @Override
                    public void onResponse(Call<driverAcceptResponse> call, Response<driverAcceptResponse> response) {
                        if (response.code()==201){
                            Toast.makeText(getActivity(), "Ride Completed", Toast.LENGTH_SHORT).show();
                            view.findViewById(R.id.main_view).setVisibility(View.GONE);
                            view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);

                            ShowCompletedPopup();
                        }else {
                            Log.d("response","ride not startd"+response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<driverAcceptResponse> call, Throwable t) {
                        Log.d("response","failed to start ");
                    }
                });
    }
    /**
     * Fills the shared completeAlert with a freshly inflated layout each time; it can be
     * cancelled, so dismissing it by back or an outside tap skips the rating step entirely.
     */
    private void ShowCompletedPopup(){

        // This local view shadows the fragment's root view field inside this method.
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.ride_complete_alert,null);
        // The transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        completeAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        completeAlert.setCancelable(true);
        Button yes=view.findViewById(R.id.ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeAlert.dismiss();
                // Hands the ride id and the name already shown on screen to the rating dialog, so
                // both still refer to the ride that was just completed.
                ShowRatingAlert(mainRideId,user_name.getText().toString());
            }
        });
        completeAlert.setView(view);
        completeAlert.show();
    }
    /**
     * Builds a new dialog showing the customer's name; it cannot be cancelled, so the only way out
     * is the rate button.
     */
    private void ShowRatingAlert(int rideId,String user_name){
        ratingAlert= new AlertDialog.Builder(getActivity()).create();
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.user_rating_alert,null);
        ratingAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingAlert.setCancelable(false);
        RatingBar rate=view.findViewById(R.id.rate);
        Button button=view.findViewById(R.id.bt_rate);
        TextView textView=view.findViewById(R.id.name);
        textView.setText(user_name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingAlert.dismiss();
                // The star value from the bar is widened to a double and sent for the given ride;
                // the request is only enqueued, so the fragment swap below does not wait for it.
                SendRating(rate.getRating(),rideId);
                // Returns to the home page right after the rating is queued, whether or not it
                // later succeeds.
                SetFragment(new HomePageFragment());
            }
        });
        ratingAlert.setView(view);
        ratingAlert.show();
    }
    /**
     * Fire-and-forget: both callbacks are empty, so a failed or rejected rating is neither retried
     * nor reported to the driver.
     */
    private void SendRating(double rating,int mainRideId){
        ourClient.driverSendRating(mainRideId,api_token,rating)
                .enqueue(new Callback<ratingResponse>() {
                    @Override
                    public void onResponse(Call<ratingResponse> call, Response<ratingResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<ratingResponse> call, Throwable t) {

                    }
                });
    }
}
