/*
 * Binds a list of ride history records to RecyclerView rows, inflating row_history for each holder
 * and filling its start address, end address, ride date and amount from the record at that
 * position. The row count is the list size, so the list passed to the two-argument constructor
 * decides what is shown.
 */
package velvenix.com.CommonHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Network.Response.History.historyResponseData;
import velvenix.com.R;

import java.util.List;

public class historyAdapter extends RecyclerView.Adapter<historyViewHolder> {
    Context context;
    List<historyResponseData> list;

    public historyAdapter(){ }

    public historyAdapter(Context context, List<historyResponseData> list){
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public historyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets layout params from it.
        return new historyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull historyViewHolder holder, int position) {
        historyResponseData data=list.get(position);
            holder.fromAddress.setText(data.getStarting_address());
            holder.toAddress.setText(data.getEnding_address());
            holder.date.setText(data.getRide_date());
            // The amount is concatenated with a suffix, so an amount of 250 is shown as "250 bdt".
            holder.amount.setText(data.getAmount()+" bdt");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
