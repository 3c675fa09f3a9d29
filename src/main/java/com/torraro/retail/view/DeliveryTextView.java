/*
 * A text view that prefixes every text it is given with a header string from resources and a
 * space. The header part is shown 1.15 times larger, in the colour #0D0041, and in bold. The
 * content part keeps the view's normal style.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.torraro.retail.R;

public class DeliveryTextView extends AppCompatTextView {
    /**
     * The field is initialised during construction, but after the super constructor has finished.
     * A setText call made by the superclass constructor therefore sees header as null, so setText
     * loads the header itself in that case.
     */
    private String header = getResources().getString(R.string.key_delivery_date_pup);

    public DeliveryTextView(Context context) {
        super(context);
    }

    public DeliveryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence content, BufferType type) {
        if (header == null) {
            header = getResources().getString(R.string.key_delivery_date_pup);
        }
        String title = header + " ";
        // Example: header "H" and content "ABC" give text "H ABC" and titleLength 2, so the spans
        // cover "H " including the space.
        String text = title + content;
        Spannable spanable = setSpanableTitle(text, title.length());
        super.setText(spanable, type);
    }

    private Spannable setSpanableTitle(String text, int titleLength) {
        Spannable spanableText = new SpannableString(text);
        // INCLUSIVE_INCLUSIVE lets text later inserted at either edge of the header range take on
        // the header styling.
        spanableText.setSpan(new RelativeSizeSpan(1.15f), 0, titleLength,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanableText.setSpan(new ForegroundColorSpan(Color
                .parseColor("#0D0041")), 0, titleLength,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanableText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleLength,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanableText;
    }
}
