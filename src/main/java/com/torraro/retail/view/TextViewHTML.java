/*
 * Overrides the two-argument setText, which TextView's other setText overloads forward to, and
 * parses only plain String values as HTML.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A TextView that shows a plain String it is given as HTML; styled text (a Spanned) is shown as it is.
 */
public class TextViewHTML extends AppCompatTextView {

    public TextViewHTML(Context context) {
        super(context);
    }

    public TextViewHTML(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHTML(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The Spanned result of fromHtml is not a String, so text read back from the view and set
        // again is not parsed a second time.
        super.setText(text instanceof String ? Html.fromHtml((String) text) : text, type);
    }
}
