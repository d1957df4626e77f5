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

        amount = (EditText) view.findViewById(R.id.amount);
        car = (TextView) view.findViewById(R.id.car);
        city = (TextView) view.findViewById(R.id.city);
        date = (TextView) view.findViewById(R.id.date);

    }
}
