/*
 * Captures a photo with CameraView, shows it for confirmation, and returns the saved file's path
 * to the calling activity. Clicking take_picture shows a loading dialog, triggers a capture and
 * starts a five-second timer that retries the capture with autofocus off if no picture arrives.
 * The picture callback cancels that timer, shows the rotated image, and hands the bitmap to an
 * RxJava chain that rotates, resizes, stamps the time and writes a JPEG under DCIM on a background
 * thread. isTaken blocks all clicks from the moment a picture arrives until mFilePath is set; "use
 * photo" then broadcasts a media scan and finishes with RESULT_OK and the path. Camera permission
 * is checked on resume and on every click, and the nested dialog fragment explains the request
 * when Android asks for a rationale.
 */
package com.torraro.retail.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.ImageHelper;
import com.torraro.retail.utils.LoadingDialog;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.utils.VerifyCheckInCheckOut;
import com.google.android.cameraview.CameraView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the permission-result callback so that requests made by checkCameraPermission or by
 * the nested dialog, both using REQUEST_CAMERA_PERMISSION, come back to
 * onRequestPermissionsResult.
 */
public class CameraTestActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "CameraTestActivity";


    /**
     * The timer ticks every TIME_INTERVAL ms for TIME_COUNT_DOWN ms, so it fires onFinish after 5
     * seconds; onTick does nothing.
     */
    private static final int TIME_INTERVAL = 1000;
    private static final int TIME_COUNT_DOWN = 5000;

    /**
     * Created lazily by getBackgroundHandler and its looper is quit in onDestroy.
     */
    private Handler mBackgroundHandler;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Only index 0 is read, and it is applied each time the camera is switched.
     */
    private static final int[] FLASH_OPTIONS = {
            0,
            3,
            1,
    };

    private CameraView mCameraView;
    private ImageView iv_show_confirm;
    private TextView tv_retake;
    private TextView tv_use_photo;

    /**
     * Set when a picture arrives and cleared when the file has been written; the click listener
     * ignores every click while it is true.
     */
    private boolean isTaken = false;
    /**
     * Written by the save subscriber: an absolute path on success, an empty string when file
     * creation or writing threw, or the class's simple name when free space was too low.
     */
    private String mFilePath;

    private LoadingDialog progressDialog;
    private ImageView take_picture, turn;
    private long start = 0;
    /**
     * Default share of quality to drop; onCreate turns it into the JPEG quality, so the default
     * gives quality 60.
     */
    private int scale = 40; // percent

    /**
     * Started on each capture request and cancelled by the picture callback; if no picture arrives
     * within 5 seconds, onFinish requests the picture again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(TIME_COUNT_DOWN, TIME_INTERVAL) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "retake camera ");
            if (mCameraView != null) {
                // Autofocus is switched off before the retry, so the second capture does not wait
                // on focusing.
                mCameraView.setAutoFocus(false);
                mCameraView.takePicture();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_test);

        mCameraView = findViewById(R.id.camera);
        iv_show_confirm = findViewById(R.id.iv_show_confirm);

        tv_retake = findViewById(R.id.tv_retake);
        tv_use_photo = findViewById(R.id.tv_use_photo);

        tv_use_photo.setOnClickListener(mOnClickListener);
        tv_retake.setOnClickListener(mOnClickListener);

        // Non-cancelable, so the user cannot dismiss it while a capture is in flight; it is
        // dismissed when the picture arrives or in onDestroy.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        take_picture = findViewById(R.id.take_picture);
        take_picture.setOnClickListener(mOnClickListener);

        turn = findViewById(R.id.turn);
        turn.setOnClickListener(mOnClickListener);

        // Must run after all six views are looked up, since it changes the visibility of each;
        // this starts the screen in preview mode.
        showConfirmImage(false);

        // A stored value of "25" gives scale 25 and then quality 75; an empty or missing value
        // keeps 40, giving 60.
        if (!TextUtils.isEmpty(AppHelper.sp.getString("img_scale_percent", ""))) {
            scale = Integer.valueOf(AppHelper.sp.getString("img_scale_percent", ""));
        }
        scale = 100 - scale;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts only when permission is already granted; otherwise
        // checkCameraPermission has shown a dialog or request and the preview stays stopped until
        // a later resume.
        if (checkCameraPermission(this) && mCameraView != null) {
            mCameraView.start();
            setupCameraCallbacks();
        }
    }

    @Override
    protected void onPause() {
        if (mCameraView != null) mCameraView.stop();
        super.onPause();
    }

    private void setupCameraCallbacks() {
        // A null picture is ignored, leaving the timer running so it can retry the capture.
        mCameraView.setOnPictureTakenListener((data, rotation) -> {
            if (data == null)return;
            start = SystemClock.elapsedRealtime();
            isTaken =true;
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            // This rotated copy is only for the on-screen preview; the original data goes to
            // startSavingPhoto, which rotates its own copy.
            final Bitmap bitmap = ImageHelper.rotateImage(data, -rotation);

            // The listener may run off the main thread, so dialog and view changes are posted to
            // the UI thread.
            runOnUiThread(()->{
                if (progressDialog != null) progressDialog.dismiss();
                showConfirmImage(true);
                iv_show_confirm.setImageBitmap(bitmap);
                Log.i(TAG, "onPictureTaken time: "+ (SystemClock.elapsedRealtime()-start));
            });
            startSavingPhoto(data, rotation);

        });

        mCameraView.setOnFocusLockedListener(() ->{
        });

        mCameraView.setOnTurnCameraFailListener(e ->
                Toast.makeText(this, "Switch Camera Failed. Does you device has a front camera?",
                        Toast.LENGTH_SHORT).show()
        );

        mCameraView.setOnCameraErrorListener(e ->
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()
        );
    }

    /**
     * Rotates by the negated rotation, resizes with 800, then stamps and writes the file; the work
     * runs on the io scheduler and the result is delivered on the computation scheduler.
     */
    private void startSavingPhoto(final Bitmap data ,int rotation){
        Observable<String> observable = Observable
                .fromCallable(() -> ImageHelper.rotateImage(data, -rotation))
                .map(value -> ImageHelper.getResizedBitmap(value,800))
                .map(value -> bitmapToFile(value))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());

        observable.subscribe(filePath -> {
            Log.e(TAG, "finish : "+ (SystemClock.elapsedRealtime()-start));
            // Clearing isTaken here is what unlocks the buttons again, so "use photo" can only be
            // pressed after mFilePath holds the outcome.
            isTaken = false;
            mFilePath = filePath;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely is only available from API 18; older devices use quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
        if (progressDialog!=null) progressDialog.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        System.gc();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // An empty result means the request was interrupted and is ignored. A camera
                // request always carries exactly one permission, so any other array length is
                // treated as a fault.
                if (permissions.length == 0 || grantResults.length == 0) break;
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.camera_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * Returns true only when CAMERA is already granted; otherwise it shows the rationale dialog or
     * a direct system request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean checkCameraPermission(final AppCompatActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA)) {
            ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION,
                    R.string.camera_permission_not_granted)
                    .show(activity.getSupportFragmentManager(), FRAGMENT_DIALOG);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
        return false;
    }

    /**
     * Starts a HandlerThread on first call and reuses its handler afterwards.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Writes a time-stamped JPEG to the public DCIM folder and returns its absolute path, or the
     * class's simple name when 40 MB or less is free, or "" when file creation or writing throws.
     */
    private String bitmapToFile(Bitmap bitmap) {
        if (!checkFreeSpaceOfStorage()) {
            return CameraTestActivity.class.getSimpleName();
        }

        Date date = Calendar.getInstance().getTime();
        // Two captures in the same second give the same name; createNewFile then returns false but
        // the later write replaces the earlier content.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date);

        String strName = "tts_" + timeStamp;

        VerifyCheckInCheckOut verify = new VerifyCheckInCheckOut();

        // The stamp is passed through VerifyCheckInCheckOut.MD5 and wrapped again with the "tts_"
        // prefix and ".jpg" suffix.
        strName = verify.MD5(strName);
        strName = "tts" + "_" + strName + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dir, strName); // the File to save to
        try {
            boolean mk = dir.exists();
            if (!mk) {
                mk = dir.mkdirs();
                if (mk) {
                    Log.d(TAG, "The path " + dir + " is created");
                }
            }
            mk = file.createNewFile();
            if (mk) {
                Log.d(TAG, "The file " + file + " is created");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception createNewFile: " + e.toString());
            return "";
        }

        Log.e(TAG, "scale: " + scale);

        // The timestamp is drawn straight onto the passed bitmap, so it must be mutable for the
        // Canvas to accept it.
        Canvas cs = new Canvas(bitmap);
        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setColor(Color.RED);
        int textSize = 0;

        // Facing value 1 gets text size 10 and any other value gets 20.
        if (mCameraView.getFacing() == 1) {
            textSize = 10;   // text size for photos by front camera
        } else {
            textSize = 20;   // text size for photos by the rear camera
        }
        Log.d(TAG, "before file textSize: " + textSize);
        tPaint.setTextSize(textSize);
        // If the timestamp measures 150 px, textX is 150 + 50 = 200; on an 800 px wide bitmap with
        // size 20 the text starts at x 600, 30 px above the bottom edge.
        int textX = (int) tPaint.measureText(timeStamp) + ((int) tPaint.measureText(timeStamp) / 3);
        int textY = (int) tPaint.getTextSize();
        Log.i(TAG,"bitmapToFile: "+bitmap.getWidth() +", "+bitmap.getHeight());
        cs.drawText(timeStamp, bitmap.getWidth() - (textX), bitmap.getHeight() - ((textY * 3) / 2), tPaint);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // scale here is the quality set in onCreate, for example 60 by default.
        bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
        byte[] byteArray = baos.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, "Exception FileOutputStream: " + e.toString());
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e(TAG, "Exception FileOutputStream close: "+ e.toString());
                }
            }
        }

        Log.d(TAG, "file: " + file.exists());

        // The bitmap is recycled only after a successful write; early returns leave it as is.
        bitmap.recycle();
        return file.getAbsolutePath();
    }


    /**
     * Asks the media scanner to index the file so it shows up in the gallery, using the Uri built
     * by AppUtils.getUri.
     */
    private void notifyGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final File file = new File(path);
        Uri contentUri = AppUtils.getUri(CameraTestActivity.this, file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Every button passes the same gates: no rapid repeat clicks, no clicks while a photo
            // is being saved, and camera permission granted.
            if (v == null || isMultiClicked()) return;
            if (isTaken || !checkCameraPermission(CameraTestActivity.this)) return;

            switch (v.getId()) {
                case R.id.take_picture:
                    // Capture also needs write permission for external storage, since the file
                    // goes to the public DCIM folder.
                    if (!PermissionUtil.checkAccessWriteSDCardPermissionGranted(CameraTestActivity.this))return;
                    if (mCameraView != null) {
                        if (progressDialog != null) progressDialog.show();
                        mCameraView.takePicture();
                        countDownTimer.start();
                    }
                    break;
                case R.id.turn:
                    if (mCameraView != null) {
                        // The switch runs 200 ms later on the thread that handled the click; it
                        // resets flash to FLASH_OPTIONS[0] and toggles the facing value between 1
                        // and 0.
                        new Handler().postDelayed(()->{
                            int facing = mCameraView.getFacing();
                            mCameraView.setFlash(FLASH_OPTIONS[0]);
                            mCameraView.setFacing(facing == 1 ? 0 : 1);
                        },200);
                    }
                    break;
                case R.id.tv_retake:
                    showConfirmImage(false);
                    // Back to preview mode; the file already written for this capture is deleted
                    // if it still exists.
                    if (!TextUtils.isEmpty(mFilePath)) {
                        File file = new File(mFilePath);
                        if (file.exists()) if (file.delete()) Log.i(TAG, "File is deleted");
                    }
                    break;
                case R.id.tv_use_photo:
                    // An empty path means bitmapToFile threw while creating or writing the file,
                    // or no save has finished yet.
                    if (TextUtils.isEmpty(mFilePath)) {
                        runOnUiThread(()-> Toast.makeText(CameraTestActivity.this, "Save image file failed :(",
                                Toast.LENGTH_SHORT).show());
                        break;
                    }
                    // The class-name sentinel means the save was skipped for lack of space; this
                    // branch returns without finishing the activity.
                    if (CameraTestActivity.class.getSimpleName().equals(mFilePath)) {
                        runOnUiThread(()->Toast.makeText(CameraTestActivity.this, "Can not save photo",
                                Toast.LENGTH_SHORT).show());
                        return;
                    }

                    notifyGallery(mFilePath);

                    // The caller reads the file path from the
                    // REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH extra.
                    Intent intent = new Intent();
                    intent.putExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH", mFilePath);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };


    /**
     * Asks SurveyQuestionSingleton whether the user is clicking repeatedly.
     *
     * @return true if the click should be ignored
     */
    protected boolean isMultiClicked() {
        return SurveyQuestionSingleton.getInstance().isMultiClicked();
    }



    /**
     * Returns true only when more than 40 MB is free; for example, 4096-byte blocks with 20000
     * available give 81,920,000 bytes, which is 78 MB and passes.
     */
    private boolean checkFreeSpaceOfStorage() {
        /**Get available space of external storages **/
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        long megAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The long getters exist from API 18; older devices multiply the int values, cast to
            // long first to avoid overflow.
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            megAvailable = bytesAvailable / 0x100000L;
        } else {
            bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            megAvailable = bytesAvailable / 0x100000L;
        }

        Log.e("", "Available MB : " + megAvailable);
        if (megAvailable > 40) return true;
        return false;
    }

    /**
     * Confirm mode shows the taken image with retake and use buttons and hides the camera, switch
     * and shutter; preview mode is the reverse.
     */
    private void showConfirmImage(boolean isShow) {
        iv_show_confirm.setVisibility(isShow ? View.VISIBLE:View.GONE);
        tv_retake.setVisibility(isShow ? View.VISIBLE:View.GONE);
        tv_use_photo.setVisibility(isShow ? View.VISIBLE:View.GONE);
        mCameraView.setVisibility(isShow ? View.GONE:View.VISIBLE);
        turn.setVisibility(isShow ? View.GONE:View.VISIBLE);
        take_picture.setVisibility(isShow ? View.GONE:View.VISIBLE);
    }

    private static final String FRAGMENT_DIALOG = "dialog";

    /**
     * Explains why the camera is needed and, on OK, requests the permissions stored in its
     * arguments; on Cancel it shows the not-granted message and finishes the activity.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String ARG_MESSAGE = "message";
        private static final String ARG_PERMISSIONS = "permissions";
        private static final String ARG_REQUEST_CODE = "request_code";
        private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";
        private Activity activity;

        /**
         * Everything goes into the arguments bundle so the dialog can be recreated by the fragment
         * manager with the same content.
         */
        public static ConfirmationDialogFragment newInstance(@StringRes int message,
                                                             String[] permissions, int requestCode,
                                                             @StringRes int notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE, message);
            args.putStringArray(ARG_PERMISSIONS, permissions);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Keeps the host activity, which receives the permission request and is finished on
            // Cancel.
            activity = (Activity) context;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(activity)
                    .setMessage(args != null ? args.getInt(ARG_MESSAGE) : 0)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // After click on Ok, request the permission.
                        if (args != null){
                            String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                            if (permissions == null) {
                                throw new IllegalArgumentException();
                            }
                            // The result is delivered to the host activity's
                            // onRequestPermissionsResult under the stored request code.
                            ActivityCompat.requestPermissions(activity,
                                    permissions, args.getInt(ARG_REQUEST_CODE));
                        }

                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // Close the activity as they have declined the permission and so we can't
                        // proceed. Display a message.
                        if (args != null){
                            Toast.makeText(getActivity(), args.getInt(ARG_NOT_GRANTED_MESSAGE),
                                    Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }

                    })
                    .create();
        }

    }

}
