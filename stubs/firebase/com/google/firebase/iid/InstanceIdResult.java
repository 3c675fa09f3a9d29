// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), served here only in AndroidX-era versions.
package com.google.firebase.iid;

/** The app instance's id and its push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
