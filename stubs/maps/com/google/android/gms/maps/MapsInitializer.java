// Stand-in for Google Maps (com.google.android.gms:play-services-maps), served here only in AndroidX-era versions: it keeps what the app hands it.
package com.google.android.gms.maps;

import android.content.Context;

/** Nothing to initialise here: always succeeds (0). */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
