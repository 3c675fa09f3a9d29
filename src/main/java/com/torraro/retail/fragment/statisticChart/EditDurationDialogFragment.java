/*
 * Shows a dialog of two stacked date pickers seeded from string arguments. On OK, it turns both
 * picks into local-midnight timestamps and posts them on the default EventBus together with the
 * is_manager flag. Any subscriber to MessageEvent receives it and tells it apart by its enum. The
 * string argument keys are reused in the posted bundle, but there they hold longs.
 */
package com.torraro.retail.fragment.statisticChart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.helpers.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the custom statistics range: a start and an end day, opened on the "start_date" and
 * "end_date" arguments (yyyy-MM-dd). OK posts CUSTOM_FRAGMENT_DURATION with both days as epoch
 * milliseconds; a start after the end is refused.
 */
public class EditDurationDialogFragment extends DialogFragment {
    /**
     * Locale.US keeps the digit parsing the same whatever the device locale is.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set, or the getString call below throws a NullPointerException.
        Bundle args = getArguments();
        DatePicker dpStart = new DatePicker(getActivity());
        DatePicker dpEnd = new DatePicker(getActivity());
        setDate(dpStart, args.getString("start_date"));
        setDate(dpEnd, args.getString("end_date"));
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(dpStart);
        linearLayout.addView(dpEnd);
        // Reads false when the argument is absent.
        boolean isManager = args.getBoolean("is_manager");
        return new AlertDialog.Builder(getActivity())
                .setView(linearLayout)
                .setNegativeButton(R.string.key_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.key_ok, (dialog, which) -> {
                    long startDate = toMillis(dpStart);
                    long endDate = toMillis(dpEnd);
                    // Equal days pass, since only a strictly later start is refused.
                    if (startDate > endDate) {
                        Toast.makeText(getActivity(), R.string.key_start_date_prior_to_end_date, Toast.LENGTH_SHORT).show();
                        // AlertDialog dismisses after a button listener returns, so the dialog
                        // still closes and nothing is posted.
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("start_date", startDate);
                    bundle.putLong("end_date", endDate);
                    MessageEvent messageEvent = new MessageEvent();
                    // Subscribers pick this event out by its enum and read the range from the
                    // bundle.
                    messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.CUSTOM_FRAGMENT_DURATION;
                    messageEvent.isManager = isManager;
                    messageEvent.bundle = bundle;
                    EventBus.getDefault().post(messageEvent);
                })
                .create();
    }

    /**
     * Calendar months are zero-based, as DatePicker expects, so the parsed fields pass through
     * with no adjustment.
     */
    private void setDate(DatePicker datePicker, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(df.parse(date));
        } catch (ParseException e) {
            // an unreadable day opens on today
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * clear() zeroes the time fields, so the result is local midnight of the picked day. Without
     * it, the current clock time would be mixed in, and two reads of the same day could differ.
     */
    private long toMillis(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }
}
