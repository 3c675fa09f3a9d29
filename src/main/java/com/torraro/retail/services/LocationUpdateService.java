/*
 * Watches the device position while the user is checked in, and checks the user out automatically
 * once they move too far from the store. onStartCommand goes foreground on Android O and later,
 * and subscribes to every enabled provider once. Each fix then flows through onLocationChanged,
 * which measures it against the point given by getCheckInLocation. The isCheckingOut flag stops a
 * burst of fixes from starting two check-outs; autoCheckOut clears it on failure. On success,
 * onCheckedOut posts an EventBus event and stops the service, and onDestroy then removes the
 * location updates.
 */
package com.torraro.retail.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

/**
 * Runs while the user is checked in at a store with "isAutoChekout" on: follows the device's
 * location and checks the user out once the device is farther from the check-in point than the
 * "distance" setting (metres).
 */
public class LocationUpdateService extends Service implements LocationListener {
    private static final String TAG = "LocationUpdateService";
    /**
     * checkout_type of an automatic check-out (AppConstant: CHECKOUT_BY_GPS "1", CHECKOUT_BY_MANUAL
     * "2", CHECKOUT_BY_LOGOUT "3").
     */
    private static final String AUTO_CHECKOUT_TYPE = AppConstant.CHECKOUT_BY_GPS;

    private LocationManager locationManager;
    /**
     * Set before autoCheckOut starts and reset only on failure, so later fixes are ignored while a
     * check-out is running or after one has succeeded.
     */
    private boolean isCheckingOut;

    /**
     * These helpers start or stop the service through the given context and do not touch the state
     * of this instance.
     */
    public void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    public void stopService(Context context, Intent intent) {
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later the service runs in the foreground with a checked-in
        // notification, so the system does not treat it as a background service; older versions
        // run it as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new NotificationCompat.Builder(this, getString(R.string.foreground_notification_channel_id))
                    .setSmallIcon(R.mipmap.ic_retail)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.key_checked_in))
                    .build());
        }
        // Subscribes once per service life, because a repeated start finds locationManager already
        // set. Without the fine-location permission nothing subscribes, and the service stays idle
        // until it is started again after the permission is granted.
        if (locationManager == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // timeBackground is stored in seconds: the default 1 gives a minimum interval of 1000
            // ms, and 30 gives 30000 ms. The minimum distance of 1 metre drops updates that did
            // not move.
            long interval = AppHelper.sp.getInt("timeBackground", 1) * 1000L;
            // getProviders(true) lists only enabled providers, so a provider switched on later is
            // not subscribed until this block runs again.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, interval, 1, this);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent; this method does not read the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // locationManager stays null when the permission was missing, and then there are no
        // updates to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is stored as the app's current location first, even when no automatic
        // check-out applies.
        AppHelper.setCurrentLocation(location);
        Location checkInLocation = getCheckInLocation();
        // Stops here when there is no usable check-in point, when a check-out is already running,
        // or when the isAutoChekout setting is not 1.
        if (checkInLocation == null || isCheckingOut || AppHelper.sp.getInt("isAutoChekout", 0) != 1) return;
        float distance = location.distanceTo(checkInLocation);
        Log.d(TAG, "distance to the check-in point: " + distance);
        // distance is a string in metres that defaults to "200": a fix 250.4 m from the check-in
        // point exceeds 200 and triggers the check-out, while exactly 200 does not.
        if (distance > Integer.parseInt(AppHelper.sp.getString("distance", "200"))) {
            isCheckingOut = true;
            autoCheckOut();
        }
    }

    /**
     * Where the user checked in: the online check-in's "CheckInDataModel_" + user id, else the
     * last offline check-in record. Null when there is neither.
     */
    private Location getCheckInLocation() {
        String lat = null;
        String lng = null;
        // The online check-in is stored as JSON under a key that ends in the current user id, so a
        // check-in saved for another user on the same device is not picked up.
        String checkInData = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "");
        if (!TextUtils.isEmpty(checkInData)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(checkInData);
            } catch (Exception e) {
                // JSON that cannot be parsed means there is no check-in point, so the method
                // returns null instead of throwing.
                return null;
            }
            // optString returns "" for a missing key, and the emptiness test below turns that into
            // null.
            lat = jsonObject.optString("curStorelatitude");
            lng = jsonObject.optString("curStorelongitude");
        } else if (AppHelper.sp.getBoolean("isCheckinOffline", false)) {
            List<OfflineModel> records = AppHelper.dbHelper.getAllRecordOffline();
            // Uses the newest offline record, and only when its checkin_time is not "0"; an empty
            // table also gives no point.
            if (!records.isEmpty() && !"0".equals(records.get(records.size() - 1).checkin_time)) {
                lat = records.get(records.size() - 1).latitude;
                lng = records.get(records.size() - 1).longitude;
            }
        }
        // Empty or "0" coordinates count as unknown, so such a check-in never triggers a
        // check-out.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || "0".equals(lat) || "0".equals(lng)) return null;
        // The provider name passed to Location is only a label, so the tag is reused for it.
        Location checkInLocation = new Location(TAG);
        checkInLocation.setLatitude(Double.parseDouble(lat));
        checkInLocation.setLongitude(Double.parseDouble(lng));
        return checkInLocation;
    }

    /**
     * Checks out as the check-out screens do: an offline check-in gets an offline check-out
     * record, an online one is sent to /retail/CheckOut (or kept for later while offline).
     */
    private void autoCheckOut() {
        // Logged before the branch, so every attempt is tracked, even one that later fails.
        AnalyticsTrackers.sendGAEvent("/CheckOut", "Auto checkout by location",
                ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
        // An offline check-in comes first: it is closed locally even when the device is online.
        if (AppHelper.sp.getBoolean("isCheckinOffline", false)) {
            // The record takes the stored current coordinates, "0" when none are stored, and the
            // present time in epoch milliseconds.
            OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                    AppHelper.sp.getString("current_latitude", "0"),
                    AppHelper.sp.getString("current_longitude", "0"),
                    "0", "" + Calendar.getInstance().getTimeInMillis(), "", "", "0", "");
            record.checkout_type = AUTO_CHECKOUT_TYPE;
            AppHelper.dbHelper.createRecord(record);
            // Clearing the flag ends the offline check-in, so getCheckInLocation no longer reads
            // the offline records.
            AppHelper.sp.edit().putBoolean("isCheckinOffline", false).apply();
            onCheckedOut();
        } else if (AppHelper.isOnline()) {
            try {
                // Reads the same stored check-in JSON as getCheckInLocation; a missing record_id
                // or storelocationid throws and lands in the catch below.
                JSONObject jsonObject = new JSONObject(AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), ""));
                String storeLocationId = jsonObject.getString("storelocationid");
                AppUtils.checkOutWithParams(new BaseObserver<String>(false) {
                    @Override
                    public void onSuccess(JSONObject obj, String t) {
                        if (TextUtils.isEmpty(t)) return;
                        // On success the online check-in is cleared and the pending check-out row
                        // for this store is deleted before the event is posted.
                        AppUtils.clearOnlineCheckedIn();
                        AppHelper.dbHelper.deleteCheckOut(storeLocationId);
                        onCheckedOut();
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        // A failure whose message is "unsuccessful" is not queued, while any other
                        // failure stores the check-out to be sent later. In both cases
                        // isCheckingOut is reset, so a later fix can try again.
                        if (!"unsuccessful".equals(e.getMessage())) AppUtils.saveOnlineCheckIn(AUTO_CHECKOUT_TYPE);
                        isCheckingOut = false;
                    }
                }, AUTO_CHECKOUT_TYPE, jsonObject.getString("record_id"), storeLocationId);
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed stored check-in resets the flag, so the next fix tries again.
                isCheckingOut = false;
            }
        } else {
            // This branch covers an online check-in while the device is offline: the check-out is
            // saved for later sending and the local check-in is cleared at once, so the user
            // counts as checked out right away.
            AppUtils.saveOnlineCheckIn(AUTO_CHECKOUT_TYPE);
            AppUtils.clearOnlineCheckedIn();
            onCheckedOut();
        }
    }

    private void onCheckedOut() {
        MessageEvent checkOutMessageEvent = new MessageEvent();
        checkOutMessageEvent.isCheckedOut = true;
        checkOutMessageEvent.messageEventEnum = MessageEvent.MessageEventEnum.CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT;
        // Only subscribers registered on the default EventBus at this moment receive the event.
        // stopSelf then leads to onDestroy, which removes the location updates.
        EventBus.getDefault().post(checkOutMessageEvent);
        stopSelf();
    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
