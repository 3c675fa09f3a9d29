// Stand-in for Crashlytics/Fabric (com.crashlytics.sdk.android:crashlytics, io.fabric.sdk.android:fabric), which no registry here serves.
package io.fabric.sdk.android;

/** A kit that Fabric.with starts. */
public abstract class Kit {
}
