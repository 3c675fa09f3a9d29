/*
 * Opens a full-screen black Dialog that holds a ViewPager. Its adapter builds one ImageView per
 * URL on demand, loads it with Glide, and removes it when the pager lets the page go. The dialog
 * is a local of showDialog, and each image's click listener captures it in order to close it.
 */
package com.torraro.retail.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torraro.retail.R;

import java.util.List;

/**
 * Shows the images full screen, one page each, starting at the given position. Tapping an image
 * closes the dialog.
 */
public class FullImageDialog {

    private final Context context;
    private final List<String> images;
    /**
     * Index into images of the page shown first.
     */
    private final int position;

    public FullImageDialog(Context context, List<String> images, int position) {
        this.context = context;
        this.images = images;
        this.position = position;
    }

    public void showDialog() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each URL is trimmed before loading. A failed load shows the no_photo drawable
                // instead.
                Glide.with(context).load(images.get(page).trim()).fitCenter().error(R.drawable.no_photo).into(imageView);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                // Pages the pager no longer keeps are removed from the container here, so only a
                // few ImageViews exist at once.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the index is checked against the adapter's count; e.g. with
        // three images and position 2, the dialog opens on the last one.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
