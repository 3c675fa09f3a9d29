/*
 * Shows target-setting data in a RecyclerView. setDatas swaps in a list of Data items and
 * refreshes the view, getItemCount reports the list's size, and onBindViewHolder fills one row per
 * item. Every position uses the same view type and layout, and each row is either a heading or a
 * data row depending on the item's isTitle flag.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.interfaces.SupportRequestListener;
import com.torraro.retail.models.getTargetSettingModel.Data;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterTargetSetting extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MainActivity mActivity;
    /**
     * Starts as an empty list, so nothing shows until setDatas is called. The adapter keeps the
     * list it is given by reference and reads it by position.
     */
    List<Data> datas;
    SupportRequestListener supportRequest;

    public RVAdapterTargetSetting(MainActivity activity){
        this.mActivity = activity;
        datas = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view;

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself. The
        // viewType argument is ignored, since getItemViewType always returns 0.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_statistic_chart_detail_v1, viewGroup, false);
        return new TargetSettingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TargetSettingHolder targetSettingHolder =(TargetSettingHolder)holder;
        Data infoItem = datas.get(position);
        // Title rows show only the heading; data rows alternate background colours
        if (infoItem.isTitle){
            targetSettingHolder.ll_data.setVisibility(View.GONE);
            targetSettingHolder.tv_title.setVisibility(View.VISIBLE);
            targetSettingHolder.tv_title.setText(infoItem.title);
            // Title rows set their own background too, because a recycled holder may still carry a
            // data row's colour.
            targetSettingHolder.rl_item.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_dard));
        }else {
            targetSettingHolder.ll_data.setVisibility(View.VISIBLE);
            targetSettingHolder.tv_title.setVisibility(View.GONE);
            targetSettingHolder.tv_brand_name.setText(infoItem.object_name);
            targetSettingHolder.tv_target.setText(infoItem.target);
            targetSettingHolder.tv_achievement.setText(infoItem.archievement);
            targetSettingHolder.tv_atc.setText(infoItem.act);
            // Parity comes from the adapter position, which counts title rows too. For example,
            // with a title at 0 and data at 1 and 2, row 1 is white and row 2 is gray_light.
            if (position % 2 == 0) {
                targetSettingHolder.rl_item.setBackgroundColor((mActivity.getResources().getColor(R.color.gray_light)));
            }else{
                targetSettingHolder.rl_item.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * The list must not be null, because getItemCount calls size on it. notifyDataSetChanged
     * rebinds every visible row, not only the changed ones.
     */
    public void setDatas(List<Data> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setSupportRequest(SupportRequestListener supportRequest) {
        this.supportRequest = supportRequest;
    }

    public class TargetSettingHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public TextView tv_brand_name;
        public TextView tv_achievement;
        public TextView tv_target;
        public TextView tv_atc;
        public TextView tv_title;
        public LinearLayout ll_data;

        public TargetSettingHolder(View v) {
            super(v);
            // Runs the matching binding class, which fills these fields or throws if the inflated
            // row lacks any of the seven views.
            ButterKnife.bind(this, v);
        }
    }

}
