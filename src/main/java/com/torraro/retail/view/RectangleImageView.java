package com.torraro.retail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose measured height is a fixed fraction of the width.
 */
public class RectangleImageView extends AppCompatImageView {
  public RectangleImageView(Context context) {
    super(context);
  }

  public RectangleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec is the width spec's size scaled, with the width spec's mode.
    int width = MeasureSpec.getSize(widthMeasureSpec);

    // change this factor to change the width and height ratio
    int height = (int)(width * 0.5626);

    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)));

  }
}
