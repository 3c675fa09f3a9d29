/*
 * Shows a list dialog with one or two choices and starts the matching activity for a result.
 * Request code 555 is used for the camera and 444 for the album. setShowAlbum must be called
 * before showDialog for the album entry to appear.
 */
package com.torraro.retail.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.torraro.retail.R;
import com.torraro.retail.activities.CameraTestActivity;
import com.torraro.retail.activities.MultiPhotoSelectActivity;

/**
 * Asks where a question photo comes from: the in-app camera (result 555, the taken path in
 * "REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH") or, when the album is allowed, a pick of several
 * gallery photos (result 444, the paths in "selectedItems"). The activity's onActivityResult
 * hands the result to the question.
 */
public class ChoosePhotoDialog {
    private Activity activity;
    /**
     * False by default, so only the camera choice is listed.
     */
    private boolean isShowAlbum;

    public ChoosePhotoDialog(Activity activity) {
        this.activity = activity;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    public void showDialog() {
        String[] items = isShowAlbum
                ? new String[]{activity.getString(R.string.key_takePhoto), activity.getString(R.string.key_chooseFromLibrary)}
                : new String[]{activity.getString(R.string.key_takePhoto)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    // Index 0 is always the camera. Any other index can only be the album entry,
                    // which exists only when isShowAlbum was true.
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(activity, CameraTestActivity.class), 555);
                    } else {
                        activity.startActivityForResult(new Intent(activity, MultiPhotoSelectActivity.class), 444);
                    }
                })
                .show();
    }
}
