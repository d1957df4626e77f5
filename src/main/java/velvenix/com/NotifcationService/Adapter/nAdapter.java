/*
 * Binds a list of notificationData items to notification_row views in a RecyclerView.
 * onCreateViewHolder inflates a row, and nViewHolder looks up its two TextViews once.
 * onBindViewHolder copies message and date from the item at that position, and getItemCount
 * reports the list size.
 */
package velvenix.com.NotifcationService.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.NotifcationService.Response.notificationData;
import velvenix.com.R;

import java.util.List;

/**
 * One row per notification: its message and date. Used by both roles' notification screens.
 */
public class nAdapter extends RecyclerView.Adapter<nAdapter.nViewHolder> {
    /**
     * The caller's list reference is kept, not copied, so later changes to it show only after a
     * RecyclerView notify call.
     */
    List<notificationData> list;
    Context context;

    public nAdapter(List<notificationData> list, Context context){
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public nViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        return new nViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull nViewHolder holder, int position) {
        notificationData data=list.get(position);
        holder.message.setText(data.getMessage());
        holder.date.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class nViewHolder extends RecyclerView.ViewHolder {
        public TextView message,date;

        public nViewHolder(@NonNull View itemView) {
            super(itemView);
            message=itemView.findViewById(R.id.notification_message);
            date=itemView.findViewById(R.id.notification_date);
        }
    }
}
