/*
 * Binds accepted-offer records into requested_offer_row rows. Only records whose approval status
 * is "0" get their amount, route and start date filled in; every other record is collapsed to
 * nothing. A private helper builds a confirm dialog that cannot be cancelled, from offer_dialogue.
 * Its yes button sends acceptOffer with an offer id and the api_token read from the "MyPref"
 * preferences. Every outcome of that request closes the dialog: a 201 reply, any other status, or
 * a failure.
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
 * Keeps the caller's list by reference, so getItemCount follows later changes to it. The caller
 * must still notify the adapter before RecyclerView redraws.
 */
public class acceptedOfferAdapter extends RecyclerView.Adapter<offerViewHolder> {
    Context context;
    List<acceptedData> list;
    int type;
    /**
     * Recreated through connection_setup each time the dialog helper runs, and null until then.
     */
    ourClient ourClient;
    private SharedPreferences pref;
    /**
     * Reread from preferences on every dialog. If no token is stored it is the empty string, which
     * is sent unchanged.
     */
    private String api_token;
    /**
     * Leaves context and list null, so getItemCount or binding throws NullPointerException unless
     * those fields are assigned elsewhere.
     */
    public acceptedOfferAdapter() {
    }

    public acceptedOfferAdapter(Context context, List<acceptedData> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public offerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve.
        return new offerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.requested_offer_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull offerViewHolder holder, int position) {
        acceptedData acceptedData=list.get(position);
        // Only status "0" fills and shows the row; other statuses hide it, though it still takes a
        // position. getApproval_status must not return null, or equals throws.
        if (acceptedData.getApproval_status().equals("0")){
            holder.itemView.setVisibility(View.VISIBLE);
            Log.d("amount",acceptedData.getAmount());
            // Concatenation turns a null amount into the text " null" instead of throwing.
            holder.amount.setText(" "+acceptedData.getAmount());
            // A start of "A" and an end of "B" give "A - B".
            holder.city.setText(acceptedData.getStarting_address()+" - "+acceptedData.getEnding_address());
            holder.date.setText(acceptedData.getStart_date());
        }else {
            // GONE rather than INVISIBLE, so the collapsed row takes no height. Because views are
            // recycled, the branch above must set VISIBLE again.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts hidden records too, so RecyclerView still binds every position it collapses.
        return list.size();
    }

    /**
     * Builds a new dialog, client and token on each call, so nothing is shared between two
     * openings.
     */
    private void ShowCustomAlert(int id) {
        ourClient = connection_setup.cteateService(ourClient.class);
        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        api_token = pref.getString("api_token", "");
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = inflater.inflate(R.layout.offer_dialogue, null);

        final AlertDialog alertD = new AlertDialog.Builder(context).create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps are ignored, so only the buttons or the request callback
        // close the dialog.
        alertD.setCancelable(false);
        Button bt_yes = alertView.findViewById(R.id.bt_yes);
        Button bt_nope = alertView.findViewById(R.id.bt_no);

        bt_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog stays open until a reply arrives, so each further tap on yes sends
                // another request. On Android, Retrofit delivers the callback on the main thread,
                // where Toast and dismiss are called.
                ourClient.acceptOffer(id, api_token).enqueue(new Callback<authResponse>() {
                    @Override
                    public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                        // Only HTTP 201 counts as accepted. Any other status, 200 included, closes
                        // the dialog without a Toast.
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
                        // Network or conversion errors are only logged, and the user sees no
                        // message.
                        Log.d("response", "offer failed to accepted");
                        alertD.dismiss();

                    }
                });

            }
        });

        bt_nope.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertD.dismiss();
            }
        });

        // The view is attached before show so the dialog opens with the custom layout.
        alertD.setView(alertView);
        alertD.show();
    }

}
