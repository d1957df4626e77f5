/*
 * Collects a new driver's details and profile photo and submits them to the server's driver
 * registration call. onCreateView reads the vehicle code from its arguments and the stored phone
 * number from "MyPref", then wires the fields and buttons to onClick. The photo button launches a
 * crop activity whose result onActivityResult turns into a Base64 string in image, and the date
 * field opens a picker that fills dob, so both must happen before registerNow can pass its checks.
 * registerNow builds a driverCreateAccountRequest and, depending on the response status, opens
 * DriverHomeActivity or swaps PhonenoFragment into frame_layout.
 */
package velvenix.com.Driver.Auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Driver.Request.driverCreateAccountRequest;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.AUTHENTICATION.Fragments.PhonenoFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverCreateAccountFragment extends Fragment implements View.OnClickListener  {

    View view;
    private AlertDialog ProgressAlert;
    private EditText et_name,et_email,et_dob,et_address,et_ref,et_register;
    private Button bt_gallery,bt_camera;
    private static final int CAPTURE_REQUEST_CODE=1;
    private static final int SELECT_REQUEST_CODE=2;
    private String image,car_type,number;
    private Bitmap bitmap;
    private CircleImageView imageView;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private localDatabase localDatabase;
    private ourClient ourClient;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_driver_create_account, container, false);



        // car_type must be a digit string because registerNow parses it with Integer.valueOf; from
        // DriverVechileSelectionFragment it arrives as "1" to "6".
        car_type=getArguments().getString("car_type");


        pref = Objects.requireNonNull(getActivity()).getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The phone number saved under "number" in the same preferences becomes the account's
        // phone in the request; if none was stored, the empty string is sent.
        number=pref.getString("number","");

        localDatabase=new localDatabase(getActivity());

        et_register = view.findViewById(R.id.et_register);
        et_dob = view.findViewById(R.id.et_dob);
        // The register and date fields are EditTexts used as buttons: without focus no keyboard
        // opens, and a tap goes straight to onClick.
        et_register.setFocusable(false);
        et_register.setClickable(true);
        et_dob.setFocusable(false);
        et_dob.setClickable(true);
        et_register.setOnClickListener(this);
        et_dob.setOnClickListener(this);
        et_name = view.findViewById(R.id.et_name);
        et_email = view.findViewById(R.id.et_email);
        et_address = view.findViewById(R.id.et_address);
        et_ref = view.findViewById(R.id.et_ref);
        view.findViewById(R.id.fb_upload_image).setOnClickListener(this);
        bt_camera=view.findViewById(R.id.bt_camera);
        bt_gallery=view.findViewById(R.id.bt_gallery);
        bt_camera.setOnClickListener(this);
        bt_gallery.setOnClickListener(this);
        imageView=view.findViewById(R.id.profile_image);

        ourClient=connection_setup.cteateService(ourClient.class);

        // One progress dialog is built once and reused; it cannot be cancelled, so it stays up
        // until the validation failure or a response branch dismisses it.
        ProgressAlert = new AlertDialog.Builder(getActivity()).create();
        View loader = LayoutInflater.from(getActivity()).inflate(R.layout.progress_alert, null);
        ProgressAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressAlert.setCancelable(false);
        ProgressAlert.setView(loader);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_register:
                registerNow();
                break;
            case R.id.fb_upload_image:
                // The crop activity is started with request code 203, the same value
                // onActivityResult checks to pick up the cropped image.
                Intent intent= CropImage.activity().getIntent(getContext());
                startActivityForResult(intent,203);
                break;
            case R.id.et_dob:
                // The picker is given today's date as its starting value; the bounds set below are
                // epoch-millisecond limits on what may be chosen.
                final Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DATE);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1; picking 5 March 1990
                        // gives monthOfYear 2, so dob becomes "1990-3-5" for the request while the
                        // field shows "5-3-1990".
                        dob=selectedYear + "-" + (monthOfYear+1) + "-" + dayOfMonth;
                        et_dob.setText(dayOfMonth + "-"+ (monthOfYear+ 1)+ "-" + selectedYear);
                    }
                },year, month, day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.getDatePicker().setMaxDate(1012586515000L);
                datePickerDialog.getDatePicker().setMinDate(-310822862000L);
                datePickerDialog.show();
                break;
        }
    }

    private void registerNow() {
        ProgressAlert.show();
        // Name, address, a chosen date and an encoded image are required; email and referral may
        // be empty, and a whitespace-only name or address counts as empty because of trim.
        if(TextUtils.isEmpty(et_name.getText().toString().trim())||
                TextUtils.isEmpty(et_address.getText().toString().trim())||
                TextUtils.isEmpty(et_dob.getText().toString())||
                TextUtils.isEmpty(image)){
            ShowCustomAlert("Please Fill the Registration Form Correctly & Upload Your Image ");
            ProgressAlert.dismiss();
        }else{

            // The arguments are positional, so their order must match the
            // driverCreateAccountRequest constructor; the fixed "a123" and the parsed vehicle code
            // go in as they are.
            driverCreateAccountRequest request=new driverCreateAccountRequest(et_name.getText().toString(),
                    et_email.getText().toString(),
                    number,
                    image,
                    "a123",
                    Integer.valueOf(car_type),
                    dob,
                    et_ref.getText().toString()
                    );


            // enqueue runs the call in the background and Retrofit delivers the callbacks on the
            // main thread, so the UI work inside them is allowed.
            ourClient.registerDriver(request).enqueue(new Callback<authResponse>() {
                @Override
                public void onResponse(@NonNull Call<authResponse> call, @NonNull Response<authResponse> response) {
                    // Status 201 marks the account as created: the local database records status 1
                    // and type 1, the returned api_token is stored in "MyPref", and the driver
                    // home screen opens.
                    if(response.code()==201){
                        Log.d("response", "created");
                        localDatabase.setStatus(1);
                        localDatabase.setType(1);
                        editor.putString("api_token", response.body().getApi_token());
                        editor.apply();
                        startActivity(new Intent(getActivity(), DriverHomeActivity.class));
                        ProgressAlert.dismiss();
                    }else if(response.code()==409){
                        Log.d("response", "Already Registered");
                        SetFragment(new PhonenoFragment());
                        Toast.makeText(getActivity(), "You are Already Registered", Toast.LENGTH_SHORT).show();
                        ProgressAlert.dismiss();
                    }else{
                        SetFragment(new PhonenoFragment());
                        Toast.makeText(getActivity(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                        Log.d("response", "Registration Operation not processed"+response.code());
                        ProgressAlert.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<authResponse> call, @NonNull Throwable t) {
                    Log.d("response", "Registration Failed");
                    Toast.makeText(view.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
                    ProgressAlert.dismiss();
                }
            });
        }
    }
    /**
     * Replaces whatever is in the host activity's frame_layout with the given fragment, without
     * adding the change to the back stack.
     */
    private void SetFragment(Fragment fragment){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();

    }
    /**
     * Shows a non-cancelable error dialog built from custom_error_dialogue with the text in
     * tv_message; its bt_yes button is the way to close it.
     */
    private void ShowCustomAlert(String text){

        View customL = LayoutInflater.from(getActivity()).inflate(R.layout.custom_error_dialogue, null);
        final AlertDialog alertD = new AlertDialog.Builder(getActivity()).create();
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.setCancelable(false);
        Button Ok = customL.findViewById(R.id.bt_yes);
        TextView message=customL.findViewById(R.id.tv_message);
        message.setText(text);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        alertD.setView(customL);
        alertD.show();


    }

    private void ImageSection(){
        view.findViewById(R.id.choose_image).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cv_profile).setVisibility(View.GONE);
    }

    String dob;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==203) {
            CropImage.ActivityResult result=CropImage.getActivityResult(data);
            // Only a successful crop is handled; a cancelled crop leaves the previous bitmap and
            // encoding in place.
            if(resultCode==Activity.RESULT_OK){

                    try {
                        // The cropped file is loaded from its content URI, shown in the round
                        // profile view and then encoded; if loading throws, image keeps its
                        // previous value, so registerNow still rejects a form that never got one.
                        bitmap=MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),result.getUri());
                        imageView.setImageBitmap(bitmap);
                        EncodeImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }
    }
    // Encodes the cropped image as Base64 JPEG for the registration request
    private void EncodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at full quality, at the cost of a larger Base64 string in the
        // request body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT breaks the output into lines; the string replaces image, so the latest
        // crop is what registerNow sends.
        image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
}
