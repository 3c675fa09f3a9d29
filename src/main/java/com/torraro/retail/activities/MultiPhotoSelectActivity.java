/*
 * Lets the user pick photos from the device image store and returns their file paths to the
 * calling activity. On creation it checks the storage read permission. If the permission is
 * granted, it queries the media store, newest first, and fills a four-column grid through the
 * image adapter. Otherwise it asks for the permission and retries from the permission callback.
 * The choose button reads the adapter's checked paths, refuses more than five, and hands the rest
 * back as the activity result.
 */
package com.torraro.retail.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.adapters.ImageAdapter;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.view.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi photos picker
 */
public class MultiPhotoSelectActivity extends AppCompatActivity {
    /**
     * Both permission request paths use this request code, and onRequestPermissionsResult matches
     * it, so the retry only runs for this request.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;

    /**
     * Null until initializeRecyclerView runs, which only happens once the permission check passes,
     * so the choose button does nothing before that.
     */
    private ImageAdapter imageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_photo_select);

        populateImagesFromGallery();
    }

    /**
     * The checked paths are copied into an ArrayList because putStringArrayListExtra takes that
     * type. Six or more selections show an error dialog and leave the activity open: five checked
     * items pass, six are refused.
     */
    public void btnChoosePhotosClick(View v) {
        if (imageAdapter == null) {
            return;
        }
        ArrayList<String> selectedItems = new ArrayList<>(imageAdapter.getCheckedItems());
        if (selectedItems.size() > 5) {
            DialogUtils.showAlertDialogOneButton(this, AppUtils.getResourceString(this, R.string.key_num_of_photo_error), null, true);
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedItems", selectedItems);
        // The caller has to test for result code 444, which is neither RESULT_OK nor
        // RESULT_CANCELED, and then read the "selectedItems" extra.
        setResult(444, intent);
        finish();
    }

    /**
     * Loads the gallery images once the storage permission is granted,
     * otherwise asks for it (showing a rationale when needed).
     */
    private void populateImagesFromGallery() {
        if (!mayRequestGalleryImages()) {
            return;
        }

        initializeRecyclerView(loadPhotosFromNativeGallery());
    }

    /**
     * Returns true only when storage may be read: always below API 23, where permissions are
     * granted at install, or when already granted at runtime. Otherwise it starts either the
     * rationale snackbar or the system request and returns false, and the outcome arrives later in
     * onRequestPermissionsResult.
     */
    private boolean mayRequestGalleryImages() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionRationaleSnackBar();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE_PERMISSION);
        }

        return false;
    }

    /**
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_FOR_STORAGE_PERMISSION) {
            // The grant array can be empty when the request is cancelled; nothing happens then,
            // and the grid stays empty.
            if (grantResults.length > 0) {
                // Received permission result for external folder.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-enters the same path; the permission check now passes and the grid is
                    // built.
                    populateImagesFromGallery();
                } else {
                    //Permission not granted. If the permission is denied following this request, the dialog will not be shown again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Show permission explanation dialog...
                        showPermissionRationaleSnackBar();
                    } else {
                        Toast.makeText(this, "Go to settings and enable permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Reads the DATA path of every external image, ordered by the datetaken column newest first,
     * and skips rows whose path is null or empty. managedQuery ties the cursor to this activity's
     * lifecycle, so it is not closed here.
     */
    private List<String> loadPhotosFromNativeGallery() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");

        List<String> listPaths = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (!TextUtils.isEmpty(cursor.getString(dataColumnIndex))) {
                listPaths.add(cursor.getString(dataColumnIndex));
            }
        }

        return listPaths;
    }

    /**
     * The layout must contain recycler_view. Each call adds another ItemOffsetDecoration to the
     * same view, so calling it again widens the spacing.
     */
    private void initializeRecyclerView(List<String> listPaths) {
        imageAdapter = new ImageAdapter(this, listPaths);

        int numberOfColumns = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), numberOfColumns);
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(gridLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));

        rv.setAdapter(imageAdapter);
    }

    /**
     * The snackbar is anchored to the select button and stays until dismissed. Tapping OK sends
     * the same request code, so the answer comes back through onRequestPermissionsResult.
     */
    private void showPermissionRationaleSnackBar() {
        Snackbar.make(findViewById(R.id.btn_select_photo), getString(R.string.permission_rationale),
                Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request the permission
                ActivityCompat.requestPermissions(MultiPhotoSelectActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_FOR_STORAGE_PERMISSION);

            }
        }).show();
    }
}
