/*
 * Shows a static about page. Its only control, the back button, puts a new MoreFragment into the
 * activity's frame_layout. The transaction adds no back-stack entry, so going back rebuilds the
 * More page from scratch rather than returning to an earlier instance.
 */
package velvenix.com.User.HOME.More.aboutUs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.R;
import velvenix.com.User.HOME.More.MoreFragment;

/**
 * A page about the app; back returns to MoreFragment.
 */
public class UserAboutUsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_about_us, container, false);
        view.findViewById(R.id.about_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.about_back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, new MoreFragment());
            transaction.commit();
        }
    }
}
