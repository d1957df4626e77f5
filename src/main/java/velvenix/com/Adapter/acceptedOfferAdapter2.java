/*
 * Binds accepted-offer records into requested_offer_row rows, showing amount, route and start date
 * only for records whose approval status is "1" and collapsing all others. A private helper opens
 * an offer_dialogue confirm dialog that cannot be cancelled. Its yes button posts acceptOffer with
 * an offer id and the token stored under "api_token" in "MyPref", and closes the dialog on a 201
 * reply, on any other code or on failure.
 */
package velvenix.com.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.OfferResponse.AcceptedOffer.acceptedData;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;
import velvenix.com.ViewHolder.offerViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list is held by reference, and the item count is read from it live.
 */
public class acceptedOfferAdapter2 extends RecyclerView.Adapter<offerViewHolder> {
    Context context;
    List<acceptedData> list;
    int type;
    /**
     * Assigned only inside the dialog helper, so it is null before that helper first runs.
     */
    ourClient ourClient;
    private SharedPreferences pref;
    /**
     * An empty string when "MyPref" has no stored token.
     */
    private String api_token;
    public acceptedOfferAdapter2(Context context, List<acceptedData> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * context and list stay null here, so binding or counting throws until they are set.
     */
    public acceptedOfferAdapter2() {
    }


    @NonNull
    @Override
    public offerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new offerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.requested_offer_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull offerViewHolder holder, int position) {
        acceptedData acceptedData=list.get(position);
        // A null status throws NullPointerException. The compare is exact text, so values such as
        // " 1" or "01" are collapsed.
        if (acceptedData.getApproval_status().equals("1")){
            // recycled rows may have been hidden before
            holder.itemView.setVisibility(View.VISIBLE);
            Log.d("amount",acceptedData.getAmount());
            // A null amount is shown as " null" by string concatenation.
            holder.amount.setText(" "+acceptedData.getAmount());
            holder.city.setText(acceptedData.getStarting_address()+" - "+acceptedData.getEnding_address());
            holder.date.setText(acceptedData.getStart_date());
        }else {
            // Non-matching records keep their position but take no height.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes collapsed records, so the count can be larger than the number of visible rows.
        return list.size();
    }

    /**
     * Each call builds its own client, token and dialog; nothing carries over from an earlier
     * opening.
     */
    private void ShowCustomAlert(int id) {
        ourClient = connection_setup.cteateService(ourClient.class);
        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token = pref.getString("api_token", "");
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = inflater.inflate(R.layout.offer_dialogue, null);

        final AlertDialog alertD = new AlertDialog.Builder(context).create();
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the yes/no buttons or the request callback can close it.
        alertD.setCancelable(false);
        Button bt_yes = alertView.findViewById(R.id.bt_yes);
        Button bt_nope = alertView.findViewById(R.id.bt_no);

        bt_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps before the reply each enqueue another request, since the dialog closes only
                // in the callback.
                ourClient.acceptOffer(id, api_token).enqueue(new Callback<authResponse>() {
                    @Override
                    public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                        // Success means status 201 only. A 200 reply falls to the else branch with
                        // no Toast.
                        if (response.code() == 201) {
                            Log.d("response", "offer accepted");
                            Toast.makeText(context, "Offer Accepted", Toast.LENGTH_SHORT).show();
                            alertD.dismiss();

                        } else {
                            Log.d("response", "offer not accepted " + response.code());
                            alertD.dismiss();

                        }
                    }

                    @Override
                    public void onFailure(Call<authResponse> call, Throwable t) {
                        // A failed request just logs and closes, without telling the user.
                        Log.d("response", "offer failed to accepted");
                        alertD.dismiss();

                    }
                });

            }
        });

        // Closes the dialog without sending any request.
        bt_nope.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertD.dismiss();
            }
        });

        alertD.setView(alertView);
        alertD.show();
    }

}
