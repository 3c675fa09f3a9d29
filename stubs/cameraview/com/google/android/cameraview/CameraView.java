// Stand-in for com.google.android.cameraview.CameraView (a customised fork of Google's sample, not served by any registry here). A camera is a device: this one takes a grey picture of a phone camera's size (1280 x 960) made in memory.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A camera preview area. takePicture hands the picture listener a 1280 x 960 bitmap made in memory
 * (above the app's 800 px resize, as a phone camera's picture is), on the main thread, while the
 * camera is started; otherwise the error listener hears of it. It keeps the facing (0 back, 1
 * front), flash and autofocus it is given.
 */
public class CameraView extends FrameLayout {
    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap data, int rotation);
    }

    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    public interface OnCameraErrorListener {
        void onCameraError(Exception e);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPictureTakenListener onPictureTakenListener;
    private OnFocusLockedListener onFocusLockedListener;
    private OnTurnCameraFailListener onTurnCameraFailListener;
    private OnCameraErrorListener onCameraErrorListener;
    private boolean started;
    private int facing;
    private int flash;
    private boolean autoFocus = true;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        // This only sets the flag that takePicture checks; Google's CameraView opens the camera
        // device here.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void takePicture() {
        main.post(() -> {
            if (!started) {
                if (onCameraErrorListener != null) onCameraErrorListener.onCameraError(new IllegalStateException("Camera is not open"));
                return;
            }
            if (autoFocus && onFocusLockedListener != null) onFocusLockedListener.onFocusLocked();
            Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            if (onPictureTakenListener != null) onPictureTakenListener.onPictureTaken(bitmap, 0);
        });
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // This only stores the value; Google's CameraView reopens an open camera with the new
        // facing.
        this.facing = facing;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setOnPictureTakenListener(OnPictureTakenListener listener) {
        onPictureTakenListener = listener;
    }

    public void setOnFocusLockedListener(OnFocusLockedListener listener) {
        onFocusLockedListener = listener;
    }

    public void setOnTurnCameraFailListener(OnTurnCameraFailListener listener) {
        onTurnCameraFailListener = listener;
    }

    public void setOnCameraErrorListener(OnCameraErrorListener listener) {
        onCameraErrorListener = listener;
    }
}
