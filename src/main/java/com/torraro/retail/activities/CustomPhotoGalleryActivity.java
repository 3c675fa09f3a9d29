/*
 * Defines an activity that adds nothing to AppCompatActivity.
 */
package com.torraro.retail.activities;

import android.support.v7.app.AppCompatActivity;

public class CustomPhotoGalleryActivity extends AppCompatActivity {
}
