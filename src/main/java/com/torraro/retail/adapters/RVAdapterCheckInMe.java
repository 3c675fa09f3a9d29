/*
 * Extends the team timeline adapter and shares its list, so rows added here are the ones the
 * parent counts and binds. setDataList appends flagged route rows and then records, and
 * updateFromPush moves reloaded records to the top. The isRouteSetting flag sends a row to its own
 * view type and holder, while every other row falls through to the parent.
 */
package com.torraro.retail.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.record.RecordFragment;
import com.torraro.retail.models.Timeline.DataModel;

import java.util.List;

/**
 * The user's own timeline: the stores of the route not checked in yet (route rows, view type 4)
 * come first, then the user's records, bound like the team's. A null entry is the loading row.
 */
public class RVAdapterCheckInMe extends RVAdapterCheckInTeam {
    public List<DataModel> totalDatas;

    public RVAdapterCheckInMe(MainActivity mActivity) {
        super(mActivity);
        // An alias, not a copy: clearing or adding through it changes the parent's datas too.
        totalDatas = datas;
    }

    /**
     * Appends the stores still to visit, then the records; either list may be null.
     */
    public void setDataList(List<DataModel> waitingToCheckDataList, List<DataModel> completedTaskDataList) {
        if (waitingToCheckDataList != null) {
            for (DataModel dataModel : waitingToCheckDataList) {
                // The flag is set on the given objects before they are added, and getItemViewType
                // checks it.
                dataModel.isRouteSetting = true;
            }
            // Nothing is cleared first, so call resetList before loading the lists again.
            totalDatas.addAll(waitingToCheckDataList);
        }
        if (completedTaskDataList != null) {
            totalDatas.addAll(completedTaskDataList);
        }
        notifyDataSetChanged();
    }

    public void resetList() {
        totalDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * A record reloaded after a push replaces its old copy and moves to the top.
     */
    public void updateFromPush(List<DataModel> data) {
        if (data == null) return;
        for (DataModel item : data) {
            // Scanning backwards lets removals continue without skipping the element that moves
            // into the freed index, and null loading rows are passed over.
            for (int i = totalDatas.size() - 1; i >= 0; i--) {
                if (totalDatas.get(i) != null && item.areItemsTheSame(totalDatas.get(i))) {
                    totalDatas.remove(i);
                }
            }
            // Each item goes to index 0, so for data [A, B] the list then starts B, A.
            totalDatas.add(0, item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds and null checks let the loading row and out-of-range positions fall through
        // to the parent.
        if (position < totalDatas.size() && totalDatas.get(position) != null && totalDatas.get(position).isRouteSetting) {
            return AppConstant.VIEW_TYPE_ROUTE_SETTING;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AppConstant.VIEW_TYPE_ROUTE_SETTING) {
            return new RouteSettingHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_today_timeline_me_route_setting, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RouteSettingHolder) {
            RouteSettingHolder routeSettingHolder = (RouteSettingHolder) holder;
            DataModel dataModel = totalDatas.get(position);
            // The number shown is the row's position plus one, so the row at index 2 reads 3.
            routeSettingHolder.tv_route_setting_count.setText(String.valueOf(position + 1));
            routeSettingHolder.tv_user_store_address.setText(dataModel.name);
            routeSettingHolder.tv_address.setText(dataModel.address);
            // Checking in from a route row is offered for today only.
            if (RecordFragment.dateIndicator == 0) {
                routeSettingHolder.iv_check_in_icon.setVisibility(View.VISIBLE);
                // The tap hands this row's model to the activity to start a new record for that
                // store.
                routeSettingHolder.iv_check_in_icon.setOnClickListener(v -> mActivity.createCreateRecordFragment(dataModel));
            } else {
                routeSettingHolder.iv_check_in_icon.setVisibility(View.GONE);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
