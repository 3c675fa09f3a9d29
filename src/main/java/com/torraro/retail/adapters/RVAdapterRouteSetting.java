/*
 * Lists route stops in a RecyclerView, one card per RouteSettingModel, and opens a record screen
 * for the stop the user taps. Callers fill the list through setLocationInfoList, which appends to
 * the adapter's own list. onBindViewHolder cleans up each stop's name and address, builds a
 * coloured "@name" label, and wires a tap that leaves the current screen and passes the stop's
 * location to MainActivity. A static date indicator in RecordFragment decides whether the check-in
 * icon is shown. The stored position is read only by onDismiss.
 */
package com.torraro.retail.adapters;

import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fragment.record.RecordFragment;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.RouteSettingModel;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterRouteSetting extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {

    /**
     * Owned by the adapter and created empty in the constructor. Callers' items are added to it,
     * and their lists are never kept.
     */
    private List<RouteSettingModel> lstRecordData;
    private MainActivity activity;
    private int position;

    public RVAdapterRouteSetting(MainActivity activity) {
        this.activity = activity;
        lstRecordData = new ArrayList<>();
    }

    public List<RouteSettingModel> getLocationInfoList() {
        return lstRecordData;
    }

    public void setLocationInfoList(List<RouteSettingModel> lstRecordData) {
        // A null argument is ignored, and items are appended after any already present. Nothing
        // here notifies the RecyclerView, so the caller has to refresh it after adding.
        if (lstRecordData != null) {
            this.lstRecordData.addAll(lstRecordData);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_view_today_timeline_me_route_setting, parent, false);
        return new RouteSettingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RouteSettingHolder) {
            RouteSettingHolder holder_ = (RouteSettingHolder) holder;

            // Skips binding when the list is shorter than the requested position, which leaves the
            // recycled row with its old content.
            if (lstRecordData.size() > position) {
                final RouteSettingModel routeSettingModel = lstRecordData.get(position);

                // A missing name, or the literal text "null", becomes an empty string in the model
                // itself. Later reads, including the copy made by the tap handler, see the cleaned
                // value.
                if (routeSettingModel.getName() == null || routeSettingModel.getName().equals("null")) {
                    routeSettingModel.setName("");
                }
                if (routeSettingModel.getAddress() == null || routeSettingModel.getAddress().equals("null")) {
                    routeSettingModel.setAddress("");
                }
                // Html.fromHtml collapses the two spaces around "<b>" into one. The rendered text
                // is therefore the visit text, then " @", then the name in bold, then a space.
                SpannableString spanString = new SpannableString(Html.fromHtml(activity.getResources().getString(R.string.key_visit) + " <b> @" + routeSettingModel.getName() + "</b> "));

                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.brown_store_name));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };
                try {
                    // The span starts where the visit text ends and covers the space, the "@" and
                    // the name, which is why 2 is added. For example, a visit text of length 5 and
                    // the name "Abc" give the range 5 to 10, which is " @Abc".
                    spanString.setSpan(clickSpan,
                            activity.getResources().getString(R.string.key_visit).length(),
                            activity.getResources().getString(R.string.key_visit).length() + routeSettingModel.getName().length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }
                holder_.tv_route_setting_count.setText(String.valueOf(routeSettingModel.getOrderNumber()));
                // The TextView needs a link movement method for touches to reach the
                // ClickableSpan. Without it, the span only changes how the name is drawn.
                holder_.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
                holder_.tv_user_store_address.setText(spanString, TextView.BufferType.SPANNABLE);
                // The empty listener makes this layout clickable, so taps on it are consumed there
                // and do not reach the row's own listener below.
                holder_.ll_route_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder_.tv_address.setText(routeSettingModel.getAddress());
                // The check-in icon is shown only while RecordFragment.dateIndicator is 0. The
                // value is read again on every bind.
                if (RecordFragment.dateIndicator == 0) {
                    holder_.iv_check_in_icon.setVisibility(View.VISIBLE);
                } else {
                    holder_.iv_check_in_icon.setVisibility(View.GONE);
                }
                holder_.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current screen is popped first, and the record screen is then
                        // created with a fresh DataModel copied from this stop.
                        activity.onBackPressed();
                        DataModel dataModel = new DataModel();
                        dataModel.storelocationid = routeSettingModel.getStorelocationid();
                        dataModel.latitude = routeSettingModel.getLat();
                        dataModel.longitude = routeSettingModel.getLon();
                        dataModel.name = routeSettingModel.getName();
                        dataModel.address = routeSettingModel.getAddress();
                        activity.createCreateRecordFragment(dataModel);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    /**
     * Returns null only for an empty list. Any other position outside the list throws.
     */
    public RouteSettingModel getItem(int position) {
        if (lstRecordData.size() != 0)
            return lstRecordData.get(position);
        return null;
    }

    @Override
    public void onDismiss(View view) {
        // Removes no item from the list. It only signals a removal at the index last given to
        // setPosition, so that index must match the dismissed row.
        notifyItemRemoved(getPosition());
    }


    @Override
    public void onDragStateChanged(int state) {

    }

    class RouteSettingHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_route_setting_count)
        TextView tv_route_setting_count;
        @BindView(R.id.tv_user_store_address)
        TextView tv_user_store_address;
        @BindView(R.id.iv_check_in_icon)
        ImageView iv_check_in_icon;
        @BindView(R.id.ll_route_setting)
        LinearLayout ll_route_setting;
        @BindView(R.id.tv_address)
        TextView tv_address;

        RouteSettingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
