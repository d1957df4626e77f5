/*
 * Holds the views of one offer row so an adapter can fill them without looking them up again; the
 * constructor finds the amount field and the car, city and date labels by id.
 */
package velvenix.com.ViewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velvenix.com.R;

public class offerViewHolder extends RecyclerView.ViewHolder {


    public EditText amount;
    public TextView car,city,date;

    public offerViewHolder(View view){
        super(view);

        amount = view.findViewById(R.id.amount);
        car = view.findViewById(R.id.car);
        city = view.findViewById(R.id.city);
        date = view.findViewById(R.id.date);

    }
}
