/*
 * Driver menu page. It fetches the driver's details to fill the header and caches them in fields.
 * It then routes each row tap to another page, a phone call or logout. The profile row passes the
 * cached details to DriverProfileFragment in a Bundle, so those values are whatever has arrived by
 * tap time. Both call rows need CALL_PHONE. Logout resets local database state and restarts at the
 * splash screen in a fresh task.
 */
package velvenix.com.Driver.DriverHome.Home.More;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Driver.DriverHome.Home.DriverNotificationFragment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverAboutUsFragment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverFeedbackFragment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverIncomeHistroyFragment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverProfileFragment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverShareandEarnFragment;
import velvenix.com.Driver.Response.Details.detailData;
import velvenix.com.Driver.Response.Details.driverDetailResponse;
import velvenix.com.Network.API.ourClient;
import velvenix.com.R;
import velvenix.com.Splash.SplashScreenActivity;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.Utility.Connection.connection_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverMoreFragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Every row is wired through SetOnClick, and onClick tells the rows apart by view ID, so a new
     * row needs both a SetOnClick call and a matching case.
     */
    private LinearLayout profile, more_income_history, share,about,feedback,logout,notification,emergency,customercare;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ourClient ourClient ;
    private TextView tv_name, tv_phone,tv_point;
    /**
     * Apart from api_token, these fields are filled only by a 200 details response and are read
     * later by the profile tap.
     */
    private String api_token,email,phone,car_name,image,name;
    private CircleImageView imageView;
    private localDatabase localDatabase;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_driver_more, container, false);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        localDatabase = new localDatabase(getActivity());

        profile = view.findViewById(R.id.more_page_profile);
        more_income_history = view.findViewById(R.id.more_income_history);
        share = view.findViewById(R.id.more_page_share);
        about = view.findViewById(R.id.more_page_about);
        feedback = view.findViewById(R.id.more_page_feedback);
        logout = view.findViewById(R.id.more_page_logout);
        notification = view.findViewById(R.id.more_page_notification);
        imageView = view.findViewById(R.id.profile_image);
        tv_name = view.findViewById(R.id.tv_name);
        tv_point = view.findViewById(R.id.tv_point);
        tv_phone = view.findViewById(R.id.tv_phone);
        emergency = view.findViewById(R.id.more_page_emergency);
        customercare = view.findViewById(R.id.more_page_customercare);
        ourClient = connection_setup.cteateService(ourClient.class);

        // Falls back to an empty string when no token is stored, and that value is still sent with
        // the details request.
        api_token = pref.getString("api_token","");



        SetOnClick(profile);
        SetOnClick(share);
        SetOnClick(about);
        SetOnClick(feedback);
        SetOnClick(logout);
        SetOnClick(notification);
        SetOnClick(emergency);
        SetOnClick(customercare);
        SetOnClick(more_income_history);

        GetDriverDetails();

        return view;
    }



    private void GetDriverDetails(){

        ourClient.getDriverDetails(api_token).enqueue(new Callback<driverDetailResponse>() {
            @Override
            public void onResponse(Call<driverDetailResponse> call, Response<driverDetailResponse> response) {
                if (response.code() == 200){
                    Log.d("response", "we get the details");
                    // The image path from the server is prefixed with the API host. The same full
                    // string is both loaded by Picasso and cached for the profile page.
                    detailData detailData = response.body().getData();
                    Picasso.get().load("http://api.example/" + detailData.getImage()).into(imageView);
                    tv_name.setText(detailData.getName());
                    tv_phone.setText(detailData.getPhone());
                    // The point label shows the paid value from the details response.
                    tv_point.setText("টোটাল পয়েন্ট  " + detailData.getPaid());
                    image = "http://api.example/" + detailData.getImage();
                    name = detailData.getName();
                    email = detailData.getEmail();
                    phone = detailData.getPhone();
                    car_name = detailData.getCar_name();

                }else {
                    Log.d("response", "we dont get the details" + response.code());
                }

            }

            @Override
            public void onFailure(Call<driverDetailResponse> call, Throwable t) {
                Log.d("response", "Failed details");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.more_page_profile:
                // Any value can still be null if the details request has not succeeded or has not
                // returned yet; the profile page receives whatever is cached at the moment of the
                // tap.
                Bundle bundle = new Bundle();
                bundle.putString("image", image);
                bundle.putString("name",name);
                bundle.putString("email",email);
                bundle.putString("phone",phone);
                bundle.putString("car_name",car_name);
                DriverProfileFragment fragment = new DriverProfileFragment();
                fragment.setArguments(bundle);
                SetFragment(fragment);
                break;
            case R.id.more_page_share:
                SetFragment(new DriverShareandEarnFragment());
                break;
            case R.id.more_page_about:
                SetFragment(new DriverAboutUsFragment());
                break;
            case R.id.more_page_feedback:
                SetFragment(new DriverFeedbackFragment());
                break;
            case R.id.more_page_logout:
                logoutUser();
                break;
            case R.id.more_page_notification:
                SetFragment(new DriverNotificationFragment());
                break;
            case R.id.more_page_emergency:
                // If CALL_PHONE is not granted, this tap only requests it, with request code 0,
                // and places no call, so the driver has to tap again after granting. The
                // permission result goes to the activity, because the request is made through it.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 999")));
                }
                break;
            case R.id.more_income_history:
                SetFragment(new DriverIncomeHistroyFragment());
                break;
            case R.id.more_page_customercare:
                // Follows the same permission flow as the emergency row but dials a different
                // fixed number.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 01700000000")));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Swaps the host activity's frame_layout content without adding to the back stack, so going
     * back does not return to this menu. It needs an attached activity.
     */
    private void SetFragment(Fragment fragment){
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();
    }
    /**
     * Makes the row clickable and routes its taps to this fragment's onClick.
     */
    private void SetOnClick(LinearLayout layout){
        layout.setFocusable(false);
        layout.setClickable(true);
        layout.setOnClickListener(this);
    }
    /**
     * Writes type 2 and status 0 to the local database before relaunching. NEW_TASK together with
     * CLEAR_TASK discards the current task's activities, so back cannot return to this screen
     * after logout.
     */
    private void logoutUser(){
        localDatabase.setType(2);
        localDatabase.setStatus(0);
        startActivity(new Intent(getActivity(), SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

}
