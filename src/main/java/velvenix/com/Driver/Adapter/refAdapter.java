/*
 * Shows referral records in a RecyclerView, one ref_row per entry, writing each record's name,
 * phone and date into the row's holder. The item count equals the size of the list given to the
 * two-argument constructor.
 */
package velvenix.com.Driver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Driver.Response.Referrel.referrelResponseData;
import velvenix.com.Driver.ViewHolder.ref_viewHolder;
import velvenix.com.R;

import java.util.List;

public class refAdapter extends RecyclerView.Adapter<ref_viewHolder> {
    List<referrelResponseData> list;
    Context context;

    public refAdapter(){ }
    public refAdapter(List<referrelResponseData> list, Context context){
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public ref_viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params come from it.
        return new ref_viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ref_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ref_viewHolder holder, int position) {
        // Each bind reads the record fresh by position, so a recycled holder always shows the
        // current entry's three values.
        referrelResponseData data=list.get(position);
        holder.name.setText(data.getName());
        holder.phone.setText(data.getPhone());
        holder.date.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
