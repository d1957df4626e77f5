/*
 * Shows the driver's notifications inside a two-tab TabHost whose tab contents are the views with
 * ids tab1 and tab2 in this layout. onCreateView builds the tabs and makes a single request with
 * the token saved under "api_token"; the response either fills the RecyclerView with an nAdapter
 * or shows the "none" image. The list is not fetched again after that first request, and only a
 * 200 response changes what is visible.
 */
package velvenix.com.Driver.DriverHome.Home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.NotifcationService.Adapter.nAdapter;
import velvenix.com.NotifcationService.Response.notificationData;
import velvenix.com.NotifcationService.Response.notificationResponse;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverNotificationFragment extends Fragment {

    private RecyclerView recyclerView;
    private ourClient ourClient;
    private String api_token;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    View view;
    private ImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_driver_notification, container, false);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        api_token=pref.getString("api_token","");
        ourClient= connection_setup.cteateService(ourClient.class);
        // The RecyclerView is looked up in this fragment's layout; which tab's content it sits in
        // is decided by that layout, not by this code.
        recyclerView=view.findViewById(R.id.rv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        imageView=view.findViewById(R.id.none);
        TabHost tabHost=view.findViewById(R.id.tabHost);
        // setup must run before addTab, because this TabHost is found by id in a layout rather
        // than supplied by a TabActivity.
        tabHost.setup();
        // The same text serves as both the tab's tag and its visible label, and each tab shows an
        // existing view from this layout.
        TabHost.TabSpec tab1=tabHost.newTabSpec("ক্যাম্পেইন");
        tab1.setContent(R.id.tab1);
        tab1.setIndicator("ক্যাম্পেইন");
        tabHost.addTab(tab1);
        TabHost.TabSpec tab2=tabHost.newTabSpec("নোটিফিকেশন");
        tab2.setContent(R.id.tab2);
        tab2.setIndicator("নোটিফিকেশন");
        tabHost.addTab(tab2);
        // The request is asynchronous, so the tabs show their layout-defined contents until the
        // response arrives.
        getNotification();
        return view;
    }
    private void getNotification(){
        ourClient.getDriverNotification(api_token)
                .enqueue(new Callback<notificationResponse>() {
                    @Override
                    public void onResponse(Call<notificationResponse> call, Response<notificationResponse> response) {
                        // A non-200 status leaves both the list and the image with the visibility
                        // set in the layout.
                        if (response.code()==200){
                            List<notificationData> data=response.body().getData();
                            // An empty list shows the "none" image instead of an empty
                            // RecyclerView.
                            if (data.size()>0){
                                recyclerView.setAdapter(new nAdapter(data,getActivity()));
                                imageView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else {
                                imageView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }
                    }

                    // A network failure is ignored, leaving the views exactly as the layout
                    // defined them.
                    @Override
                    public void onFailure(Call<notificationResponse> call, Throwable t) {

                    }
                });
    }
}
