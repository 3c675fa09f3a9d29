/*
 * Three matrices combine into what is drawn: fitMatrix fits the drawable into the view, zoomMatrix
 * holds the user's scale and pan in view coordinates, and drawMatrix is fit followed by zoom.
 * onDraw refits when the drawable or size changes, the scale listener and onTouchEvent change
 * zoomMatrix, and applyMatrix clamps the image back onto the view after each change.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image fitted to the view that pinches to zoom (up to MAX_ZOOM times) and drags when zoomed.
 * A new image or a new size fits the image again.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 3f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * The total scale over the fitted size, kept between 1 and MAX_ZOOM. It is tracked apart from
     * zoomMatrix so that onScale can clamp each factor.
     */
    private float zoom = 1f;
    private Drawable fitted;
    private int fittedWidth, fittedHeight;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom stays between 1 and 3. At zoom 2, a gesture factor of 2
                // is cut to 1.5, ending at 3; at zoom 1.2, a factor of 0.5 becomes 0.83, ending at
                // 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // This runs at draw time, when the view has its size. Comparing against the stored
        // drawable and size keeps the user's zoom across ordinary redraws and resets it only for a
        // new image or a new size.
        if (drawable != null && (drawable != fitted || getWidth() != fittedWidth || getHeight() != fittedHeight)) {
            fitted = drawable;
            fittedWidth = getWidth();
            fittedHeight = getHeight();
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, fittedWidth, fittedHeight), Matrix.ScaleToFit.CENTER);
            zoom = 1f;
            zoomMatrix.reset();
            applyMatrix();
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger, outside a pinch and when zoomed. last is updated on
                // every move, so each step moves by the finger's change since the previous event.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    zoomMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
            // Resets the drag origin when a finger goes down or one of two fingers lifts, so the
            // first move afterwards does not jump by the distance to an old point.
            case MotionEvent.ACTION_POINTER_UP:
                last.set(event.getX(), event.getY());
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /** A zoomed image can move further to the given side when its edge there lies outside the view. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = imageBounds();
        if (bounds == null) return false;
        // The half-pixel margin absorbs float rounding after clamping. An edge resting exactly on
        // the view's side therefore reports no more scroll, and the pager can turn the page.
        return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        return bounds;
    }

    /** Keeps the image on the view: centred along a side where it is smaller, edge to edge where larger. */
    private void applyMatrix() {
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
        RectF bounds = imageBounds();
        if (bounds == null) return;
        // On a 1000 px wide view: bounds 800 wide at left 50 move by 50 to centre at left 100;
        // bounds 100..2100 move by -100 so the left edge meets 0; bounds -1500..500 move by 500 so
        // the right edge meets 1000.
        float dx = bounds.width() <= getWidth() ? (getWidth() - bounds.width()) / 2 - bounds.left
                : Math.max(getWidth() - bounds.right, Math.min(0, -bounds.left));
        float dy = bounds.height() <= getHeight() ? (getHeight() - bounds.height()) / 2 - bounds.top
                : Math.max(getHeight() - bounds.bottom, Math.min(0, -bounds.top));
        // The correction goes into zoomMatrix so later pans and pinches start from the clamped
        // position; the matrix is then applied again.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
