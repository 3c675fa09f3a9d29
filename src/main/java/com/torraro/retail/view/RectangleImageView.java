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
    // The value passed on is the raw measure spec, which includes its mode bits, not a plain pixel
    // size.
    int width = widthMeasureSpec;

    // change this factor to change the width and height ratio
    int height = (int)(width * 0.5626);

    super.onMeasure(width, height);

  }
}
