/*
 * Lists statistics detail rows (category, product, brand, quantity and incentive) followed by one
 * footer row. getItemCount adds one to the data size and getItemViewType gives type 0 to the
 * position just past the data, so onCreateViewHolder inflates the footer layout for it and the
 * chart detail layout for every other position. onBindViewHolder fills only data rows, rounding
 * numbers to one decimal and showing the incentive column only when the stored flag is 1. As a
 * swipe-dismiss listener, it reports the removal of whichever position was last stored through
 * setPosition.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.StatisticsDetailDataModel;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterStatisticsDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {
    public Activity mActivity;
    /**
     * Read once through AppHelper.sp.getInt with key show_incentive and default 0 when the adapter
     * is created, so a later change to that value only takes effect in a new adapter.
     */
    int isShowIncentive = AppHelper.sp.getInt("show_incentive",0);

    List<StatisticsDetailDataModel> statisticsDetailDatas;
    public RVAdapterStatisticsDetail(Activity activity) {
        mActivity = activity;
    }
    private
    int position;

    @Override
    public void onDismiss(View view) {
        // Only notifies RecyclerView of the removal and does not touch statisticsDetailDatas, so
        // setPosition must be called with the swiped row before the dismiss.
        notifyItemRemoved(getPosition());
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onDragStateChanged(int arg0) {
    }

    public void setPosition(int position) {
        this.position = position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_statistic_chart_detail, parent, false);
            return new StatisticsDataHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through here, because the footer layout has nothing to fill.
        if (holder instanceof StatisticsDataHolder) {
            StatisticsDataHolder statisticsDataHolder = (StatisticsDataHolder) holder;
            StatisticsDetailDataModel statisticsDetailDataModel = statisticsDetailDatas.get(position);
            statisticsDataHolder.tv_brand.setText(statisticsDetailDataModel.brand);
            statisticsDataHolder.tv_category.setText(statisticsDetailDataModel.category);
            statisticsDataHolder.tv_product.setText(statisticsDetailDataModel.product);
            if (statisticsDetailDataModel.quantity != null) {
                // Math.round returns a long, and the cast to double keeps the division by 10 in
                // floating point; for example, 12.345 becomes 123.45, rounds to 123 and shows as
                // 12.3.
                statisticsDataHolder.tv_quantity.setText(String.valueOf((double) Math.round(Double.valueOf(statisticsDetailDataModel.quantity) * 10) / 10));
            } else {
                statisticsDataHolder.tv_quantity.setText("");
            }
            // When incentive is null the text is cleared, so a recycled view does not show the
            // value from an earlier row.
            if(statisticsDetailDataModel.incentive != null)
            {
                statisticsDataHolder.tv_incentive.setText(String.valueOf((double) Math.round(Double.valueOf(statisticsDetailDataModel.incentive) * 10) / 10));
            }
            else
            {
                statisticsDataHolder.tv_incentive.setText("");
            }
            // GONE rather than INVISIBLE, so the hidden incentive column takes no space in the
            // row.
            if(isShowIncentive == 1)
            {
                statisticsDataHolder.tv_incentive.setVisibility(View.VISIBLE);
            }
            else
                statisticsDataHolder.tv_incentive.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data items the count is 4, and position 3 is the footer (type 0). This method is
        // never reached while the list is null, because the count is 0 then.
        if (position == statisticsDetailDatas.size())
            return 0;
        return 1;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer.
        if (statisticsDetailDatas != null)
            return statisticsDetailDatas.size() + 1;
        else
            return 0;
    }

    public class StatisticsDataHolder extends RecyclerView.ViewHolder{
        public TextView tv_category;
        public TextView tv_product;
        public TextView tv_brand;
        public TextView tv_quantity;
        public TextView tv_incentive;

        public StatisticsDataHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }

    // Footer ViewHolder
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the given list itself, without copying it, and redraws every row, including the
     * footer.
     */
    public void addstatisticsDetailDatas(ArrayList<StatisticsDetailDataModel> statisticsDetailDatas) {
        this.statisticsDetailDatas = statisticsDetailDatas;
        notifyDataSetChanged();
    }
}
