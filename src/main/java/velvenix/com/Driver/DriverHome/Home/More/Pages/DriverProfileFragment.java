/*
 * Displays the driver's profile from values passed in the fragment arguments, with no network
 * call. onCreateView reads image, name, email, phone and car_name from getArguments, fills the
 * edit fields, loads the image path into the circular view with Picasso, and wires the back and
 * fb_upload_image buttons to onClick. Tapping back returns to DriverMoreFragment.
 */
package velvenix.com.Driver.DriverHome.Home.More.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.R;

public class DriverProfileFragment extends Fragment implements View.OnClickListener {
    View view;
    CircleImageView profile_image;
    EditText et_email,et_name,et_phone,et_address,et_tran;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view=inflater.inflate( R.layout.fragment_driver_profile, container, false );
        profile_image = view.findViewById( R.id.profile_image );
        et_email = view.findViewById( R.id.et_email );
        et_name  = view.findViewById( R.id.et_name );
        et_phone = view.findViewById( R.id.et_phone );
        et_address  = view.findViewById( R.id.et_address );
        et_tran   = view.findViewById( R.id.et_tran );

        // Whoever creates this fragment must supply the argument Bundle; without one, getArguments
        // returns null and these reads throw.
        String imagepath = getArguments().getString( "image" );
        String  driver_name = getArguments().getString( "name" );
        String driver_mail =  getArguments().getString( "email" );
        String driver_phone =  getArguments().getString( "phone" );
        String car_name = getArguments().getString( "car_name" );



        et_name.setText( driver_name );
        et_email.setText( driver_mail );
        // Email and name are locked against editing, while phone, address and the transport field
        // stay editable; nothing here reads them back.
        et_email.setEnabled( false );
        et_name.setEnabled( false );
        et_phone.setText( driver_phone );
        // The address shown is fixed text, not a value from the arguments.
        et_address.setText( "driver address" );
        et_tran.setText( car_name );
        Picasso.get().load( imagepath ).into( profile_image );
        view.findViewById( R.id.back ).setOnClickListener( this );
        view.findViewById( R.id.fb_upload_image ).setOnClickListener( this );
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SetFragment(new DriverMoreFragment());
                break;
        }
    }
    /**
     * Swaps this page for the given fragment in frame_layout, without a back-stack entry.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace( R.id.frame_layout, fragment );
        fragmentTransaction.commit();
    }
}
