/*
 * Lets a driver type feedback and post it to the server, with a progress dialog that cannot be
 * cancelled shown while the request runs. onCreateView wires the back and next buttons, reads the
 * stored api_token from the "MyPref" preferences and builds the dialog. onClick either returns to
 * DriverMoreFragment or shows the dialog and calls sendFeedBack. sendFeedBack rejects empty text
 * at once or enqueues the request, and every branch of its outcome dismisses the dialog, so the
 * dialog must be shown before sendFeedBack runs.
 */
package velvenix.com.Driver.DriverHome.Home.More.Pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverFeedbackFragment extends Fragment implements View.OnClickListener {
    View view;
    private ourClient ourClient;
    private EditText et_feedback;
    private String api_token;
    private SharedPreferences pref;
    /**
     * Shared between onClick and sendFeedBack's callbacks: it is shown on each next tap and
     * dismissed on every outcome, so it stays up only while a send is pending or being rejected.
     */
    private AlertDialog ProgressAlert;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=  inflater.inflate( R.layout.fragment_driver_feedback, container, false );
        view.findViewById( R.id.back ).setOnClickListener(this);

        view.findViewById( R.id.next ).setOnClickListener(this);
        view.findViewById( R.id.next ).setEnabled(true);
        // Non-focusable but clickable, so a tap goes straight to onClick instead of first moving
        // focus to the button.
        view.findViewById( R.id.next ).setFocusable(false);
        view.findViewById( R.id.next ).setClickable(true);

        et_feedback = view.findViewById( R.id.et_feedback );
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token was saved; sendFeedBack sends whatever value
        // is read here.
        api_token = pref.getString("api_token","");


        //progress alert
        ProgressAlert = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        View dialogLayout = inflater2.inflate(R.layout.progress_alert, null);
        // The transparent window background leaves only the progress_alert layout visible, and
        // setCancelable(false) stops the back key from closing it mid-request.
        ProgressAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressAlert.setCancelable(false);
        ProgressAlert.setView(dialogLayout);

        return view;
    }
    /**
     * Replaces whatever sits in the activity's frame_layout with the given fragment; no back-stack
     * entry is added, so the back key does not bring this page back.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace( R.id.frame_layout, fragment );
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.back:
                SetFragment(new DriverMoreFragment());
                break;
            case R.id.next:
                // The dialog appears before the text is checked, which is why the empty-text
                // branch in sendFeedBack has to dismiss it again.
                ProgressAlert.show();
                sendFeedBack();
                break;
        }
    }

    private void sendFeedBack(){
        // TextUtils.isEmpty checks only length, so text made of spaces alone is still sent.
        if (!TextUtils.isEmpty( et_feedback.getText().toString() )){
            // A new service is created on each send and stored in the field.
            ourClient = connection_setup.cteateService( ourClient.class );
            ourClient.sendFeedback( api_token,et_feedback.getText().toString()).enqueue(new Callback<authResponse>() {
                @Override
                public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                   // Only 201 counts as success and thanks the user; any other status, 200
                   // included, is logged with its code and the dialog closes without a message.
                   if (response.code() == 201){
                       Log.d( "response","feedback send" );
                       Toast.makeText( getActivity(),"Thanks For Your Feedback",Toast.LENGTH_SHORT ).show();
                       ProgressAlert.dismiss();
                   }else {
                       Log.d( "response","feedback not send"+response.code() );
                       ProgressAlert.dismiss();

                   }
                }

                @Override
                public void onFailure(Call<authResponse> call, Throwable t) {
                    Log.d( "response","Faied tp send feedback " );
                    ProgressAlert.dismiss();

                }
            });

        }else {
            ProgressAlert.dismiss();
            Toast.makeText( getActivity(),"Please Enter the Feedback",Toast.LENGTH_SHORT ).show();
        }
    }
}
