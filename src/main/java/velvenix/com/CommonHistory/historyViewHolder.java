/*
 * Holds the four text views of one history row, looked up once by id in the constructor so
 * historyAdapter can set their text on every bind without searching the layout again.
 */
package velvenix.com.CommonHistory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.R;

public class historyViewHolder extends RecyclerView.ViewHolder {
    public TextView fromAddress,toAddress,amount,date;
    public historyViewHolder(@NonNull View itemView) {
        super(itemView);

        fromAddress=itemView.findViewById(R.id.starting_address);
        toAddress=itemView.findViewById(R.id.ending_address);
        amount=itemView.findViewById(R.id.tv_amount);
        date=itemView.findViewById(R.id.date);

    }
}
