/*
 * Shows the signed-in user's referral screen. onCreateView reads the saved phone number and API
 * token from the "MyPref" preferences and shows the number as the user's code. It then starts an
 * asynchronous request whose callback fills the total income and either shows the referral list or
 * swaps it for an empty-state image. Taps on back, invite and withdraw all go through one onClick
 * switch. The number and token must be loaded before the request starts and before the invite text
 * is built, since both read them.
 */
package velvenix.com.User.HOME.More.ShareandEarn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Driver.Adapter.refAdapter;
import velvenix.com.Driver.Response.Referrel.referrelResponse;
import velvenix.com.Driver.Response.Referrel.referrelResponseData;
import velvenix.com.Network.API.ourClient;
import velvenix.com.R;
import velvenix.com.User.HOME.More.MoreFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareandEarnFragment extends Fragment implements View.OnClickListener {
     private ourClient ourClient;
     private SharedPreferences pref;
     private RecyclerView ref_recyclerview;
     private ImageView imageView;
     /**
      * Read once in onCreateView; a missing key leaves an empty string rather than null, so later
      * string concatenation and setText calls still work.
      */
     String number, api_token;
     private TextView code, total_income;
     private CardView withdraw;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shareand_earn, container, false);
        // Must be created before getRefferelHistory runs at the end of this method, because that
        // call uses ourClient directly.
        ourClient = connection_setup.cteateService(ourClient.class);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.bt_invite).setOnClickListener(this);

        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        number = pref.getString("number", "");
        api_token = pref.getString("api_token", "");

        ref_recyclerview = view.findViewById(R.id.ref_recyclerview);
        imageView = view.findViewById(R.id.no_referrel);
        ref_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that adapter changes never resize it, so it can skip some layout
        // passes.
        ref_recyclerview.setHasFixedSize(true);
        total_income = view.findViewById(R.id.total_income);

        code = view.findViewById(R.id.code);
        code.setText(number);

        view.findViewById(R.id.withdraw).setOnClickListener(this);

        // The call is queued and returns at once, so the view is returned before any data arrives;
        // the callback updates the views later on the main thread.
        getRefferelHistory();
        return view;
    }


    /**
     * replace drops whatever fragment is in frame_layout, and without addToBackStack the system
     * back key will not return here.
     */
    private void SetFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    private void getRefferelHistory() {
        ourClient.userReferrel(api_token).enqueue(new Callback<referrelResponse>() {
            @Override
            public void onResponse(Call<referrelResponse> call, Response<referrelResponse> response) {
                // Only an exact 200 updates the screen; any other code leaves the income text and
                // both views as the layout set them.
                if (response.code() == 200) {
                    total_income.setText(response.body().getTotal_income());

                    List<referrelResponseData> referrelResponseData=response.body().getReferrel_list();
                    // With three entries the list gets a new adapter and becomes visible while the
                    // image hides; with zero entries the list hides and the image shows.
                    if(referrelResponseData.size()>0)
                    {
                        // Reading index 0 relies on the size check above.
                        Log.d("response", referrelResponseData.get(0).getName());
                        ref_recyclerview.setAdapter(new refAdapter(referrelResponseData,getActivity()));
                        ref_recyclerview.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }else
                    {
                        Log.d("response", "no referrel data found"+response.body().getTotal_income());
                        ref_recyclerview.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<referrelResponse> call, Throwable t) {

            }
        });
    }





    @Override
    public void onClick(View v) {
        // IDs outside these three cases fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.back:
                SetFragment(new MoreFragment());
                break;
            case R.id.bt_invite:
                // ACTION_SEND with a text/plain type lets any app that accepts plain text receive
                // the invite.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, " '\u09af\u09be\u09ac\u09c7\u09a8' -\u09af\u0996\u09a8 \u0996\u09c1\u09b6\u09bf \u09af\u09c7\u0996\u09be\u09a8\u09c7");
                String text = "\n \u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09ad\u09be\u09dc\u09be\u09df \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09a8\u09cd\u09a4\u09ac\u09cd\u09af\u09c7 \u09aa\u09cc\u099b\u09be\u09a4\u09c7 \u09af\u09be\u09ac\u09c7\u09a8 \u0985\u09cd\u09af\u09be\u09be\u09aa\u099f\u09bf \u09aa\u09cd\u09b2\u09c7 \u09b8\u09cd\u099f\u09cb\u09b0 \u09a5\u09c7\u0995\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8 \u098f\u09ac\u0982 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09be\u09a8 \u098f\u09b0 \u09b8\u09ae\u09df \u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09b2 \u098f     "+number+"  \u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0\u099f\u09bf \u09ac\u09cd\u09af\u09be\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8 \u0964" +
                        "\u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09af\u09be\u09a8, \u09af\u09be\u09ac\u09c7\u09a8 \u098f\u0987 \u09af\u09be\u09a8\u0964 \n\n";
                // The message, which already embeds the user's number as the referral code, is
                // followed by the app's store listing link and two blank lines.
                intent.putExtra(Intent.EXTRA_TEXT, text + "https://play.google.com/store/apps/details?id=velvenix.com" + "\n\n");

                // The chooser opens every time, even if the user has picked a default app for this
                // action before.
                startActivity(Intent.createChooser(intent, "choose one"));
                break;
            case R.id.withdraw:
                // The message is fixed; no balance or server state is checked before it is shown.
                Toast.makeText(getActivity(), "\u09a6\u09c1\u0983\u0996\u09bf\u09a4 ! \u09aa\u09df\u09c7\u09a8\u09cd\u099f \u0989\u0993\u09b2\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u09b0  \u09ae\u09bf\u09a8\u09bf\u09ae\u09be\u09ae  \u09e7\u09e6\u09e6 \u09aa\u09df\u09c7\u09a8\u09cd\u099f \u09a5\u09be\u0995\u09a4\u09c7 \u09b9\u09ac\u09c7", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
