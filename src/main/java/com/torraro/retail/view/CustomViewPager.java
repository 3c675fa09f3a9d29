/*
 * Adds nothing to ViewPager but its two constructors, for code and XML inflation; turning pages
 * and asking pages whether they can scroll are ViewPager's own behaviour.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of full-screen images. A zoomed TouchImageView page pans first: ViewPager asks its pages
 * through canScrollHorizontally before it turns the page.
 */
public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
