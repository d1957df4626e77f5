package velvenix.com.Driver.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.R;

/**
 * The name, phone and date views of one ref_row, looked up once per row for refAdapter.
 */
public class ref_viewHolder extends RecyclerView.ViewHolder {
    public TextView name,phone,date;

    public ref_viewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        phone = itemView.findViewById(R.id.phone);
        date = itemView.findViewById(R.id.date);
    }
}
