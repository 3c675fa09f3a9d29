/*
 * Backs a drag-sort list of rank items through ArrayAdapter, which inflates item_ranking and holds
 * the same list object as lstData. Each row gets an order column, a name, an optional product
 * image and a tinted drag handle. The order column is filled for the first choose rows, or all
 * rows when choose is not positive, and shows the rank only once isarranged is true. Every row
 * measures itself once after layout into lstHeight; the heights are then summed and the sum is set
 * as the list view's height. setLstData replaces the rows and resets the heights.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.models.ItemOptionRankModel;
import com.torraro.retail.utils.AppUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingAdapter extends ArrayAdapter<ItemOptionRankModel> {

    private List<ItemOptionRankModel> lstData;
    private boolean isarranged;
    public int choose;
    private DragSortListView mListView;
    private List<Integer> lstHeight;

    public RankingAdapter(Context context, List<ItemOptionRankModel> objects, DragSortListView listView) {
        // The same list object goes to ArrayAdapter, so its clear, addAll and reorder calls change
        // lstData too.
        super(context, R.layout.item_ranking, R.id.tv_title_content, objects);
        this.lstData = objects;
        mListView = listView;
        lstHeight = new ArrayList<>();
        // One zero height per row; the layout listener fills each one in once its row is measured.
        for (int i = 0; i < objects.size(); i++) {
            lstHeight.add(0);
        }
    }

    public void setChoose(String choose) {
        // A null or non-numeric value leaves choose unchanged; it starts at 0, which numbers every
        // row.
        try {
            this.choose = Integer.valueOf(choose);
        } catch (Exception e) {

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);

        final TextView tv_item_order = v.findViewById(R.id.tv_item_order);

        if (choose > 0) {//only the first 'choose' items get an order number
            // With choose 3, positions 0 to 2 get an order cell and later rows hide it as
            // INVISIBLE, which keeps the column's space so names stay aligned.
            if (position < choose) {
                setIndex(tv_item_order, position);
            } else {
                tv_item_order.setVisibility(View.INVISIBLE);
            }
        } else {
            setIndex(tv_item_order, position);
        }

        TextView tvContent = v.findViewById(R.id.tv_title_content);

        tvContent.setText(lstData.get(position).getName());
        tvContent.setTextSize(16);

        ImageView iv_product = v.findViewById(R.id.iv_product);
        // The image shows only when the link is non-blank and not the text "null"; otherwise the
        // view is removed from the layout.
        if (lstData.get(position).getImageContent() != null && lstData.get(position).getImageContent().trim().length() > 0 && !lstData.get(position).getImageContent().trim().equals("null")) {
            iv_product.setVisibility(View.VISIBLE);
            AppUtils.loadImageToImageView(getContext(), iv_product, lstData.get(position).getImageContent().trim(), false);
        } else {
            iv_product.setVisibility(View.GONE);
        }


        ImageView drag_handle = v.findViewById(R.id.drag_handle);
        drag_handle.setColorFilter(getContext().getResources().getColor(R.color.qandme_orange_dark));


        //for measuring list height
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Rows are reused through convertView and each getView adds a listener, so it
                // removes itself after the first layout to keep listeners from piling up.
                v.removeOnLayoutChangeListener(this);
                // lstHeight is sized from the constructor list and again by setLstData.
                lstHeight.set(position, bottom - top);

                // Posting delays the resize until after the current layout pass. Each row adds its
                // height plus 2, so three rows of 100 px give 306.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = 0;
                        for (Integer i : lstHeight) {
                            height = height + i + 2;
                        }
                        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                        layoutParams.height = height;

                        mListView.setLayoutParams(layoutParams);
                    }
                });

            }
        });


        return v;
    }

    /**
     * The cell stays visible but is blank until isarranged is set.
     */
    private void setIndex(TextView tv_item_order, int position) {
        tv_item_order.setVisibility(View.VISIBLE);
        if (isarranged) {
            tv_item_order.setText(lstData.get(position).getRank());
        } else {
            tv_item_order.setText("");
        }
    }

    public boolean isIsarranged() {
        return isarranged;
    }

    public void setIsarranged(boolean isarranged) {
        // No refresh is done here; the new value shows on the next getView.
        this.isarranged = isarranged;
    }

    public List<ItemOptionRankModel> getLstData() {
        return lstData;
    }

    public void setLstData(List<ItemOptionRankModel> lstData) {
        // The rows go into the list the base adapter holds (this.lstData), so the count, the rows
        // and remove/insert follow them; copied first, as they may come in that same list.
        List<ItemOptionRankModel> rows = new ArrayList<>(lstData);
        clear();
        addAll(rows);
        // Heights reset to zero for the new row count, so the sum only counts the new rows once
        // they are measured.
        lstHeight = new ArrayList<>(Collections.nCopies(rows.size(), 0));
    }
}
