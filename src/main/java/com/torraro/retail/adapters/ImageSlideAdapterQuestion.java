/*
 * Inflates one square image page per string in items and loads it with Glide. The page view serves
 * as the pager's key object: destroyItem removes it, and isViewFromObject matches it by identity.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torraro.retail.R;
import com.torraro.retail.utils.FullImageDialog;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Slide show of a question's attached pictures; a tap opens them full screen at that picture.
 */
public class ImageSlideAdapterQuestion extends PagerAdapter {
    private Activity activity;
    private List<String> items;

    public ImageSlideAdapterQuestion(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the page is added to the container explicitly below.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pager_square_image, container, false);
        ImageView imageView = itemView.findViewById(R.id.iv_item);
        Glide.with(activity).load(items.get(position)).fitCenter().error(R.drawable.no_photo).into(imageView);
        // The dialog gets the whole list and this page's position, so it opens at this picture and
        // can page through all of them.
        imageView.setOnClickListener(v -> new FullImageDialog(activity, items, position).showDialog());
        container.addView(itemView);
        return itemView;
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
