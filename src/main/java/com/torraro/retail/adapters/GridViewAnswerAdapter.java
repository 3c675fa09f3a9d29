/*
 * Fills a grid with answer images from a list of URL strings. Items whose text contains "gif" are
 * played as animations through a Fresco controller. Other items go through Picasso, resized to the
 * screen width divided by the column count. When online, Picasso loads the URL and falls back to a
 * stored local copy on error. When offline, it loads the local file directly. Each successful
 * Picasso load invalidates the grid so it redraws. The column count is 1 or 2 when itemSize is 1
 * or 2, and otherwise 3.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.ImageStorage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GridViewAnswerAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mItems;
    /**
     * itemPerRow is never 0, so the width division in getView is always defined.
     */
    private int itemSize, itemPerRow;
    private DisplayMetrics metrics;
    private View mConvertView;
    private View gridView;
    private int totalAnswer;

    public GridViewAnswerAdapter(Context mContext, List<String> mItems, int itemSize, DisplayMetrics metrics, View gridView) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.itemSize = itemSize;
        this.metrics = metrics;
        this.gridView = gridView;

        // Fresco must be initialised before getView builds a drawee controller; here that happens
        // on every construction.
        Fresco.initialize(mContext);
        // For example, itemSize 2 gives 2 columns, while itemSize 0 or 7 gives 3.
        if (itemSize == 1 || itemSize == 2) {
            itemPerRow = itemSize;
        } else {
            itemPerRow = 3;
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    /**
     * Caches the cell's drawee view in the cell's tag, so it is found only once per inflated cell.
     */
    private static class ViewHolder {
        SimpleDraweeView ivIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mConvertView = convertView;
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_answer, parent, false);

            holder = new ViewHolder();
            // This id comes from the com.torraro.meat_deli_pro R class.
            holder.ivIcon = convertView.findViewById(com.torraro.meat_deli_pro.R.id.imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String item = mItems.get(position);
        // The text "gif" can appear anywhere in the string; a parse or builder exception is only
        // logged.
        if (item.contains("gif")) {
            try {
                Uri gifUri = Uri.parse(item);

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(gifUri)
                        .setAutoPlayAnimations(true)
                        .build();
                holder.ivIcon.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AppHelper.isOnline()) {
                // For example, a 1080 px wide screen with 3 per row gives 360 px; a height of 0
                // lets Picasso keep the aspect ratio.
                Picasso.with(mContext).load(item).resize(metrics.widthPixels / itemPerRow, 0).into(holder.ivIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The load finishes asynchronously, so the grid is invalidated to redraw
                        // with the new image.
                        gridView.invalidate();
                    }

                    @Override
                    public void onError() {
                        // fall back to the locally stored copy of the image
                        String name = AppUtils.getNameFromUrl(item);
                        // The local fallback is tried only when a non-null, non-empty stored path
                        // exists for that file name.
                        if (null != ImageStorage.localImagePath(name) && !ImageStorage.localImagePath(name).equals("")) {
                            Picasso.with(mContext).load(ImageStorage.getImage(name)).resize(metrics.widthPixels / itemPerRow, 0).into(holder.ivIcon, new Callback() {
                                @Override
                                public void onSuccess() {
                                    gridView.invalidate();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                    }
                });
            } else {
                // Offline there is no network attempt; without a stored copy, nothing is loaded
                // into this cell.
                String name = AppUtils.getNameFromUrl(item);
                if (null != ImageStorage.localImagePath(name) && !ImageStorage.localImagePath(name).equals("")) {
                    Picasso.with(mContext).load(new File(ImageStorage.localImagePath(name))).resize(metrics.widthPixels / itemPerRow, 0).into(holder.ivIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            gridView.invalidate();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }

        return convertView;
    }

    /**
     * Opens the URL and casts its content to an InputStream, blocking while it connects; any
     * exception, including a failed cast, is logged and null is returned.
     */
    public InputStream LoadImageFromUrl(String url) {
        try {
            return (InputStream) new URL(url).getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
