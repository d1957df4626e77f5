/*
 * Shows the driver's referral code, referral list and point total, and lets the driver share an
 * invitation or ask to withdraw points. onCreateView reads api_token and number from "MyPref",
 * shows the number as the code and calls getRefferelHistory, whose reply writes the total into
 * total_point and fills the list or shows a placeholder image. The withdraw branch of onClick
 * parses the text that getRefferelHistory wrote, so it depends on that request having finished
 * first. RequestForWithdraw then posts a fixed amount and reports the reply status with a toast.
 */
package velvenix.com.Driver.DriverHome.Home.More.Pages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Driver.Adapter.refAdapter;
import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.Driver.Response.Referrel.referrelResponse;
import velvenix.com.Driver.Response.Referrel.referrelResponseData;
import velvenix.com.Network.API.ourClient;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverShareandEarnFragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * The saved number serves as the referral code: it is shown in code and inserted into the
     * invitation text.
     */
    String number;
    private ourClient ourClient;
    /**
     * total_point is bound to the total_income view and holds the total exactly as the server sent
     * it; the withdraw check reads it back as text.
     */
    private TextView code,total_point;
    private RecyclerView ref_recyclerview;
    private ImageView imageView;
    private SharedPreferences pref;

    private String api_token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.fragment_driver_shareand_earn, container, false );
        view.findViewById( R.id.back ).setOnClickListener( this );
        view.findViewById( R.id.bt_invite ).setOnClickListener(this);
        view.findViewById( R.id.withdraw ).setOnClickListener( this );
        code = view.findViewById( R.id.code );
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token = pref.getString( "api_token", "" );
        // Both default to an empty string when nothing was saved; an empty number leaves the code
        // blank and leaves an empty slot in the invitation text.
        number = pref.getString( "number", "" );
        ourClient = connection_setup.cteateService( ourClient.class );
        ref_recyclerview = view.findViewById( R.id.ref_recyclerview );

        total_point  = view.findViewById( R.id.total_income );

        imageView = view.findViewById( R.id.no_referrel );
        ref_recyclerview.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        ref_recyclerview.setHasFixedSize( true );
        // The request runs asynchronously, so the code text is set while the list is still
        // loading.
        getRefferelHistory();
        code.setText( number );
        return view;
    }

    private void SetFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace( R.id.frame_layout, fragment );
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SetFragment(new DriverMoreFragment());
                break;
            case R.id.bt_invite:
                // Builds a plain-text ACTION_SEND whose body is the fixed message with number
                // placed inside it, followed by the store link, and lets the user pick the
                // receiving app through a chooser titled "choose one".
                Intent shareIntent = new Intent( Intent.ACTION_SEND );
                shareIntent.setType( "text/plain" );
                shareIntent.putExtra( Intent.EXTRA_SUBJECT,  " 'যাবেন' -যখন খুশি যেখানে" );
                String shareMessage = "\n \u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09ad\u09be\u09dc\u09be\u09df \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09a8\u09cd\u09a4\u09ac\u09cd\u09af\u09c7 \u09aa\u09cc\u099b\u09be\u09a4\u09c7 \u09af\u09be\u09ac\u09c7\u09a8 \u0985\u09cd\u09af\u09be\u09be\u09aa\u099f\u09bf \u09aa\u09cd\u09b2\u09c7 \u09b8\u09cd\u099f\u09cb\u09b0 \u09a5\u09c7\u0995\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8 \u098f\u09ac\u0982 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09be\u09a8 \u098f\u09b0 \u09b8\u09ae\u09df \u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09b2 \u098f     " +number + "  \u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0\u099f\u09bf \u09ac\u09cd\u09af\u09be\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8 \u0964\u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09af\u09be\u09a8, \u09af\u09be\u09ac\u09c7\u09a8 \u098f\u0987 \u09af\u09be\u09a8\u0964 \n\n";
                // Store link built from the application id "velvenix.com".
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id="+"velvenix.com"+"\n\n";
                shareIntent.putExtra( Intent.EXTRA_TEXT, shareMessage );
                startActivity( Intent.createChooser(shareIntent, "choose one"));
                break;
            case R.id.withdraw:
                // At least 100 points, however the server writes the number ("100", "150.0").
                if (!TextUtils.isEmpty( total_point.getText() ) && Double.parseDouble( total_point.getText().toString() ) >= 100){
                    RequestForWithdraw();
                }else {
                    // A total below 100, or empty text because the referral reply has not arrived
                    // yet, shows this fixed message and sends nothing.
                    Toast.makeText( getActivity(),"\u09a6\u09c1\u0983\u0996\u09bf\u09a4 ! \u09aa\u09df\u09c7\u09a8\u09cd\u099f \u0989\u0993\u09b2\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u09b0  \u09ae\u09bf\u09a8\u09bf\u09ae\u09be\u09ae  \u09e7\u09e6\u09e6 \u09aa\u09df\u09c7\u09a8\u09cd\u099f \u09a5\u09be\u0995\u09a4\u09c7 \u09b9\u09ac\u09c7",Toast.LENGTH_SHORT ).show();
                }
                break;
            default:
                break;
        }

    }




    /**
     * The amount is always the literal "100", whatever the shown balance; onClick calls this only
     * after the balance check.
     */
    private void RequestForWithdraw(){
        // With a Void body only the status code is read.
        ourClient.driverWithdraw( api_token,"100" ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // 201 means the request was accepted and 409 means one is already pending. Other
                // status codes show nothing; a network failure asks to try again. Nothing is shown
                // once the page is left.
                if (getActivity() == null){
                    return;
                }
                if (response.code() == 201){
                    Toast.makeText( getActivity(),"Request Submited",Toast.LENGTH_SHORT ).show();

                }else if (response.code() == 409){
                    Toast.makeText( getActivity(),"Request Already Submited ! Please wait For Approval",Toast.LENGTH_SHORT ).show();

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (getActivity() != null){
                    Toast.makeText( getActivity(),"Please Try Again Later",Toast.LENGTH_SHORT ).show();
                }
            }
        });
    }

    /**
     * A 200 reply fills total_point and the list. Any other status leaves the views as they were,
     * and only a network failure shows a toast.
     */
    private void getRefferelHistory(){
        ourClient.driverReferrel( api_token ).enqueue( new Callback<referrelResponse>() {
            @Override
            public void onResponse(Call<referrelResponse> call, retrofit2.Response<referrelResponse> response) {
                if (response.code()==200){
                    // The total is set before the list is checked, so a driver with no referrals
                    // still gets a total that the withdraw check can read.
                    total_point.setText( response.body().getTotal_income());
                    List<referrelResponseData> list = response.body().getReferrel_list();

                    if (list.size()>0){
                        // Logs the first entry's name; this runs only when the list has at least
                        // one entry.
                        Log.d( "response",list.get( 0 ).getName() );
                        ref_recyclerview.setAdapter( new refAdapter(list,getActivity()) );
                        ref_recyclerview.setVisibility( View.VISIBLE );
                        imageView.setVisibility( View.GONE );

                    }else {
                        Log.d( "response","no referrel data found"+response.body().getTotal_income() );

                        ref_recyclerview.setVisibility( View.GONE );
                        imageView.setVisibility( View.VISIBLE );

                    }
                }
            }

            @Override
            public void onFailure(Call<referrelResponse> call, Throwable t) {
                // Takes its context from the root view inflated in onCreateView.
                Toast.makeText( view.getContext(),"Please Try Again Later",Toast.LENGTH_SHORT ).show();
            }
        } );
    }

}
