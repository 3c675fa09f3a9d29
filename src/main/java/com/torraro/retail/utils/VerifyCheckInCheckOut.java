/*
 * Two instance helpers for check-in and check-out: one hashes text to an MD5 hex string, the other
 * reads the device's Android id. They keep no state.
 */
package com.torraro.retail.utils;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Device identity for check-in and check-out requests.
 */
public class VerifyCheckInCheckOut {

    /**
     * Lower-case hex MD5 of the text, 32 characters; "" if hashing fails.
     */
    public String MD5(String text) {
        // A null text also ends in the catch and gives "".
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest a non-negative number, and %032x restores the leading
            // zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Android id of this device (Settings.Secure.ANDROID_ID).
     */
    public String getDeviceIdUnique(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
