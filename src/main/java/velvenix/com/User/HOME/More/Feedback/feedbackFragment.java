/*
 * Collects a free-text feedback message and posts it to the server along with the api_token cached
 * in "MyPref". Tapping next shows a progress dialog that cannot be cancelled, then calls
 * sendFeedBack. That method either dismisses the dialog at once for empty text or enqueues the
 * request and dismisses it in whichever callback runs. Tapping back puts MoreFragment into the
 * shared container.
 */
package velvenix.com.User.HOME.More.Feedback;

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

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.R;
import velvenix.com.User.HOME.More.MoreFragment;
import velvenix.com.Utility.Connection.connection_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class feedbackFragment extends Fragment implements View.OnClickListener {


    View view;
    private EditText et_feedback;
    private ourClient ourClient;
    /**
     * Read once in onCreateView, so a token stored later is not seen until the view is created
     * again.
     */
    private String api_token;
    private SharedPreferences pref;
    /**
     * Built in onCreateView and used by onClick and the Retrofit callbacks; every path through
     * sendFeedBack dismisses it.
     */
    private android.app.AlertDialog ProgressAlert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feedback, container, false);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.next).setEnabled(true);
        view.findViewById(R.id.next).setFocusable(false);
        view.findViewById(R.id.next).setClickable(true);
        et_feedback = view.findViewById(R.id.et_feedback);

        // Same "MyPref" store that MoreFragment fills and ProfileFragment reads.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token= pref.getString("api_token","");



        // Created now but only shown when next is tapped.
        ProgressAlert = new android.app.AlertDialog.Builder(getActivity()).create();
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.progress_alert, null);
        // A transparent window background leaves only the progress_alert layout visible.
        ProgressAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressAlert.setCancelable(false); // disable dismiss by tapping outside of the dialog
        ProgressAlert.setView(view1);
        return view;
    }

    /**
     * Replaces whatever occupies frame_layout. No back-stack entry is added, so this is a swap
     * rather than a push.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SetFragment(new MoreFragment());
                break;
            case R.id.next:
                // Shown before the text is checked; the empty branch in sendFeedBack dismisses it
                // again.
                ProgressAlert.show();
                sendFeedBack();
                break;
        }
    }

    private void sendFeedBack() {
        // TextUtils.isEmpty is true only for null or length zero, so whitespace-only text is still
        // sent.
        if (!TextUtils.isEmpty(et_feedback.getText().toString()))
        {
            ourClient = connection_setup.cteateService(ourClient.class);
            ourClient.sendFeedback(api_token,et_feedback.getText().toString()).enqueue(new Callback<authResponse>() {
                @Override
                public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                    // Only 201 counts as sent; any other code, for example 200 or 400, is logged
                    // and the dialog closes without a toast.
                    if (response.code() == 201)
                    {
                        Log.d("response","feedback send");
                        ProgressAlert.dismiss();
                        Toast.makeText(getActivity(), "Thanks For Your Feedback", Toast.LENGTH_LONG).show();
                    }else {
                        Log.d("response","feedback not send"+response.code());
                        ProgressAlert.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<authResponse> call, Throwable t) {
                    Log.d("response","Faied tp send feedback ");
                    ProgressAlert.dismiss();
                }
            });
        }else {
            ProgressAlert.dismiss();
            Toast.makeText(getActivity(), "Please Enter the Feedback", Toast.LENGTH_SHORT).show();
        }
    }
}
