/*
 * Lists the driver's past rides for a chosen number of days. onCreateView reads the saved token,
 * sets up the list and loads it once with 10000 as the day count; the seven, fifteen and thirty
 * buttons reload it with 7, 15 or 30. Each response either installs a new historyAdapter and shows
 * the list, or hides the list and shows the placeholder image. The back button swaps the home page
 * fragment into the activity's frame_layout.
 */
package velvenix.com.Driver.DriverHome.Home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.CommonHistory.historyAdapter;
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

public class DriverHistoryFragment extends Fragment implements View.OnClickListener {

    private ourClient ourClient;
    private String api_token;
    private SharedPreferences pref;
    private RecyclerView recyclerView;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_driver_history, container, false);
        // requireNonNull throws at once if the fragment has no host activity, instead of failing
        // later while reading preferences.
        pref= Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token=pref.getString("api_token","");
        ourClient= connection_setup.cteateService(ourClient.class);
        recyclerView=view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list's own size does not depend on its items, which lets RecyclerView skip
        // re-measuring it when its contents change.
        recyclerView.setHasFixedSize(true);
        view.findViewById(R.id.back).setOnClickListener(DriverHistoryFragment.this);
        view.findViewById(R.id.seven).setOnClickListener(DriverHistoryFragment.this);
        view.findViewById(R.id.fifteen).setOnClickListener(DriverHistoryFragment.this);
        view.findViewById(R.id.thirty).setOnClickListener(DriverHistoryFragment.this);
        // This first load runs before any filter button is pressed and passes 10000 as the day
        // count.
        CallHistory(10000);
        return view;
    }
    /**
     * Every call builds a brand-new adapter rather than updating the old one, so whichever
     * response arrives last decides what is shown when the driver taps filters quickly.
     */
    private void CallHistory(int total_day){
        ourClient.getDriverHistory(api_token,total_day)
                .enqueue(new Callback<historyResponse>() {
                    @Override
                    public void onResponse(Call<historyResponse> call, Response<historyResponse> response) {
                        // A non-200 status, an empty list and a network failure all end in the
                        // same state: the list hidden and the placeholder image shown.
                        if (response.code()==200){
                            List<historyResponseData> list=response.body().getData();
                            if (list.size()>0){
                                recyclerView.setAdapter(new historyAdapter(getActivity(),list));
                                recyclerView.setVisibility(View.VISIBLE);
                                view.findViewById(R.id.image_view).setVisibility(View.GONE);
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                            }
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<historyResponse> call, Throwable t) {
                        recyclerView.setVisibility(View.GONE);
                        view.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                    }
                });
    }
    @Override
    public void onClick(View view) {
        // Each filter button re-queries the server with its own day count; nothing is filtered
        // locally.
        switch (view.getId()){
            case R.id.fifteen:CallHistory(15);break;
            case R.id.thirty:CallHistory(30);break;
            case R.id.seven:CallHistory(7);break;
            case R.id.back:SetFragment(new HomePageFragment());break;
        }
    }
    /**
     * Replaces the current fragment in the host activity's frame_layout with no back-stack entry,
     * matching how the bottom navigation swaps pages.
     */
    private void SetFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }
}
