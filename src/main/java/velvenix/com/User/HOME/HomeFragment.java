/*
 * Takes a ride request from the rider and sends it down one of two paths. Both buttons first run
 * the same field checks. The bid button then posts the request with the stored token and location,
 * and a 201 answer replaces this page in frame_layout with BidingFragment, passing the new ride id
 * and the car code. The phone button sends nothing: it hands pickup, destination and car code to
 * PhoneCallRideFragment. Separately, onCreateView starts the offer fetch, which fills the list
 * whenever it answers.
 */
package velvenix.com.User.HOME;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Adapter.offerAdapter;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Request.Registration.Ride.userRideRequest;
import velvenix.com.Network.Response.OfferResponse.offerResponseData;
import velvenix.com.Network.Response.Ride.userRideResponse;
import velvenix.com.R;
import velvenix.com.User.HOME.Biding.BidingFragment;
import velvenix.com.User.HOME.Phone.PhoneCallRideFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rider's home: pickup, destination, vehicle type and an optional schedule, asked for by bidding
 * (BidingFragment) or by phone (PhoneCallRideFragment); below them the offers.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    View view;
    private EditText et_home_from,et_home_to,et_home_date,et_home_time;
    private RadioGroup rg_home_car;
    private RecyclerView rv_home_offer;
    /**
     * These three are set in onCreateView before any listener is attached, and RideRequest and
     * getOffer read them later.
     */
    private SharedPreferences pref;
    private ourClient ourClient;
    private String api_token;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home, container, false);
        pref = Objects.requireNonNull(getActivity()).getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With no stored token, the empty default is sent as is on both calls.
        api_token=pref.getString("api_token","");
        ourClient=connection_setup.cteateService(ourClient.class);

        et_home_from=view.findViewById(R.id.et_home_from);
        et_home_to=view.findViewById(R.id.et_home_to);
        rg_home_car=view.findViewById(R.id.rg_home_car);
        et_home_date=view.findViewById(R.id.et_home_date);
        et_home_time=view.findViewById(R.id.et_home_time);
        // Not focusable, so a tap opens the picker instead of the keyboard.
        et_home_date.setFocusable(false);
        et_home_date.setClickable(true);
        et_home_time.setFocusable(false);
        et_home_time.setClickable(true);
        et_home_date.setOnClickListener(this);
        et_home_time.setOnClickListener(this);
        view.findViewById(R.id.bt_home_bid).setOnClickListener(this);
        view.findViewById(R.id.bt_home_phone).setOnClickListener(this);

        rv_home_offer=view.findViewById(R.id.rv_home_offer);
        rv_home_offer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_home_offer.setHasFixedSize(true);
        // This runs last, after the layout manager is set, because the answer arrives later and
        // only then attaches an adapter to this list.
        getOffer();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Today's date and the current time become the pickers' starting values.
        final Calendar cal = Calendar.getInstance();
        switch (v.getId()){
            case R.id.et_home_date:
                // The picker's month counts from zero, hence month+1: picking 5 January 2030 gives
                // year 2030, month 0, day 5, which becomes "2030-01-05".
                new DatePickerDialog(getActivity(), (picker, year, month, day) ->
                        et_home_date.setText(String.format(Locale.US,"%d-%02d-%02d",year,month+1,day)),
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
                break;
            case R.id.et_home_time:
                // The picker is in 24-hour mode, so 9:05 pm arrives as hour 21, minute 5 and is
                // stored as "21:05".
                new TimePickerDialog(getActivity(), (picker, hour, minute) ->
                        et_home_time.setText(String.format(Locale.US,"%02d:%02d",hour,minute)),
                        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
                break;
            // The bid path also needs a stored location, which RideRequest checks on top of
            // checkFields.
            case R.id.bt_home_bid:
                if(checkFields()){
                    RideRequest();
                }
                break;
            // The phone path needs no location and passes no date or time; the car code travels as
            // a string, such as "6" for a bike.
            case R.id.bt_home_phone:
                if(checkFields()){
                    Bundle bundle=new Bundle();
                    bundle.putString("car_type_id",String.valueOf(CarType()));
                    bundle.putString("from_location",et_home_from.getText().toString().trim());
                    bundle.putString("to_location",et_home_to.getText().toString().trim());
                    PhoneCallRideFragment fragment=new PhoneCallRideFragment();
                    fragment.setArguments(bundle);
                    SetFragment(fragment);
                }
                break;
        }
    }

    /**
     * The codes are the driver side's (DriverVechileSelectionFragment): car 1, truck 2, cng 3,
     * rickshaw 4, micro 5, bike 6; 0 when none is chosen.
     */
    private int CarType(){
        switch (rg_home_car.getCheckedRadioButtonId()){
            case R.id.rb_home_car:return 1;
            case R.id.rb_home_truck:return 2;
            case R.id.rb_home_cng:return 3;
            case R.id.rb_home_rickshaw:return 4;
            case R.id.rb_home_micro:return 5;
            case R.id.rb_home_bike:return 6;
            default:return 0;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows: a missing
     * address is reported before a missing vehicle.
     */
    private boolean checkFields(){
        if(TextUtils.isEmpty(et_home_from.getText().toString().trim())||
                TextUtils.isEmpty(et_home_to.getText().toString().trim())){
            Toast.makeText(getActivity(), "Please Enter Pickup and Destination", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(CarType()==0){
            Toast.makeText(getActivity(), "Please Choose a Vehicle", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The pickup point is the last known location the splash stored as "lat"/"lon"; drivers
     * measure their distance from it.
     */
    private void RideRequest(){
        String lat=pref.getString("lat","");
        String lon=pref.getString("lon","");
        // If either coordinate is missing, a toast is shown and no request is sent.
        if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(lon)){
            Toast.makeText(getActivity(), "Your Location is not Found", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is captured before the call so the callback passes on the vehicle that was
        // requested, even if the radio choice changes while the call is out.
        final int car_type=CarType();
        // Date and time are neither trimmed nor required. If no picker was used they are empty
        // strings and are sent that way.
        userRideRequest request=new userRideRequest(et_home_from.getText().toString().trim(),
                et_home_to.getText().toString().trim(),
                lat,
                lon,
                car_type,
                et_home_date.getText().toString(),
                et_home_time.getText().toString());

        ourClient.userRideRequest(api_token,request).enqueue(new Callback<userRideResponse>() {
            @Override
            public void onResponse(Call<userRideResponse> call, Response<userRideResponse> response) {
                // Only 201 counts as success. Any other code, 200 included, gets the retry toast
                // and the page stays as it is.
                if(response.code()==201){
                    Log.d("response","ride requested");
                    Bundle bundle=new Bundle();
                    bundle.putString("ride_id",String.valueOf(response.body().getRide_id()));
                    bundle.putString("request_car",String.valueOf(car_type));
                    BidingFragment fragment=new BidingFragment();
                    fragment.setArguments(bundle);
                    SetFragment(fragment);
                }else{
                    Log.d("response","ride not requested"+response.code());
                    Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<userRideResponse> call, Throwable t) {
                Log.d("response","ride request failed");
                Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getOffer(){
        ourClient.getOffer(api_token).enqueue(new Callback<offerResponseData>() {
            @Override
            public void onResponse(Call<offerResponseData> call, Response<offerResponseData> response) {
                // Only a 200 fills the list. Any other code or a failure leaves it empty and only
                // logs, with no message to the rider.
                if(response.code()==200){
                    rv_home_offer.setAdapter(new offerAdapter(getActivity(),response.body().getData()));
                }else{
                    Log.d("response","no offer"+response.code());
                }
            }

            @Override
            public void onFailure(Call<offerResponseData> call, Throwable t) {
                Log.d("response","offer failed");
            }
        });
    }

    /**
     * The new page takes the activity's frame_layout in place of this one, with no back-stack
     * entry.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }
}
