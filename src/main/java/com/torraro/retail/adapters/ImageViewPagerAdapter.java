/*
 * Builds each page as a plain ImageView in code, and the view itself is the page key, removed in
 * destroyItem and matched by identity. Crop or fit is chosen from isCenterCrop when a page is
 * created. Both public flags therefore take effect only for pages made after they are set.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torraro.retail.R;
import com.torraro.retail.utils.FullImageDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager that shows one image per URL string, filling the pager. A tap opens the images in a
 * full-screen dialog at the tapped one, unless isEnableClickOnImage is off.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    List<String> images;
    /**
     * Crops the image to fill the page; otherwise the whole image is fitted in.
     */
    public boolean isCenterCrop = false;
    /**
     * When false, pages get no click listener at all.
     */
    public boolean isEnableClickOnImage = true;

    public ImageViewPagerAdapter(Context context, List<String> images) {
        mContext = context;
        // A null list becomes an empty one, so getCount and get never meet null.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(isCenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // The entry is trimmed, and a null or blank one such as "  " shows no_photo directly
        // without asking Glide.
        String url = images.get(position) == null ? "" : images.get(position).trim();
        if (url.length() == 0) {
            imageView.setImageResource(R.drawable.no_photo);
        } else if (isCenterCrop) {
            // Glide's own transform is chosen to match the scale type set above.
            Glide.with(mContext).load(url).centerCrop().error(R.drawable.no_photo).into(imageView);
        } else {
            Glide.with(mContext).load(url).fitCenter().error(R.drawable.no_photo).into(imageView);
        }
        if (isEnableClickOnImage) {
            // The dialog gets a copy of the list, so later changes to images do not reach a dialog
            // that is already open.
            imageView.setOnClickListener(v -> new FullImageDialog(mContext, new ArrayList<>(images), position).showDialog());
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
