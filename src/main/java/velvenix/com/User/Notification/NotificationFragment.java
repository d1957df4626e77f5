/*
 * Shows the user's notifications on a screen with two tabs. onCreateView reads api_token from
 * "MyPref", builds the Retrofit client and the list, and sets up a TabHost whose tabs show tab1
 * and tab2. It then calls getNotification. On an HTTP 200 reply, getNotification shows the list
 * when items came back and the "none" image when none did; a failed connection shows a toast.
 */
package velvenix.com.User.Notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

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

public class NotificationFragment extends Fragment {


    View view;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ourClient ourClient;
    private String api_token;
    private RecyclerView recyclerView;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_notification, container, false);

        //init sharepref
        pref= getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor=pref.edit();
        api_token = pref.getString("api_token", "");
        ourClient =  connection_setup.cteateService(ourClient.class);
        recyclerView = view.findViewById(R.id.rv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        imageView=view.findViewById(R.id.none);

        // setup() must run before any addTab because this TabHost is looked up with findViewById
        // instead of being hosted by a TabActivity.
        TabHost tabs = view.findViewById(R.id.tabHost);
        //call setup();
        tabs.setup();
        //create tab1
        TabHost.TabSpec spec=tabs.newTabSpec("ক্যাম্পেইন");
        // Each tab uses the same text for its tag and its indicator, and its content is a view
        // that already exists in the layout.
        spec.setContent(R.id.tab1);
        spec.setIndicator("ক্যাম্পেইন");
        tabs.addTab(spec);
        //create tab2
         spec=tabs.newTabSpec("নোটিফিকেশন");
        spec.setContent(R.id.tab2);
        spec.setIndicator("নোটিফিকেশন");
        tabs.addTab(spec);
        // Called last, so recyclerView and imageView are already found when the callback runs.
        getNotification();

        return view;
    }
    private void getNotification(){
        ourClient.getUserNotification(api_token).enqueue(new Callback<notificationResponse>() {
            @Override
            public void onResponse(Call<notificationResponse> call, Response<notificationResponse> response) {
                // A reply other than 200 changes nothing on screen, so the layout's starting
                // visibility stays.
                if(response.code()==200){
                    List<notificationData> notificationData = response.body().getData();
                    // For example, three items give an adapter of three rows and hide the image,
                    // while zero items show the image and hide the list.
                    if(notificationData.size()>0){
                        recyclerView.setAdapter(new nAdapter(notificationData,getActivity()));
                        imageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<notificationResponse> call, Throwable t) {
                // Uses the inflated view's context for the toast.
                Toast.makeText(view.getContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
