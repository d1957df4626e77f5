/*
 * Shows the driver's trip income for a chosen period as a list with a total above it. onCreateView
 * reads the api_token, builds the client and the RecyclerView, and wires the back, 7, 15 and 30
 * buttons. It then loads a 1000-day range straight away. Each filter button calls CallHistory with
 * its day count, and the asynchronous reply either fills the list and total or hides the list and
 * shows the image_view placeholder. Whichever reply arrives last decides what is visible.
 */
package velvenix.com.Driver.DriverHome.Home.More.Pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.CommonHistory.historyAdapter;
import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.History.historyResponse;
import velvenix.com.Network.Response.History.historyResponseData;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverIncomeHistroyFragment extends Fragment implements View.OnClickListener {
    View view;
    private RecyclerView recyclerView;
    private ourClient ourClient;
    private SharedPreferences pref;
    TextView textView;
    private String api_token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate( R.layout.fragment_driver_income_histroy, container, false );
        textView   = view.findViewById( R.id.total_income );
        // requireNonNull turns a detached fragment into an immediate exception here rather than a
        // later one.
        pref = Objects.requireNonNull( getActivity() ).getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token = pref.getString("api_token","");
        ourClient = connection_setup.cteateService( ourClient.class );

        recyclerView = view.findViewById( R.id.RecyclerView );
        recyclerView.setLayoutManager(new LinearLayoutManager( getActivity() ));
        recyclerView.setHasFixedSize( true );
        view.findViewById( R.id.back ).setOnClickListener( this );
        view.findViewById( R.id.seven ).setOnClickListener( this );
        view.findViewById( R.id.fifteen ).setOnClickListener( this );
        view.findViewById( R.id.thirty ).setOnClickListener( this );
        // The first load asks for 1000 days; the filter buttons then narrow it to 7, 15 or 30.
        CallHistory( 1000 );
        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.seven:
                CallHistory(7);
                break;
            case R.id.fifteen:
                CallHistory(15);
                break;
            case  R.id.thirty:
                CallHistory(30);
                break;
            case  R.id.back:
                // After the page is replaced, control falls into default, which only breaks.
                SetFragment(new DriverMoreFragment());
                default:
                break;

        }
    }


    /**
     * Puts the given fragment in frame_layout in place of this one, without adding a back-stack
     * entry.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace( R.id.frame_layout, fragment );
        fragmentTransaction.commit();
    }

    /**
     * Sends the token and the day count unchanged; the reply chooses between showing the list and
     * showing the placeholder.
     */
    private void CallHistory(int days){
        ourClient.getDriverHistory( api_token,days ).enqueue(new Callback<historyResponse>() {
            @Override
            public void onResponse(Call<historyResponse> call, Response<historyResponse> response) {
                // Only 200 is read as data. Any other status, like a network failure in onFailure,
                // hides the list and shows the placeholder.
                if (response.code() == 200){

                    List<historyResponseData> list = response.body().getData();

                    // With 3 entries, for example, the header reads "Total - " plus the server's
                    // total plus " BDT", and a new adapter shows the 3 rows. With 0 entries the
                    // total text keeps its previous value.
                    if (list.size()>0){
                        textView.setText( "Total - "+response.body().getTotal()+" BDT" );
                        recyclerView.setAdapter( new historyAdapter( getActivity(),list ) );
                        recyclerView.setVisibility( View.VISIBLE );
                        view.findViewById( R.id.image_view ).setVisibility( View.GONE );
                    }else {
                        recyclerView.setVisibility( View.GONE );
                        view.findViewById( R.id.image_view ).setVisibility( View.VISIBLE );
                    }
                }else {
                    recyclerView.setVisibility( View.GONE );
                    view.findViewById( R.id.image_view ).setVisibility( View.VISIBLE );

                }
            }

            @Override
            public void onFailure(Call<historyResponse> call, Throwable t) {
                recyclerView.setVisibility( View.GONE );
                view.findViewById( R.id.image_view ).setVisibility( View.VISIBLE );

            }
        });
    }
}
