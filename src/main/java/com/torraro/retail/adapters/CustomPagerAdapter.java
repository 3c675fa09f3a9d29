/*
 * Pages through a list of e-learning slides, showing one zoomable image per page that Glide loads
 * from the slide's content_url. The pager calls instantiateItem to build a page and uses the
 * returned view itself as that page's key. isViewFromObject matches pages by identity and
 * destroyItem removes that same view, so these three methods must keep using the view as the key.
 * The constructor keeps the caller's list reference and getCount reads its size on each call.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torraro.retail.R;
import com.torraro.retail.models.ElearningSlideModel;
import com.torraro.retail.view.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ElearningSlideModel> elearningSlideModels;

    public CustomPagerAdapter(Context context, ArrayList<ElearningSlideModel> elearningSlideModels) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.elearningSlideModels = elearningSlideModels;
    }

    @Override
    public int getCount() {
        return elearningSlideModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key from instantiateItem is the page view itself, so an identity check is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so that inflate returns the page view and not the container; the
        // view is added explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.item_pager, container, false);

        TouchImageView imageView = itemView.findViewById(R.id.iv_item);

        Glide.with(mContext).load(elearningSlideModels.get(position).content_url).fitCenter().into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object here is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

}
