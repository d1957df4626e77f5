/*
 * Inflates a layout with a single back control and registers the fragment itself as that control's
 * click listener. onClick checks the view id and swaps the host activity's frame_layout for a
 * fresh DriverMoreFragment.
 */
package velvenix.com.Driver.DriverHome.Home.More.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.Driver.DriverHome.Home.More.DriverMoreFragment;
import velvenix.com.R;

/**
 * A page about the app for drivers; back returns to DriverMoreFragment.
 */
public class DriverAboutUsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_about_us, container, false);
        view.findViewById(R.id.about_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.about_back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment sits in frame_layout, this page included. No back
            // stack entry is added, so system back does not return to this page.
            transaction.replace(R.id.frame_layout, new DriverMoreFragment());
            transaction.commit();
        }
    }
}
