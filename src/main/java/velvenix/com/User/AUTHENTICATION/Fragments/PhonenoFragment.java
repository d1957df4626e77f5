/*
 * Collects a phone number, saves it under "number" in MyPref, and sends it to the driver or rider
 * login call according to the stored role. The response code picks the next step. Success stores
 * api_token, writes status and role type to the local database and opens that role's home
 * activity. 404 replaces frame_layout with the matching sign-up step. Any other code, or no
 * response, shows a retry toast and leaves the screen as it is. The saved number is what
 * RegistrationFragment later sends, so it is written before the call goes out.
 */
package velvenix.com.User.AUTHENTICATION.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.Driver.Auth.DriverVechileSelectionFragment;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.HOME.HomeActivity;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone number step of sign-in. The role stored by the splash picks the login call. A known
 * number (200) is logged in at once; an unknown one (404) goes on to sign-up for that role.
 */
public class PhonenoFragment extends Fragment implements View.OnClickListener {

    View view;
    private EditText et_phoneno;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private localDatabase localDatabase;
    private ourClient ourClient;
    /**
     * Set on each tap and read inside the response callback, so it is assigned before enqueue.
     */
    private String role;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_phoneno, container, false);
        // Opens the same MyPref file, with the same name and mode, that RegistrationFragment and
        // biddingAdapter read. requireNonNull fails at once if the fragment has no activity.
        pref = Objects.requireNonNull(getActivity()).getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // One editor is kept and reused for every write here; each write is followed by apply,
        // which saves in the background.
        editor = pref.edit();
        localDatabase=new localDatabase(getActivity());
        // ourClient.class names the type even though a field of the same name is in scope; the
        // field then holds the created service.
        ourClient=connection_setup.cteateService(ourClient.class);

        et_phoneno=view.findViewById(R.id.et_phoneno);
        // The splash stores "0" when the device gives no number; only a real number is offered.
        String deviceNumber=pref.getString("deviceNumber","0");
        if(!deviceNumber.equals("0")){
            et_phoneno.setText(deviceNumber);
        }
        view.findViewById(R.id.bt_phoneno_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_phoneno_next){
            // trim drops surrounding spaces, so an all-space entry counts as empty. Otherwise the
            // number is sent as typed, with no format check.
            String number=et_phoneno.getText().toString().trim();
            if(TextUtils.isEmpty(number)){
                Toast.makeText(getActivity(), "Please Enter Your Phone Number", Toast.LENGTH_SHORT).show();
                return;
            }
            // Saved before the call, so RegistrationFragment can read it if the response is 404.
            editor.putString("number",number);
            editor.apply();
            // Any stored value other than "driver", or no value at all (default "user"), takes the
            // rider login path.
            role=pref.getString("role","user");
            Call<authResponse> call= role.equals("driver") ? ourClient.loginDriver(number) : ourClient.loginUser(number);
            call.enqueue(new Callback<authResponse>() {
                @Override
                public void onResponse(@NonNull Call<authResponse> call, @NonNull Response<authResponse> response) {
                    // Only 200 counts as a login; other success codes fall through to the retry
                    // toast.
                    if(response.code()==200){
                        Log.d("response","logged in as "+role);
                        // Replaces any earlier token under api_token, the key biddingAdapter later
                        // reads.
                        editor.putString("api_token", response.body().getApi_token());
                        editor.apply();
                        // Status 1 is written for both roles; setType then records 1 for a driver
                        // and 0 for a rider.
                        localDatabase.setStatus(1);
                        if(role.equals("driver")){
                            localDatabase.setType(1);
                            // The authentication activity is not finished here, so it stays
                            // beneath the home activity on the task's back stack.
                            startActivity(new Intent(getActivity(), DriverHomeActivity.class));
                        }else{
                            localDatabase.setType(0);
                            startActivity(new Intent(getActivity(), HomeActivity.class));
                        }
                    }else if(response.code()==404){
                        // Not registered yet: a driver picks a vehicle first, a rider fills the form.
                        Log.d("response","new "+role);
                        SetFragment(role.equals("driver") ? new DriverVechileSelectionFragment() : new RegistrationFragment());
                    }else{
                        // Any code other than 200 or 404, such as a server error, shows only the
                        // toast and leaves the entered number in place for another tap.
                        Log.d("response","login not processed"+response.code());
                        Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<authResponse> call, @NonNull Throwable t) {
                    Log.d("response","login failed");
                    // Reached when no response arrives at all, for example with no network;
                    // tapping next again retries the same call.
                    Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * replace is used without addToBackStack, so back from the next step leaves the activity
     * rather than returning here.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }
}
