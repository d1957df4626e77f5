/*
 * Shows each bid's driver name and amount and lets the rider accept one. Accepting reads api_token
 * from MyPref and the ride id from the fragment in frame_layout, then sends both with the bid's
 * driver id. On 201 it stops the shared countdown, runs its finish step once, and swaps
 * frame_layout to AcceptBidFragment. Any other code, or no response, shows a toast and leaves the
 * list and countdown as they were.
 */
package velvenix.com.User.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Ride.Bid.biddingData;
import velvenix.com.Network.Response.Ride.rideAccept.acceptResponse;
import velvenix.com.R;
import velvenix.com.User.HOME.Biding.AcceptBidFragment;
import velvenix.com.User.HOME.Biding.BidingFragment;
import velvenix.com.Utility.Connection.connection_setup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per driver's bid on the waiting ride, with an accept button. The ride is the one whose
 * id BidingFragment, in frame_layout, holds in its "ride_id" argument.
 */
public class biddingAdapter extends RecyclerView.Adapter<biddingAdapter.biddingViewHolder> {
    List<biddingData> list;
    Context context;
    /**
     * The countdown owned by BidingFragment; the adapter ends it only after a successful accept.
     */
    BidingFragment.MyCountDownTimer countDownTimer;

    /**
     * context must be a FragmentActivity, since AcceptBid casts it to reach the fragment manager.
     */
    public biddingAdapter(List<biddingData> list, Context context, BidingFragment.MyCountDownTimer countDownTimer){
        this.list=list;
        this.context=context;
        this.countDownTimer=countDownTimer;
    }

    @NonNull
    @Override
    public biddingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new biddingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bidding_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull biddingViewHolder holder, int position) {
        biddingData data=list.get(position);
        holder.driver_name.setText(data.getDriver_name());
        // Shows the amount string with a fixed currency suffix: "250" becomes "250 Taka BDT".
        holder.amount.setText(data.getAmount()+" Taka BDT");
        // Each bind sets a fresh listener that captures this row's driver id, so a recycled button
        // accepts the bid it currently shows.
        holder.accept.setOnClickListener(v -> AcceptBid(data.getDriver_id()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void AcceptBid(int driver_id){
        // A new client is built on every accept tap rather than once per adapter.
        ourClient ourClient=connection_setup.cteateService(ourClient.class);
        SharedPreferences pref=context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // An empty default means a missing token is still sent, as an empty string.
        String api_token=pref.getString("api_token","");
        FragmentManager manager=((FragmentActivity)context).getSupportFragmentManager();
        // The ride id is read at tap time. The fragment in frame_layout must still carry a
        // "ride_id" argument of decimal digits, since Integer.valueOf parses it: "42" becomes 42.
        String ride_id=manager.findFragmentById(R.id.frame_layout).getArguments().getString("ride_id");

        // Integer.valueOf throws NumberFormatException on non-numeric text before any request is
        // sent.
        ourClient.userAcceptRide(api_token,Integer.valueOf(ride_id),driver_id).enqueue(new Callback<acceptResponse>() {
            @Override
            public void onResponse(Call<acceptResponse> call, Response<acceptResponse> response) {
                // Only 201 means the bid was accepted.
                if(response.code()==201){
                    Log.d("response","bid accepted");
                    // The countdown ends here: cancel stops it, so its own finish can no longer
                    // cancel the ride, and that finish is run once now to unlock the bottom bar
                    // (the ride is taken, so its ride check leaves it alone).
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    // commitAllowingStateLoss lets the swap go ahead even if the activity has
                    // saved its state by the time the response arrives.
                    manager.beginTransaction().replace(R.id.frame_layout,new AcceptBidFragment()).commitAllowingStateLoss();
                }else{
                    Log.d("response","bid not accepted"+response.code());
                    // The countdown is not touched here, so the rider can still accept another bid
                    // before it ends.
                    Toast.makeText(context, "Failed to Accept the Bid", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<acceptResponse> call, Throwable t) {
                Log.d("response","bid accept failed");
                Toast.makeText(context, "Failed to Accept the Bid", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class biddingViewHolder extends RecyclerView.ViewHolder {
        public TextView driver_name,amount;
        public Button accept;

        public biddingViewHolder(@NonNull View itemView) {
            super(itemView);
            driver_name=itemView.findViewById(R.id.bid_driver_name);
            amount=itemView.findViewById(R.id.bid_amount);
            accept=itemView.findViewById(R.id.bt_bid_accept);
        }
    }
}
