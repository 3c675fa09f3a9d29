/*
 * Builds one square image page per model given through setList, and what a tap does depends on
 * whether the model is a video. Pages are their own keys, removed in destroyItem and matched by
 * identity. isOffline is read only as each page is built.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.models.NewsMessageViewPagerModel;
import com.torraro.retail.utils.FullImageDialog;
import com.torraro.retail.view.SquareImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a news message's pictures and video. A picture opens full screen on tap; the video is
 * a YouTube id, shown by its thumbnail while online and opened in the YouTube app or browser.
 */
public class NewsMessageViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<NewsMessageViewPagerModel> list = new ArrayList<>();
    /**
     * When true, video pages show no_photo instead of a thumbnail loaded over the network.
     */
    public boolean isOffline;

    public NewsMessageViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<NewsMessageViewPagerModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pager_square_image, container, false);
        SquareImageView imageView = itemView.findViewById(R.id.iv_item);
        NewsMessageViewPagerModel model = list.get(position);
        if (model.isVideo) {
            if (isOffline) {
                Glide.with(mContext).load(R.drawable.no_photo).fitCenter().into(imageView);
            } else {
                // The thumbnail URL joins AppConstant.YOUTUBE_URL, the video id and "/0.jpg", and
                // a failed load falls back to no_photo.
                Glide.with(mContext).load(AppConstant.YOUTUBE_URL + model.url + "/0.jpg").fitCenter().error(R.drawable.no_photo).into(imageView);
            }
            // The tap is set even offline; the system picks which installed app opens the watch
            // URL built from the id.
            imageView.setOnClickListener(v -> mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + model.url))));
        } else {
            Glide.with(mContext).load(model.url).fitCenter().error(R.drawable.no_photo).into(imageView);
            // Only this picture is passed, as a one-item list at index 0, so the dialog cannot
            // page to the others.
            imageView.setOnClickListener(v -> {
                ArrayList<String> images = new ArrayList<>();
                images.add(model.url);
                new FullImageDialog(mContext, images, 0).showDialog();
            });
        }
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
