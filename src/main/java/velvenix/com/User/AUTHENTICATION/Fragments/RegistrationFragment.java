/*
 * Checks the name and builds a regRequest from the name, the email, the number PhonenoFragment
 * saved and the referral text. It then posts the request to the rider sign-up call. 201 stores
 * api_token, records a signed-in rider in the local database and opens HomeActivity. 409 returns
 * to the phone step with a notice. Any other code, or no response, shows a retry toast and keeps
 * the form filled.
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

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Request.Registration.regRequest;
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
 * Rider sign-up after an unknown number. The number comes from "number"; the referral field takes
 * the inviter's number that the invite message asks for, and may stay empty.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {

    View view;
    private EditText et_reg_name,et_reg_email,et_reg_ref;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private localDatabase localDatabase;
    private ourClient ourClient;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_registration, container, false);
        pref = Objects.requireNonNull(getActivity()).getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        localDatabase=new localDatabase(getActivity());
        ourClient=connection_setup.cteateService(ourClient.class);

        et_reg_name=view.findViewById(R.id.et_reg_name);
        et_reg_email=view.findViewById(R.id.et_reg_email);
        et_reg_ref=view.findViewById(R.id.et_reg_ref);
        view.findViewById(R.id.bt_reg_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_reg_next){
            registerNow();
        }
    }

    private void registerNow() {
        // Only the name is required. Email and referral may be empty; they are then sent as empty
        // strings.
        if(TextUtils.isEmpty(et_reg_name.getText().toString().trim())){
            Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
            return;
        }
        regRequest request=new regRequest(et_reg_name.getText().toString().trim(),
                et_reg_email.getText().toString().trim(),
                pref.getString("number",""),
                et_reg_ref.getText().toString().trim());

        ourClient.registerUser(request).enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(@NonNull Call<authResponse> call, @NonNull Response<authResponse> response) {
                // Sign-up success is 201, not 200 as in login; a 200 here would fall through to
                // the retry toast.
                if(response.code()==201){
                    Log.d("response", "created");
                    // Same local state a rider login writes: status 1 and type 0.
                    localDatabase.setStatus(1);
                    localDatabase.setType(0);
                    // Written under the key the login path also uses, before HomeActivity starts.
                    editor.putString("api_token", response.body().getApi_token());
                    editor.apply();
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                }else if(response.code()==409){
                    Log.d("response", "Already Registered");
                    // The phone field there is pre-filled from deviceNumber, not from the number
                    // just used, so the user may need to type it again.
                    SetFragment(new PhonenoFragment());
                    Toast.makeText(getActivity(), "You are Already Registered", Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("response", "Registration Operation not processed"+response.code());
                    Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<authResponse> call, @NonNull Throwable t) {
                // No response arrived; the entered fields stay so the user can tap next again.
                Log.d("response", "Registration Failed");
                Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces without adding to the back stack, like the phone step's own helper.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }
}
