/*
 * Caches the single TextView with id text from a RecyclerView row, so an adapter can set the text
 * without calling findViewById on every bind.
 */
package velvenix.com.Driver.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.R;

public class districtViewHolder extends RecyclerView.ViewHolder {
   public TextView textView;

    public districtViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }
}
