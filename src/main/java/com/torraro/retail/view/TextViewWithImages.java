/*
 * Adds no behaviour to AppCompatTextView. The three constructors let it be built in code or
 * inflated from XML, with or without a default style attribute.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose images are its compound drawables, set in the layout.
 */
public class TextViewWithImages extends AppCompatTextView {

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
