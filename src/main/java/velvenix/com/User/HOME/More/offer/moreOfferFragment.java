/*
 * Builds a two-tab offer screen on a TabHost, with one RecyclerView for each tab. onCreateView
 * loads the API token from "MyPref", creates the service, prepares both lists and tabs, and then
 * starts two asynchronous requests. getAllOffer fills the first tab's list through
 * acceptedOfferAdapter, and acceptedOffer fills the second tab's list through
 * acceptedOfferAdapter2. The back button replaces the frame with MoreFragment. The service and
 * both lists must be set up before the requests start, because their callbacks use them.
 */
package velvenix.com.User.HOME.More.offer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Adapter.acceptedOfferAdapter;
import velvenix.com.Adapter.acceptedOfferAdapter2;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.OfferResponse.AcceptedOffer.acceptedData;
import velvenix.com.Network.Response.OfferResponse.AcceptedOffer.acceptedOfferResponse;
import velvenix.com.R;
import velvenix.com.User.HOME.More.MoreFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class moreOfferFragment extends Fragment {
    /**
     * Assigned in onCreateView before either fetch method runs; both dereference it.
     */
    private ourClient ourclient;
    private SharedPreferences pref;
    private String api_token;

    /**
     * Each list keeps its own layout manager; a RecyclerView without one lays out no items.
     */
    private RecyclerView offerRecyclerview,acceptedRecyclerview;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_offer, container, false);

        pref=getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ourclient= connection_setup.cteateService(ourClient.class);
        api_token=pref.getString("api_token","");

        offerRecyclerview=view.findViewById(R.id.offer_recyclerview);
        offerRecyclerview.setHasFixedSize(true);
        offerRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        acceptedRecyclerview=view.findViewById(R.id.accepted_recyclerview);
        acceptedRecyclerview.setHasFixedSize(true);
        acceptedRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        TabHost tab_host = view.findViewById(R.id.tabHost);
        // When the TabHost is looked up by ID rather than hosted by a TabActivity, setup() must
        // run before addTab, or adding a tab throws.
        tab_host.setup();




        // The tag and the visible label are the same string; the content is the tab1 view that
        // already exists in the inflated layout.
        TabHost.TabSpec tabSpec = tab_host.newTabSpec("\u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09c7\u09a1 \u0985\u09ab\u09be\u09b0");
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator("\u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f\u09c7\u09a1 \u0985\u09ab\u09be\u09b0");
        tab_host.addTab(tabSpec);
        // Reusing the variable is fine because addTab has already taken the first spec.
        tabSpec = tab_host.newTabSpec("\u098f\u0995\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09a1 \u0985\u09ab\u09be\u09b0");
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator("\u098f\u0995\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09a1 \u0985\u09ab\u09be\u09b0");
        tab_host.addTab(tabSpec);


        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFragment(new MoreFragment());
            }
        });


        // The two requests run independently, so their callbacks may arrive in either order; each
        // callback only touches its own list.
        getAllOffer();
        acceptedOffer();

        return  view;
    }

    private void acceptedOffer() {
        ourclient.acceptedOffer(api_token).enqueue(new Callback<acceptedOfferResponse>() {
            @Override
            public void onResponse(Call<acceptedOfferResponse> call, Response<acceptedOfferResponse> response) {
                // On a non-200 response or a failure this list never gets an adapter and stays
                // empty; a failure says so in a toast.
                if(response.code()==200){
                    List<acceptedData> acceptedData=response.body().getData();
                    // The trailing 2 here, and the 1 in getAllOffer, are passed to the adapters as
                    // given.
                    acceptedRecyclerview.setAdapter(new acceptedOfferAdapter2(getActivity(),acceptedData,2));
                }
            }

            @Override
            public void onFailure(Call<acceptedOfferResponse> call, Throwable t) {
                // Uses the list view's context for the toast rather than getActivity().
                Toast.makeText(offerRecyclerview.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getAllOffer() {
        // Hits the same acceptedOffer endpoint with the same token as acceptedOffer(), so both
        // tabs get the same data list shown through different adapters.
        ourclient.acceptedOffer(api_token).enqueue(new Callback<acceptedOfferResponse>() {
            @Override
            public void onResponse(Call<acceptedOfferResponse> call, Response<acceptedOfferResponse> response) {
                if(response.code()==200)
                {
                    List<acceptedData> acceptedData=response.body().getData();
                    offerRecyclerview.setAdapter(new acceptedOfferAdapter(getActivity(),acceptedData,1));
                }
            }
            @Override
            public void onFailure(Call<acceptedOfferResponse> call, Throwable t) {
                Toast.makeText(offerRecyclerview.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * replace swaps out the current fragment in frame_layout, and without addToBackStack the
     * system back key will not come back to this screen.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }



}
