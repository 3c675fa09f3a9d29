// Stand-in for Crashlytics/Fabric (com.crashlytics.sdk.android:crashlytics, io.fabric.sdk.android:fabric), which no registry here serves.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** Keeps the kits it was started with, so a run can see them; sends nothing. */
public class Fabric {
    private static volatile Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // This replaces the instance on every call, while the library keeps the first one.
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }

    public static Fabric getInstance() {
        return singleton;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
