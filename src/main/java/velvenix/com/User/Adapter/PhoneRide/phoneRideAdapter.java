/*
 * Binds phoneData items to phone_ride_row views and turns each row into a call button.
 * onBindViewHolder sets the name and number and installs a click listener. The listener places a
 * call with ACTION_CALL when CALL_PHONE is granted and otherwise only asks for that permission.
 */
package velvenix.com.User.Adapter.PhoneRide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.Response.Ride.Phone.phoneData;
import velvenix.com.R;

import java.util.List;

/**
 * One row per online driver of the asked vehicle type; a tap calls the driver's number.
 */
public class phoneRideAdapter extends RecyclerView.Adapter<phoneRideAdapter.phoneRideViewHolder> {
    /**
     * Must be an Activity, because a tap without permission casts it to Activity to request
     * CALL_PHONE. It also starts the call intent.
     */
    Context context;
    List<phoneData> list;

    public phoneRideAdapter(Context context, List<phoneData> list){
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public phoneRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new phoneRideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_ride_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull phoneRideViewHolder holder, int position) {
        phoneData data=list.get(position);
        holder.name.setText(data.getName());
        holder.phone.setText(data.getPhone());
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // recycled row always dials the number it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // Without CALL_PHONE a tap only asks for it, as the other call buttons do.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 goes with the request; this tap places no call even if the user
                // then grants.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                // The number goes into a tel: URI as given, e.g. "01700000000" becomes
                // "tel:01700000000"; ACTION_CALL dials without a confirmation screen.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getPhone())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class phoneRideViewHolder extends RecyclerView.ViewHolder {
        public TextView name,phone;

        public phoneRideViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.phone_ride_name);
            phone=itemView.findViewById(R.id.phone_ride_number);
        }
    }
}
