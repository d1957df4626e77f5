// Stand-in for Google Play services maps (MapsInitializer): the real one needs the Play services app on the device.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up here; returns 0, Play services' ConnectionResult.SUCCESS. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
