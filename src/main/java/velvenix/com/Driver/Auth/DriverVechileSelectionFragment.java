/*
 * Lets a driver pick a vehicle kind and then opens the account creation form for it. Each of the
 * six vehicle views sends its click to onClick, which maps it to a code string from "1" to "6".
 * SetFragment saves that code under "car_type" in the "MyPref" preferences, also passes it as an
 * argument to a new DriverCreateAccountFragment, and puts that fragment in frame_layout in place
 * of this one.
 */
package velvenix.com.Driver.Auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.R;

import java.util.Objects;

public class DriverVechileSelectionFragment extends Fragment implements View.OnClickListener {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    View view;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_driver_vechile_selection, container, false);
        view.findViewById(R.id.car).setOnClickListener(this);
        view.findViewById(R.id.truck).setOnClickListener(this);
        view.findViewById(R.id.rickshaw).setOnClickListener(this);
        view.findViewById(R.id.bike).setOnClickListener(this);
        view.findViewById(R.id.micro).setOnClickListener(this);
        view.findViewById(R.id.cng).setOnClickListener(this);
        pref = Objects.requireNonNull(getActivity()).getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Codes follow the case order, not the order the listeners are set: car 1, truck 2, cng 3,
        // rickshaw 4, micro 5, bike 6; a click on any other view does nothing.
        switch (v.getId()){
            case R.id.car:
                SetFragment("1");
                break;
            case R.id.truck:
                SetFragment("2");
                break;
            case R.id.cng:
                SetFragment("3");
                break;
            case R.id.rickshaw:
                SetFragment("4");
                break;
            case R.id.micro:
                SetFragment("5");
                break;
            case R.id.bike:
                SetFragment("6");
                break;
        }
    }

    private void SetFragment(String type){
        Bundle bundle=new Bundle();
        bundle.putString("car_type",type);
        // apply writes the preference asynchronously; the bundle copy is what the create account
        // fragment reads in onCreateView, so it does not wait on this write.
        editor.putString("car_type",type);
        editor.apply();
        DriverCreateAccountFragment fragment=new DriverCreateAccountFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();

    }
}
