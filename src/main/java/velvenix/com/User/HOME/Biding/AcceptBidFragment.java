/*
 * Shows the user's current ride with its driver, fetched once when the view is created.
 * onCreateView reads the stored api_token, builds the API client and looks up every view, then
 * calls CheckCurrentRide, whose callback fills those same views. The callback uses only the first
 * ride entry. Ride types "3" and "4" swap the placeholder image_view for main_view, and any other
 * answer keeps or brings back the placeholder. Tapping the phone number places a call once
 * CALL_PHONE is granted, and back replaces this screen with HomeFragment.
 */
package velvenix.com.User.HOME.Biding;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Driver.Response.Ride.CurrentRide.currentRideData;
import velvenix.com.Network.API.ourClient;
import velvenix.com.R;
import velvenix.com.User.HOME.HomeFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptBidFragment extends Fragment implements View.OnClickListener{
    private View view;
    private TextView driver_name, driver_phone,starting_address,ending_address,tv_amount;
    private RatingBar rating;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    CircleImageView img;
    String api_token;
    String driver_id;
    String ride_id;
    ourClient ourClient;
    private AlertDialog alertD;
    /**
     * Holds the id of the first ride entry from the last 200 response whose type was "3" or "4";
     * it keeps its default of 0 otherwise.
     */
    private int mainRideId;


    public AcceptBidFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accept_bid, container, false);
        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // created.
        pref = Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        img = view.findViewById(R.id.img);
        api_token = pref.getString("api_token","");
        ourClient = connection_setup.cteateService(ourClient.class);

        driver_name = view.findViewById(R.id.driver_name);
        rating = view.findViewById(R.id.rating);
        driver_phone = view.findViewById(R.id.driver_phone);
        starting_address = view.findViewById(R.id.starting_address);
        ending_address = view.findViewById(R.id.ending_address);
        tv_amount = view.findViewById(R.id.tv_amount);

        // Built once here so ShowCustomAlert can reuse the same dialog instead of building a new
        // one on each call.
        alertD = new AlertDialog.Builder(getActivity()).create();






        view.findViewById(R.id.back).setOnClickListener(this);
        driver_phone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission the tap only asks for it, with request code 0. The call
                // is not placed afterwards, so the user taps again once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CALL_PHONE}, 0);
                } else {
                    // ACTION_CALL dials at once rather than opening the dialer, using whatever
                    // text the API put into driver_phone.
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + driver_phone.getText().toString())));
                }
            }
        }) ;

        // This must run after every view field is assigned, because the async callback writes into
        // them.
        CheckCurrentRide();

        return view;


    }
    private void CheckCurrentRide() {
        Call<currentRideData> call = ourClient.userCurrentRideStatus(api_token);
        call.enqueue(new Callback<currentRideData>() {
            @Override
            public void onResponse(Call<currentRideData> call, Response<currentRideData> response) {

                // Only HTTP 200 changes the screen. Other codes and connection failures leave the
                // views as inflated and say so in a toast.
                if(response.code() == 200){
                    // An empty list means there is no current ride, so the placeholder is shown.
                    if(response.body().getData().size()>0){
                        // Types "3" and "4" fill exactly the same fields. Any other type falls to
                        // the last branch and shows the placeholder.
                        if(response.body().getData().get(0).getRide_type().equals("3")) {
                            // The image path from the API is appended to a fixed base address, and
                            // Picasso loads it into img off the main thread.
                            Picasso.get().load("http://rides.example/"+response.body().getData().get(0).getDriver_image()).into(img);
                            mainRideId = response.body().getData().get(0).getId();
                            driver_name.setText(response.body().getData().get(0).getDriver_name());
                            driver_phone.setText(response.body().getData().get(0).getDriver_phone());

                            starting_address.setText(response.body().getData().get(0).getStarting_address());
                            ending_address.setText(response.body().getData().get(0).getEnding_address());
                            // The amount is shown with a fixed currency suffix, so an amount of
                            // 250 reads "250 Taka BDT".
                            tv_amount.setText(response.body().getData().get(0).getAmount()+" Taka BDT");
                            // The rating arrives as text and is parsed to a float for the bar; an
                            // empty or missing one leaves the bar empty.
                            if (!TextUtils.isEmpty(response.body().getData().get(0).getUser_rating())) rating.setRating(Float.parseFloat(response.body().getData().get(0).getUser_rating()));

                            view.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.image_view).setVisibility(View.GONE);
                        }

                        else if(response.body().getData().get(0).getRide_type().equals("4")){

                            Picasso.get().load("http://rides.example/"+response.body().getData().get(0).getDriver_image()).into(img);
                            mainRideId = response.body().getData().get(0).getId();
                            driver_name.setText(response.body().getData().get(0).getDriver_name());
                            driver_phone.setText(response.body().getData().get(0).getDriver_phone());

                            starting_address.setText(response.body().getData().get(0).getStarting_address());
                            ending_address.setText(response.body().getData().get(0).getEnding_address());
                            tv_amount.setText(response.body().getData().get(0).getAmount()+" Taka BDT");
                            if (!TextUtils.isEmpty(response.body().getData().get(0).getUser_rating())) rating.setRating(Float.parseFloat(response.body().getData().get(0).getUser_rating()));

                            view.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.image_view).setVisibility(View.GONE);

                        }
                        else {
                            // A ride type this screen does not handle is treated like having no
                            // ride.
                            view.findViewById(R.id.main_view).setVisibility(View.GONE);
                            view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        view.findViewById(R.id.main_view).setVisibility(View.GONE);
                        view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                    }

                }
                else {
                    Toast.makeText(view.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<currentRideData> call, Throwable t) {
                Toast.makeText(view.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The transparent background lets only the custom_progress layout show. Because the dialog is
     * not cancelable, the back key can't close it and the caller has to dismiss alertD.
     */
    private void ShowCustomAlert() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_progress, null);
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.setCancelable(false);
        alertD.setView(v);
        alertD.show();
    }




    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so other ids fall through and do
        // nothing.
        switch (view.getId()){
            case R.id.back :
                SetFragment(new HomeFragment());
                break;
        }

    }


    /**
     * Swaps the host activity's frame_layout content. A plain commit throws IllegalStateException
     * if the activity has already saved its state.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
        fr.replace(R.id.frame_layout, fragment);
        fr.commit();
    }
}
