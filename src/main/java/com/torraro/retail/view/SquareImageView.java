/*
 * An image view measured with its width constraint in both dimensions, so the height follows the
 * width.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Whatever the parent asks for the height is discarded; only the width spec drives both
	 * dimensions.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Do not forget to use widthMeasureSpec to initialize heightMeasureSpec
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
