/*
 * Pages through a list of image URL strings, showing one zoomable image per page that Glide loads.
 * instantiateItem inflates the page, adds it to the container and returns the view as the page
 * key. isViewFromObject compares by identity and destroyItem removes that same view, so the three
 * methods depend on the key being the view. getCount reads the size of the caller's list on each
 * call.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torraro.retail.R;
import com.torraro.retail.view.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class CustomPagerQuestionAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> imageUrls;

    public CustomPagerQuestionAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page key is its own view, so identity is the match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_pager, container, false);

        TouchImageView imageView = itemView.findViewById(R.id.iv_item);
        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio.
        Glide.with(mContext).load(imageUrls.get(position)).fitCenter().into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Casts back to the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

}
