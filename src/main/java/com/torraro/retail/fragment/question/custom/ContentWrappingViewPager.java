package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A sub-class of ViewPager that updates its fixed height depending on the contents of the current page
 */
public class ContentWrappingViewPager extends ViewPager {

  public ContentWrappingViewPager(Context context) {
    super(context);
  }

  public ContentWrappingViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The pager's height is set to the measured height of the current page only. The page is
   * measured with an unspecified height so it can report its full content height.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = 0;
    // Children are kept in the order they were added, not in page order, so the current page is
    // the first child whose layout position (package-private in ViewPager) is the current item.
    View view = null;
    try {
      Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
      position.setAccessible(true);
      for (int i = 0; i < getChildCount() && view == null; i++) {
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) getChildAt(i).getLayoutParams();
        if (!lp.isDecor && position.getInt(lp) == getCurrentItem()) view = getChildAt(i);
      }
    } catch (ReflectiveOperationException e) {
      e.printStackTrace();
    }
    // If the current page has no child view yet, the height stays 0.
    if (view != null) {
      view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int measuredViewHeight = view.getMeasuredHeight();
      height = measuredViewHeight > 0 ? measuredViewHeight : 0;
    }

    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
  }
}
