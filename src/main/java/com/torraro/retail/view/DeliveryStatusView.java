/*
 * updateData rebuilds the whole text on each call as one spannable line, colouring and bolding
 * each status name by its position against currentStep.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.torraro.retail.R;

import java.util.List;

/**
 * An order's delivery statuses in one line, "Ordered › Packed › Delivered": the statuses up to the
 * current one in orange, the current one bold, the later ones grey.
 */
public class DeliveryStatusView extends AppCompatTextView {

    public DeliveryStatusView(Context context) {
        super(context);
    }

    public DeliveryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateData(Integer totalStep, int currentStep, List<String> listStatus) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The loop stops at the smaller of totalStep and the list size, and a null list or
        // totalStep leaves the text empty. For "Ordered", "Packed", "Delivered" with totalStep 3
        // and currentStep 1, the first two are orange, Packed is also bold and Delivered is grey;
        // a currentStep of -1 greys all of them.
        for (int i = 0; listStatus != null && totalStep != null && i < totalStep && i < listStatus.size(); i++) {
            if (i > 0) text.append(" › ");
            // Spans start after the separator, so " › " keeps the view's own colour.
            int start = text.length();
            text.append(listStatus.get(i));
            int color = ContextCompat.getColor(getContext(), i <= currentStep ? R.color.colorOrange : R.color.gray);
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i == currentStep) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
