// Stand-in for Crashlytics/Fabric (com.crashlytics.sdk.android:crashlytics, io.fabric.sdk.android:fabric), which no registry here serves.
package io.fabric.sdk.android.services.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Fabric's helpers; the app uses md5 (the chat login hash). */
public class CommonUtils {
    /** The MD5 of the string's UTF-8 bytes, as 32 lowercase hex digits. */
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
