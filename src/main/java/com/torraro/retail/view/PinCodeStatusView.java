/*
 * updateCurrent stores the step and invalidates the view, and onDraw paints the dots and joining
 * lines from that step. The view takes the width it is given and asks for 24 dp of height.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torraro.retail.R;

/**
 * The pin-code step of a pick-up payment as three dots on a line: no pin typed (0), pin typed (1),
 * pin authenticated (2). Dots up to the current step are orange, the rest grey.
 */
public class PinCodeStatusView extends View {
    private static final int STEPS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    public PinCodeStatusView(Context context) {
        super(context);
    }

    public PinCodeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot's radius is a third of the height, and the dots are spread edge to edge. At 72
        // px high and 600 px wide the radius is 24, the step is 276, and the centres are at 24,
        // 300 and 576.
        float radius = getHeight() / 3f;
        float step = (getWidth() - 2 * radius) / (STEPS - 1);
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < STEPS; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i <= current ? R.color.colorOrange : R.color.gray));
            float x = radius + i * step;
            // Each line runs from the previous dot to this one and takes this dot's colour, so a
            // line turns orange once the step it leads to is reached.
            if (i > 0) canvas.drawLine(x - step, getHeight() / 2f, x, getHeight() / 2f, paint);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
