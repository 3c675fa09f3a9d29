// Stand-in for Crashlytics/Fabric (com.crashlytics.sdk.android:crashlytics, io.fabric.sdk.android:fabric), which no registry here serves.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit; reports nothing. */
public class Crashlytics extends Kit {
}
