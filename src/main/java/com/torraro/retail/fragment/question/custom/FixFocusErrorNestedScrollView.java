/*
 * Nested scroll view whose only change is that exceptions thrown while it handles a size change
 * are caught instead of propagating.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class FixFocusErrorNestedScrollView extends NestedScrollView  {
    public FixFocusErrorNestedScrollView(Context context) {
        super(context);
    }

    public FixFocusErrorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixFocusErrorNestedScrollView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any Exception from NestedScrollView.onSizeChanged is printed and dropped, so the layout pass
     * goes on, though the parent's handling of that size change may stop partway.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
