/*
 * Handles Android runtime permissions in two ways, and both keep a per-permission "first time
 * asking" flag in AppHelper.sp, keyed by the permission string and defaulting to true. The public
 * checkPermission with a listener only classifies the permission state into one of four callbacks
 * and leaves any request to the caller. The check*Granted helpers use the private checkPermission,
 * which issues the system request itself and logs an analytics event for each state where the
 * permission is not granted. Those helpers return true only when every permission is already
 * granted. A false result means a request may be pending, whose result reaches the activity's
 * onRequestPermissionsResult with the given request code.
 */
package com.torraro.retail.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    /**
     * Runtime permission prompts exist from API 23; for example SDK_INT 22 (LOLLIPOP_MR1) gives
     * false and 23 gives true.
     */
    public static boolean shouldAskPermission(){
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Below API 23 this returns false without checking, so checkPermission reports those devices
     * as granted.
     */
    private static boolean shouldAskPermission(Context context, String permission){
        if(shouldAskPermission()){
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            if(permissionResult != PackageManager.PERMISSION_GRANTED){
                return true;
            }
        }
        return false;
    }

    /**
     * Decision order: not needed leads to onPermissionGranted, and a system rationale flag leads
     * to onPermissionPreviouslyDenied. Failing both, a first ask clears the flag and calls
     * onNeedPermission, and anything else calls onPermissionDisabled, which covers the "don't ask
     * again" state.
     */
    public static void checkPermission(Activity activity, String permission, PermissionUtil.PermissionAskListener listener) {
        if(shouldAskPermission(activity,permission))
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                listener.onPermissionPreviouslyDenied();
            }
            else{
                if (isFirstTimeAskingPermission(activity,permission)){
                    // The flag is cleared before the callback, so a later call where the system
                    // gives no rationale is classified as disabled rather than as a first ask.
                    PermissionUtil.firstTimeAskingPermission(activity,permission, false);
                    listener.onNeedPermission();
                }
                else{
                    listener.onPermissionDisabled();
                }
            }
        }
        else{
            listener.onPermissionGranted();
        }
    }

    /**
     * Writes the flag asynchronously via apply; AppHelper.sp must already be initialised.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime){
        SharedPreferences sharedPreference = AppHelper.sp;
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Returns true for a permission whose flag has never been written.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission){
        SharedPreferences sharedPreference = AppHelper.sp;
        return sharedPreference.getBoolean(permission, true);
    }

    /**
     * The storage check runs only once the camera is granted, so only one permission request is
     * active at a time.
     */
    public static boolean checkCameraPermissionGranted(Activity activity){
        boolean cameraGranted = checkPermission (activity, Manifest.permission.CAMERA, AppConstant.Permission.REQUEST_CAMERA);
        boolean storageGranted = cameraGranted && checkPermission (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, AppConstant.Permission.REQUEST_WRITE_EXTERNAL_STORAGE);
        return cameraGranted && storageGranted;
    }

    public static boolean checkAccessLocationPermissionGranted(Activity activity) {
        // Both location permissions are checked without short-circuiting, so two separate requests
        // can be issued one after another.
        boolean coarseGranted = checkPermission (activity, Manifest.permission.ACCESS_COARSE_LOCATION, AppConstant.Permission.REQUEST_ACCESS_COARSE_LOCATION);
        boolean fineGranted = checkPermission (activity, Manifest.permission.ACCESS_FINE_LOCATION, AppConstant.Permission.REQUEST_ACCESS_FINE_LOCATION);
        Log.d("MainActivity","checkAccessLocationPermissionGranted "+ coarseGranted + ", fine: " + fineGranted);
        return coarseGranted && fineGranted;
    }

    public static boolean checkAccessAudioPermissionGranted(Activity activity) {
        return checkPermission(activity, Manifest.permission.RECORD_AUDIO, AppConstant.Permission.REQUEST_RECORD_AUDIO);
    }

    public static boolean checkAccessWriteSDCardPermissionGranted(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, AppConstant.Permission.REQUEST_WRITE_EXTERNAL_STORAGE);
    }


    //===================================================================================== Private

    private static boolean checkPermission(Activity activity,
                                           String permission,int code) {
        // Every not-granted branch returns false, whether or not a request was sent; the caller
        // must wait for the activity's result callback.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Example: after a first refusal the rationale flag is true, so the request is
            // repeated and "Deny" is logged. After "don't ask again" the rationale flag is false
            // and the stored flag is false, so no dialog appears and only the event is sent.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                sendGA(permission, "Deny");
            } else if (PermissionUtil.isFirstTimeAskingPermission(activity,permission)) {
                PermissionUtil.firstTimeAskingPermission(activity, permission, false);
                ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                sendGA(permission, "Deny first");
            } else {
                sendGA(permission, "Deny + Do not ask again");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Logs the event with label "state/permission" plus stored email, device id and device name;
     * missing preference values become empty strings.
     */
    private static void sendGA(String permission, String deny) {
        Log.d("PermissionUtil","deny: "+deny+", permission: "+permission);

        AnalyticsTrackers.sendGAEvent("Permission", deny+"/"+permission,
                ", Email: "+AppHelper.sp.getString("email", "")+
                        ", deviceId: "+AppHelper.sp.getString("key_device_id", "")+
                        ", getDeviceName: "+ AppUtils.getDeviceName());
    }

    // ============================================================================= interface
    public interface PermissionAskListener {
        /**
         * Exactly one of these four callbacks runs per call to checkPermission with a listener;
         * onNeedPermission expects the caller to make the request itself.
         */
        void onNeedPermission();
        void onPermissionPreviouslyDenied();
        void onPermissionDisabled();
        void onPermissionGranted();
    }
}
