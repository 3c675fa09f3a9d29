/*
 * Pages a list of image strings in a view pager, one square image per page. For each page,
 * instantiateItem inflates the item layout and loads the trimmed string with Glide, using a
 * placeholder drawable when the load fails. Tapping the image opens a full-image dialog holding
 * just that one image. The view returned as the page key is the same view that destroyItem later
 * removes and that isViewFromObject matches by identity.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.utils.FullImageDialog;
import com.torraro.retail.view.SquareImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SquareImageViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    List<String> images;

    public SquareImageViewPagerAdapter(Context context, List<String> images) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_pager_square_image, container, false);

        SquareImageView imageView = itemView.findViewById(R.id.iv_item);
        // A null entry still adds its inflated page, but the image is left unset and gets no click
        // listener.
        if (null != images.get(position)) {
            // A blank or whitespace-only string loads the placeholder directly; for example "  "
            // trims to length 0 and takes this branch.
            if (images.get(position).trim().length() == 0) {
                Glide.with(mContext).load(R.drawable.no_photo).fitCenter().error(R.drawable.no_photo).into(imageView);
            } else {
                Glide.with(mContext).load(images.get(position).trim()).fitCenter().error(R.drawable.no_photo).into(imageView);

            }
            // The listener reads the list again when tapped and passes a one-element list with
            // start index 0, so the dialog shows only this page's image.
            imageView.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<>();
                list.add(images.get(position).trim());
                new FullImageDialog(mContext, list, 0).showDialog();
            });
        }
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object must be the root of the item layout, which this cast requires to be a
        // LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
