/*
 * Binds offer records into offer_row rows showing amount, title, start date and message, and makes
 * every row tappable. A tap opens an offer_dialogue confirm dialog filled with that offer's title
 * and message. Its yes button posts acceptOffer with the offer id and the "api_token" stored in
 * "MyPref". A 201 reply opens a second acknowledgement dialog from offer_request_alert and closes
 * the first; any other code just closes it, and a failure closes it after a retry Toast. Every
 * dialog is built on the adapter's context, so that context must be able to show dialogs, such as
 * an Activity.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.OfferResponse.offerResponse;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;
import velvenix.com.ViewHolder.offerViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The caller's list is kept by reference; getItemCount reads its size live.
 */
public class offerAdapter extends RecyclerView.Adapter<offerViewHolder> {
    Context context;
    List<offerResponse> list;
    /**
     * Reassigned from connection_setup on every dialog, and null before the first one.
     */
    ourClient ourClient;
    private SharedPreferences pref;
    private String api_token;
    /**
     * Leaves context and list null, so any use of the adapter would throw.
     */
    public offerAdapter() {
    }

    public offerAdapter(Context context, List<offerResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public offerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new offerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull offerViewHolder holder, int position) {
        // The click listener below captures this record, so a tap acts on the item bound at this
        // position.
        offerResponse currentData=list.get(position);
        Log.d("amount", currentData.getAmount());
        // A null amount shows as " null" by concatenation.
        holder.amount.setText(" "+currentData.getAmount());
        // The title goes into the view the holder calls city, and the message into the one it
        // calls car.
        holder.city.setText(currentData.getTitle());
        holder.date.setText(currentData.getStart_date());
        holder.car.setText(currentData.getMessage());
        // Replaced on every bind, so recycled rows never keep a listener for an earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id, title and message are passed as values taken at tap time, so the dialog
                // does not read the list again.
                ShowCustomAlert(currentData.getId(),currentData.getTitle(),currentData.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Each call creates a fresh client, rereads the token and inflates a new dialog, so two
     * openings share nothing but the adapter fields.
     */
    private void ShowCustomAlert(int id,String title, String message) {
        ourClient = connection_setup.cteateService(ourClient.class);

        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Falls back to an empty token when none is stored.
        api_token = pref.getString("api_token", "");
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = inflater.inflate(R.layout.offer_dialogue, null);

        final AlertDialog alertD = new AlertDialog.Builder(context).create();
        // A transparent background lets the layout's own shape replace the default dialog frame.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps are ignored; only the buttons or the request callback
        // close it.
        alertD.setCancelable(false);
        Button bt_yes = alertView.findViewById(R.id.bt_yes);
        // bt_no in offer_dialogue must be an ImageButton or subclass, or this line throws
        // ClassCastException before the dialog appears.
        ImageButton bt_nope=alertView.findViewById(R.id.bt_no);
        // offer_dialogue must define tv_message and tv_title, or these lookups return null and
        // setText throws.
        TextView tv_message=alertView.findViewById(R.id.tv_message);
        TextView tv_title=alertView.findViewById(R.id.tv_title);

        tv_message.setText(message);
        tv_title.setText(title);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            // The dialog stays open until the reply, so each further tap sends another acceptOffer
            // request. Retrofit on Android runs the callbacks on the main thread.
            public void onClick(View view) {
                //Shows an alert dialogue as offer is accepted

                ourClient.acceptOffer(id,api_token).enqueue(new Callback<authResponse>() {
                    @Override
                    public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                        // Only HTTP 201 counts as accepted. The acknowledgement dialog is shown
                        // before this one closes, and it stays open on its own.
                        if (response.code() == 201) {
                            ShowAcceptOffer();
                            Log.d("response","offer accepted");
                            alertD.dismiss();

                        } else {
                            // Any other status closes the dialog with only a log line.
                            Log.d("response","offer not accepted "+response.code());
                            alertD.dismiss();

                        }
                    }

                    @Override
                    public void onFailure(Call<authResponse> call, Throwable t) {
                        Log.d("response","offer failed to accepted");
                        // Network or conversion errors show a retry Toast before closing.
                        Toast.makeText(context, "Please Try Again Later", Toast.LENGTH_SHORT).show();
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

    /**
     * Shows an acknowledgement with no network work. It looks up bt_yes and bt_no in
     * offer_request_alert, which must define them as a Button and an ImageButton, and both only
     * dismiss it.
     */
    private void ShowAcceptOffer() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = inflater.inflate(R.layout.offer_request_alert, null);

        final AlertDialog alertDD = new AlertDialog.Builder(context).create();
        alertDD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cannot be cancelled, so only its two buttons close it.
        alertDD.setCancelable(false);
        Button bt_yes=alertView.findViewById(R.id.bt_yes);
        ImageButton bt_cross=alertView.findViewById(R.id.bt_no);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDD.dismiss();
            }
        });
        bt_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDD.dismiss();
            }
        });
        // The view is attached before show so the custom layout appears.
        alertDD.setView(alertView);
        alertDD.show();
    }
}
