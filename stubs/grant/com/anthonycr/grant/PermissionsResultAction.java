// Stand-in for anthonycr Grant (com.anthonycr.grant:permissions), which no registry here serves; it does the library's work.
package com.anthonycr.grant;

import java.util.HashSet;
import java.util.Set;

/** What to do once every asked permission is granted, or when one is denied. */
public abstract class PermissionsResultAction {
    final Set<String> pending = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
