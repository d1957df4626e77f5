/*
 * Lists districts by name in district_row rows and acts as a picker. Tapping a row copies its name
 * into one TextView and its id, as text, into a second TextView, then hides the given
 * RecyclerView. All three views come in through the constructor and belong to the caller.
 */
package velvenix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.Driver.ViewHolder.districtViewHolder;
import velvenix.com.R;

import java.util.List;

public class districtAdapter extends RecyclerView.Adapter<districtViewHolder> {
    Context context;
    List<zillaClass> list;
    TextView textView;
    TextView hidden;
    RecyclerView recyclerView;

    /**
     * Fields stay null, so binding or counting would throw.
     */
    public districtAdapter() {
    }

    public districtAdapter(Context context, List<zillaClass> list, TextView textView, TextView hidden, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.textView = textView;
        this.hidden = hidden;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public districtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new districtViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.district_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull districtViewHolder holder, int position) {
        zillaClass data=list.get(position);
        holder.textView.setText(data.getName());
        // A new listener replaces the old one on every bind, so a recycled row reports the item at
        // its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(data.getName());
                // String.valueOf stores the id as text; an id of 12 is written as "12".
                hidden.setText(String.valueOf(data.getId()));
                // The list stays hidden after a choice until the caller makes it visible again.
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
