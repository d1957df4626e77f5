/*
 * Edits the user's name, email, address and profile picture. onCreateView fills the form from the
 * "MyPref" values cached by MoreFragment. The update button sends the three text fields through
 * updateProfile. The upload button opens a crop activity; its result, request code 203, is
 * decoded, JPEG-compressed, Base64-encoded and sent through the same endpoint with the last saved
 * text values. The name, email and address fields carry those saved values between the text and
 * picture paths.
 */
package velvenix.com.User.HOME.More.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.R;
import velvenix.com.User.HOME.More.MoreFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept as a field so onCreateView can return it after wiring.
     */
    View view;
    private EditText et_name;
    private EditText et_email;
    private EditText et_address;
    private CircleImageView imageView;
    private SharedPreferences pref;
    private String name;
    private String address;
    private String email;
    private String img;
    private String api_token;
    /**
     * Reused on every update tap; each tap overwrites the same three keys.
     */
    private Map<String, String> dataUpdate;
    private ourClient ourClient;
    /**
     * Holds name, email, address and image for the picture request; overwritten on each upload.
     */
    private Map<String, String> imageUpdate;
    private String number;
    private TextView tv_number;
    private Button bt_camera;
    private Button bt_gallery;
    private static final int CAPTURE_REQUEST_CODE = 1;
    private static final int SELECT_REQUEST_CODE = 2;
    private Bitmap bitmap;
    /**
     * Base64 text of the most recent picture sent.
     */
    private String image;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        name = pref.getString("name","");
        address = pref.getString("address","");
        email = pref.getString("email","");
        img = pref.getString("img","");
        api_token = pref.getString("api_token","");
        number = pref.getString("number","");
        imageUpdate = new HashMap<>();

        dataUpdate = new HashMap<>();
        et_name = view.findViewById(R.id.et_name);
        et_email = view.findViewById(R.id.et_email);
        et_address = view.findViewById(R.id.et_address);
        imageView = view.findViewById(R.id.profile_image);
        bt_camera = view.findViewById(R.id.bt_camera);
        bt_gallery = view.findViewById(R.id.bt_gallery);
        bt_camera.setOnClickListener(this);
        bt_gallery.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        // Enabled, non-focusable and clickable so that a single tap on update reaches onClick.
        view.findViewById(R.id.update).setEnabled(true);
        view.findViewById(R.id.update).setFocusable(false);
        view.findViewById(R.id.update).setClickable(true);
        view.findViewById(R.id.update).setOnClickListener(this);
        view.findViewById(R.id.fb_upload_image).setOnClickListener(this);

        et_name.setText(name);
        et_email.setText(email);
        et_address.setText(address);
        Picasso.get().load("http://jaben.example/"+img)
                .into(imageView);
        ourClient = connection_setup.cteateService(ourClient.class);

        // The phone number is only displayed; neither request sends it.
        tv_number = view.findViewById(R.id.et_number);
        tv_number.setText(number);

        return view;
    }

    private void SetFragment(Fragment moreFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout,moreFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SetFragment(new MoreFragment());
                break;
            case R.id.fb_upload_image:
                // Builds an intent for the library's crop activity with default options. Request
                // code 203 is what onActivityResult checks to recognise the result.
                Intent intent = CropImage.activity().getIntent(getContext());
                startActivityForResult(intent, 203);
                break;

            case R.id.update:
                // Current form text is read at tap time, so unsaved edits are sent here.
                dataUpdate.put("name", et_name.getText().toString());
                dataUpdate.put("email",et_email.getText().toString());
                dataUpdate.put("address",et_address.getText().toString());
                // Only 201 counts as success; it keeps the saved values for the picture upload.
                // The cached "MyPref" values are not updated here; they change only when
                // MoreFragment fetches again.
                ourClient.updateProfile(api_token,dataUpdate).enqueue(new Callback<authResponse>() {
                    @Override
                    public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                        // On 201 the sent values become the saved ones, so a later picture upload
                        // repeats them instead of the older cached values.
                        if (response.code() == 201)
                        {
                            Log.d("response","Data Updated");
                            name = dataUpdate.get("name");
                            email = dataUpdate.get("email");
                            address = dataUpdate.get("address");
                        }else {
                            Log.d("response","code is not 201"+response.code());


                        }
                    }

                    @Override
                    public void onFailure(Call<authResponse> call, Throwable t) {
                        Log.d("response","Failed to Connect");

                    }
                });
                break;


        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. The crop result is read before resultCode is checked
        // but is used only when the result is RESULT_OK.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Loads the full cropped image from its URI; an IOException is only printed,
                    // and then nothing is shown or uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                    // The preview changes before the upload, so it shows the new picture even if
                    // the server rejects it.
                    imageView.setImageBitmap(bitmap);
                    ImageUpload(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void ImageUpload(Bitmap bitmap) {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG detail. Base64 turns every 3 bytes into 4 characters, so a
        // 300 KB JPEG becomes about 400 KB of text, and DEFAULT also inserts line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        byte[] imageByteArray = bytearrayoutputstream.toByteArray();
        image = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
        UpdateImage(image);
    }
    private void UpdateImage(String image) {
        // Sends the name, email and address last saved (read from preferences when the view was
        // created, or sent by a successful update), not unsaved edits.
        imageUpdate.put("name", name);
        imageUpdate.put("email", email);
        imageUpdate.put("address", address);
        imageUpdate.put("image", image);

        // Same endpoint as the text update, with the extra image key.
        ourClient.updateProfile(api_token, imageUpdate).enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                if (response.code() == 201) {
                    Log.d("response", "Image Updated");
                    // The callback can run after the fragment is detached, when getActivity() is
                    // null and makeText throws; the catch logs this instead of crashing.
                    try{
                        Toast.makeText(getActivity(), "Image Updated", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Log.d("exception", String.valueOf(e));

                    }

                } else {
                    Log.d("response", "code is not 201" + response.code());
                }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {
                Log.d("response", "Failed to Connect");

            }
        });
    }

}
