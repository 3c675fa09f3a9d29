package com.torraro.retail.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Logs every time, date or time-zone change as an analytics event, comparing against the time
 * stored at the previous change.
 */
public class TimeChangeBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TimeChangeBroadcastReceiver","Service tried to stop");
        if (intent==null) return;
        String action=intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        // Other actions are ignored; the three listed all mean the wall clock may have jumped.
        if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)) {
            try {
                String sTime = AppHelper.sp.getString("request_time_change", "");
                //Obtaining Time from long to Date Time
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // The stored value must be epoch milliseconds as a decimal string, or empty when
                // none is stored yet. When it is non-numeric this throws, and the rest of the
                // block, including the write below, is skipped.
                String fmCurrentTime = TextUtils.isEmpty(sTime) ? "" : format.format(Long.valueOf(sTime));
                long currentTime = System.currentTimeMillis();
                String fmNewTime = format.format(Long.valueOf(currentTime));
                // Saving now makes the next change report this moment as its earlier time.
                AppHelper.sp.edit().putString("request_time_change", String.valueOf(currentTime)).apply();
                Log.i("TimeChangeBroadcastReceiver", "currentTime: " + fmCurrentTime + ", newTime: "+ fmNewTime);
                AnalyticsTrackers.sendGAEvent("Time Change","currentTime: " + fmCurrentTime + " , newTime:" + fmNewTime,"Email: " + AppHelper.sp.getString("email", ""));
            }catch (Exception e) {
                Log.i("TimeChangeBroadcastReceiver","Exception: "+e);
                e.printStackTrace();
            }
        }
    }
}
