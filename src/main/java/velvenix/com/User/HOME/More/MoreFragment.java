/*
 * Menu screen of the signed-in area. onCreateView reads api_token, wires every row to the single
 * onClick and starts the profile fetch. getMoreDetail caches the returned fields in "MyPref" under
 * img, name, number, point, address and email, the values ProfileFragment reads later, and fills
 * the header. onClick either swaps a fragment into frame_layout, places a phone call once
 * CALL_PHONE is granted, or logs out. The fetch is asynchronous, so the header stays at its layout
 * defaults until a 200 response arrives.
 */
package velvenix.com.User.HOME.More;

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
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Profile.profileResponse;
import velvenix.com.R;
import velvenix.com.Splash.SplashScreenActivity;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.HOME.More.Feedback.feedbackFragment;
import velvenix.com.User.HOME.More.Profile.ProfileFragment;
import velvenix.com.User.HOME.More.ShareandEarn.ShareandEarnFragment;
import velvenix.com.User.HOME.More.aboutUs.UserAboutUsFragment;
import velvenix.com.User.HOME.More.offer.moreOfferFragment;
import velvenix.com.User.Notification.NotificationFragment;
import velvenix.com.Utility.Connection.connection_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private LinearLayout profile;
    private LinearLayout offer;
    private LinearLayout notification;
    private LinearLayout share;
    private LinearLayout about;
    private LinearLayout feedback;
    private LinearLayout logout;

    private SharedPreferences pref;
    /**
     * Taken from pref once; getMoreDetail's callback stages all six profile values on it before a
     * single apply.
     */
    private SharedPreferences.Editor editor;
    private ourClient ourClient;
    private String api_token;
    private CircleImageView imageView;
    private TextView tv_name;
    private TextView tv_point;
    private TextView tv_phone;
    private LinearLayout emergency;
    private LinearLayout customercare;
    /**
     * Used here only by logoutUser to set its flags.
     */
    private localDatabase localDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        localDatabase = new localDatabase(getActivity());
        profile = view.findViewById(R.id.more_page_profile);
        offer = view.findViewById(R.id.more_page_offer);
        notification = view.findViewById(R.id.more_page_notification);
        share = view.findViewById(R.id.more_page_share);
        about = view.findViewById(R.id.more_page_about);
        feedback = view.findViewById(R.id.more_page_feedback);
        logout = view.findViewById(R.id.more_page_logout);
        imageView = view.findViewById(R.id.profile_image);
        tv_name = view.findViewById(R.id.tv_name);
        tv_point = view.findViewById(R.id.tv_point);
        tv_phone = view.findViewById(R.id.tv_phone);
        emergency = view.findViewById(R.id.more_page_emergency);
        customercare = view.findViewById(R.id.more_page_customercare);

        // One Retrofit service per view creation, used by getMoreDetail.
        ourClient = connection_setup.cteateService(ourClient.class);
        // Empty string when no token was stored; the request is still sent with it.
        api_token = pref.getString("api_token","");

        // Nine rows share one listener; onClick tells them apart by view id.
        SetOnClick(profile);
        SetOnClick(offer);
        SetOnClick(share);
        SetOnClick(about);
        SetOnClick(feedback);
        SetOnClick(logout);
        SetOnClick(notification);
        SetOnClick(emergency);
        SetOnClick(customercare);

        // Runs each time this view is created, so coming back from profile or feedback fetches
        // again and refreshes the cached values.
        getMoreDetail();

        return view;
    }

    private void getMoreDetail() {
        ourClient.profileDetail(api_token).enqueue(new Callback<profileResponse>() {
            @Override
            public void onResponse(Call<profileResponse> call, Response<profileResponse> response) {
                // Only 200 is accepted, and response.body() is read only on this path.
                if (response.code() == 200){
                    Log.d("response","we get the response of our profile");

                    // The puts are staged, and apply writes all six together asynchronously.
                    editor.putString("img",response.body().getImage());
                    editor.putString("name",response.body().getName());
                    editor.putString("number",response.body().getPhone());
                    editor.putString("point",response.body().getTotal_point());
                    editor.putString("address",response.body().getAddress());
                    editor.putString("email",response.body().getEmail());
                    editor.apply();

                    tv_name.setText(response.body().getName());
                    tv_phone.setText(response.body().getPhone());
                    // A fixed label prefix followed by the server's total point string.
                    tv_point.setText("\u099f\u09cb\u099f\u09be\u09b2 \u09aa\u09df\u09c7\u09a8\u09cd\u099f : "+response.body().getTotal_point());
                    // The server returns a relative image path, which is appended to a fixed base;
                    // Picasso loads it asynchronously into the circle view.
                    Picasso.get().load("http://jaben.example/"+response.body().getImage())
                            .into(imageView);

                }else {
                    Log.d("response","we dont get the response"+response.code());
                }
            }

            @Override
            public void onFailure(Call<profileResponse> call, Throwable t) {
                Log.d("response","fail connection");

            }
        });
    }

    /**
     * Non-focusable and clickable so that a single tap reaches onClick instead of the first tap
     * only giving focus.
     */
    private void SetOnClick(LinearLayout row) {
        row.setFocusable(false);
        row.setClickable(true);
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.more_page_about:
                SetFragment(new UserAboutUsFragment());
                break;
            case R.id.more_page_customercare:
                // Without CALL_PHONE this tap only asks for it, using request code 0; dialing
                // happens only in the else branch, so the user has to tap again once it is
                // granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
                else {
                    // ACTION_CALL dials directly with no dialer confirmation, which is why the
                    // CALL_PHONE check comes first.
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 01000000000")));
                }
                break;
            case R.id.more_page_emergency:
                // The same permission flow as customer care, with a different number.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
                else {
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 999")));
                }
                break;
            case R.id.more_page_feedback:
                SetFragment(new feedbackFragment());
                break;
            case R.id.more_page_logout:
                logoutUser();
                break;
            case R.id.more_page_notification:
                SetFragment(new NotificationFragment());
                break;
            case R.id.more_page_offer:
                SetFragment(new moreOfferFragment());
                break;
            case R.id.more_page_profile:
                SetFragment(new ProfileFragment());
                break;
            case R.id.more_page_share:
                SetFragment(new ShareandEarnFragment());
                break;
        }
    }

    /**
     * Sets flags in the local database and restarts from the splash screen in a new task, so back
     * cannot return to the signed-in screens. The "MyPref" values, including api_token, are not
     * cleared here.
     */
    private void logoutUser() {
        localDatabase.setType(2);
        localDatabase.setStatus(0);
        startActivity(new Intent(getActivity(), SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Same replace-without-back-stack swap used by the other fragments in this section.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();

    }
}
