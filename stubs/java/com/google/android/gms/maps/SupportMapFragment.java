// Stand-in for Google Play services maps (SupportMapFragment): the real one needs the Play services app on the device.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A plain AndroidX fragment (layouts hold it with <fragment android:name=...>) whose view is an
 * empty frame. getMapAsync hands its GoogleMap to the callback on the main looper, after the call
 * returns, as the real one does once the map is loaded.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);

    public SupportMapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
