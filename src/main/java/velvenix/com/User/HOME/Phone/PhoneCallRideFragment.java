/*
 * Shows the results of a phone ride request as a list. onCreateView reads the car type and both
 * locations from the fragment arguments and api_token from the "MyPref" preferences, then calls
 * PhoneRequest. PhoneRequest sends these values through the Retrofit client and, on an HTTP 200
 * reply, fills the RecyclerView with the returned items. Until such a reply arrives, the
 * image_view placeholder stays visible and the list stays hidden. The back button puts a
 * HomeFragment into the activity's frame_layout.
 */
package velvenix.com.User.HOME.Phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Request.Registration.Ride.Phone.userRideRequestPhone;
import velvenix.com.Network.Response.Ride.Phone.phoneData;
import velvenix.com.Network.Response.Ride.Phone.userRideResponsePhone;
import velvenix.com.R;
import velvenix.com.User.Adapter.PhoneRide.phoneRideAdapter;
import velvenix.com.User.HOME.HomeFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneCallRideFragment extends Fragment implements View.OnClickListener {

    View view;
    private SharedPreferences pref;
    private ourClient ourClient;
    /**
     * The three route values come from the fragment arguments; api_token comes from shared
     * preferences and is an empty string when none was saved.
     */
    private String car_type_id,from_location,to_location,api_token;
    private  RecyclerView recyclerView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_call_ride, container, false);
        pref = Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        view.findViewById(R.id.back).setOnClickListener(this);
        ourClient =  connection_setup.cteateService(ourClient.class);
        // car_type_id must hold a numeric string, because PhoneRequest parses it with
        // Integer.valueOf before sending.
        car_type_id = getArguments().getString("car_type_id");
        from_location = getArguments().getString("from_location");
        to_location = getArguments().getString("to_location");
        api_token = pref.getString("api_token", "");
        recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        // Placeholder shown and list hidden to start; the callback in PhoneRequest switches these
        // once a reply comes back.
        view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Called only after every field above is set, since the request reads them.
        PhoneRequest();






        return view;
    }


    private void PhoneRequest(){
        // Sends the token plus a body made of the two locations, the parsed car type id and a
        // fixed 1; enqueue runs the call in the background and delivers the result to the callback
        // later.
        ourClient.userRideRequestPhone(api_token,new userRideRequestPhone(from_location,to_location,Integer.valueOf(car_type_id),1)).enqueue(new Callback<userRideResponsePhone>() {
            @Override
            public void onResponse(Call<userRideResponsePhone> call, Response<userRideResponsePhone> response) {
                if(response.code()==200){
                    Log.d("response","we get the response");

                    List<phoneData> phoneData = response.body().getData();
                    // get(0) is reached only for a non-empty list, so an empty reply skips the log
                    // line.
                    if(!phoneData.isEmpty()){
                        Log.d("response",phoneData.get(0).getName());
                    }
                    // An empty list still gets an adapter and hides the placeholder, so a 200
                    // reply with zero items shows an empty list.
                    recyclerView.setAdapter(new phoneRideAdapter(getActivity(),phoneData));
                    view.findViewById(R.id.image_view).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }else{
                    // Any status other than 200, such as 401 or 500, brings the placeholder back
                    // and logs the code.
                    view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Log.d("response","we dont get the response"+response.code());
                }
            }

            @Override
            public void onFailure(Call<userRideResponsePhone> call, Throwable t) {
                // A failed connection only logs, so the views keep their current state, which is
                // the placeholder after the first request.
                Log.d("response","Failed Connection the response");
            }
        });

    }

    @Override
    public void onClick(View v) {
          int id = v.getId();
          if(id==R.id.back){
              SetFragment(new HomeFragment());
          }

    }


    /**
     * The transaction is not added to the back stack, so the system back button does not return to
     * this screen.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();
    }

}
