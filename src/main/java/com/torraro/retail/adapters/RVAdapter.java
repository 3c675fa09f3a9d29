/*
 * Creates one of five holder kinds for a RecyclerView by view type, and fills purchase-order cards
 * through bindPOViewHolder. That method takes the list, the position and optional edit and delete
 * listeners as arguments, because the adapter keeps no item list of its own. Whether the edit,
 * delete and customer-info buttons may appear comes from each item's buttonStatus, falling back to
 * defaults read from stored settings when the adapter is built. Selection lives on each
 * DataModel's isSelected flag: taps flip it and notify SelectedOrderListener, while isSelectAll
 * forces ticked icons at bind time. mActivity must be set before any card is bound.
 */
package com.torraro.retail.adapters;

import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.record.RecordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.onItemDelete;
import com.torraro.retail.models.Timeline.Data2;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.ProductOrderModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {


    /**
     * Default for the edit rule, read once when the adapter is built: "1" means allowed, and a
     * missing key falls back to "0", meaning not allowed. Later changes to the stored value do not
     * reach an adapter that already exists.
     */
    private boolean canEditLocationInfo = AppHelper.sp.getString("can_edit_location", "0").equals("1");
    /**
     * Fallback for isShowButtonCustomerInfo when an item carries no buttonStatus; the same "1" or
     * "0" rule applies.
     */
    private boolean canShowButtonCustomerInfo = AppHelper.sp.getString("can_show_button_customer_info", "0").equals("1");
    /**
     * Fallback for isShowButtonDelete; an item's own buttonStatus takes precedence over it.
     */
    private boolean canShowButtonDelete = AppHelper.sp.getString("can_show_button_delete", "0").equals("1");

    /**
     * Must be set before bindPOViewHolder runs, because the strings, colors, layout manager, Glide
     * load and user-name click all go through it.
     */
    protected MainActivity mActivity;

    /**
     * Notified after each tap on a card's select icon. It may be null, in which case a tap only
     * changes the item's flag and icon.
     */
    private SelectedOrderListener selectedOrderListener;
    public onItemDelete onDeleteListener;
    /**
     * When true, every card bound afterwards shows the ticked icon whatever its own isSelected
     * flag says; a later tap redraws the icon from isSelected alone.
     */
    protected boolean isSelectAll;

    RVAdapter() {
    }

    /**
     * This holder is inner rather than static, so it can only be created through an adapter
     * instance, as onCreateViewHolder does.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_view_pager)
        RelativeLayout rl_view_pager;

        @BindView(R.id.vp_image_container)
        ViewPager vp_image_container;


        @BindView(R.id.cp_indicator)
        CirclePageIndicator cp_indicator;

        @BindView(R.id.tv_user_store_address)
        TextView tv_user_store_address;

        @BindView(R.id.tv_date_time)
        TextView tv_date_time;

        @BindView(R.id.iv_checkin_icon)
        ImageView iv_checkin_icon;

        @BindView(R.id.iv_customer_info)
        ImageView iv_customer_info;

        @BindView(R.id.iv_check_out_icon)
        ImageView iv_check_out_icon;

        @BindView(R.id.iv_edit_task_icon)
        ImageView iv_edit_task_icon;

        @BindView(R.id.iv_delete_task)
        ImageView iv_delete_task;

        @BindView(R.id.iv_edit_icon)
        ImageView iv_edit_icon;

        @BindView(R.id.ll_question_answer_first_3)
        LinearLayout ll_question_answer_first_3;
        @BindView(R.id.ll_question_answer_the_rest)
        LinearLayout ll_question_answer_the_rest;
        @BindView(R.id.ll_view_more)
        LinearLayout ll_view_more;
        @BindView(R.id.iv_view_more)
        TextView iv_view_more;
        @BindView(R.id.tv_separator)
        TextView tv_separator;
        @BindView(R.id.rv_comment)
        RecyclerView rv_comment;
        @BindView(R.id.tvState)
        TextView tvState;


        LocationHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView. The returned Unbinder is not kept, so the
            // fields stay set for the holder's whole life.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static, unlike the other holders, so it can be built without an adapter instance.
     */
    public static class POViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date_time)
        TextView tv_date_time;

        @BindView(R.id.tv_order_id)
        TextView tv_order_id;

        @BindView(R.id.tv_total_amount)
        TextView tv_total_amount;

        @BindView(R.id.tv_delivery_on)
        TextView tv_delivery_on;

        @BindView(R.id.tv_view_more)
        TextView tv_view_more;

        @BindView(R.id.tv_store_name)
        TextView tv_store_name;

        @BindView(R.id.tv_store_address)
        TextView tv_store_address;

        @BindView(R.id.iv_check_out_icon)
        ImageView iv_check_out_icon;

        @BindView(R.id.rv_order_detail)
        RecyclerView rv_order_detail;

        @BindView(R.id.ll_order_detail)
        LinearLayout ll_order_detail;

        @BindView(R.id.ll_button_status)
        LinearLayout ll_button_status;

        @BindView(R.id.iv_delete_task)
        ImageView iv_delete_task;

        @BindView(R.id.iv_edit_icon)
        ImageView iv_edit_icon;

        @BindView(R.id.iv_edit_task_icon)
        ImageView iv_edit_task_icon;

        @BindView(R.id.iv_customer_info)
        ImageView iv_customer_info;

        @BindView(R.id.iv_checkin_icon)
        CircleImageView iv_checkin_icon;

        @BindView(R.id.tvState)
        TextView tvState;

        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.tv_p_o_for)
        TextView tv_p_o_for;

        POViewHolder(View itemView) {
            super(itemView);
            // Same binding rule as LocationHolder; here too the Unbinder is dropped.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The interface requires the swipe-dismiss callbacks, but here they have no effect.
     */
    @Override
    public void onDismiss(View view) {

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

    /**
     * Has no bound fields, so it skips binding and only wraps the footer layout.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;

        // view types: 16 = PO, 1 = location, 3 = loading, 4 = route setting, anything else = footer
        if (viewType == AppConstant.VIEW_TYPE_DELIVERY) {
            // Every branch inflates with attachToRoot false, so the RecyclerView attaches the item
            // itself while the parent's layout params still apply.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_po, viewGroup, false);
            vh = new POViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_today_timeline_me, viewGroup, false);
            vh = new LocationHolder(view);
        } else if (viewType == AppConstant.CommonViewType.VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            vh = new LoadingViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_ROUTE_SETTING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_today_timeline_me_route_setting, viewGroup, false);
            vh = new RouteSettingHolder(view);
        } else
            {
            // Any view type not matched above, including unknown ones, falls through to the
            // footer, so vh is always assigned.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_by_date_footer, viewGroup, false);
            vh = new FooterViewHolder(view);
        }

        return vh;
    }

    /**
     * Binds nothing itself; purchase-order cards are filled by bindPOViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Reports zero items, so a RecyclerView using this class as it stands lays out no rows.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Fills a purchase-order card from the item at position. The edit and delete listeners are
     * attached only when they are non-null and the item's permissions allow it; passing both as
     * null turns the card into a read-only view that shows the avatar.
     */
    void bindPOViewHolder(int position,
                          RecyclerView.ViewHolder holder,
                          List<DataModel> dataArrayList,
                          View.OnClickListener onClickEdit,
                          View.OnClickListener onClickDelete) {
        // Throws ClassCastException if the holder was created for another view type.
        final POViewHolder poViewHolder = (POViewHolder) holder;
        // A null, empty or too-short list leaves the holder untouched, so a recycled card keeps
        // the content of its previous bind.
        if (dataArrayList != null && dataArrayList.size() > 0 && dataArrayList.size() > position) {
            DataModel dataModel = dataArrayList.get(position);

            if (dataModel.profile_status != null) {
                poViewHolder.tvState.setVisibility(View.VISIBLE);
                poViewHolder.tvState.setText(dataModel.profile_status_name);
                // Badge color by status code: 14, 2 and 0 are green; 12, -1 and 11 are blue; 1 is
                // red; any other value is gray. The badge text comes from profile_status_name.
                switch (dataModel.profile_status) {
                    case "14":
                    case "2":
                    case "0":
                        poViewHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner);
                        break;
                    case "12":
                    case "-1":
                    case "11":
                        poViewHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner);
                        break;
                    case "1":
                        poViewHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner);
                        break;
                    default:
                        poViewHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner);
                        break;
                }
            } else {
                // Without a status the badge is hidden, so it does not keep showing a recycled
                // value.
                poViewHolder.tvState.setVisibility(View.GONE);
            }

            poViewHolder.tv_date_time.setText(dataModel.checkin_time);
            // The order fields come from the first response only, while the product list below
            // merges the lines of all responses.
            if (dataModel.responses != null && dataModel.responses.size() > 0) {
                String delivery_date;
                // A non-empty expected delivery date wins. For example, an empty expected date
                // with delivery_date D shows D.
                if (!TextUtils.isEmpty(dataModel.responses.get(0).expected_delivery_date)) {
                    delivery_date = dataModel.responses.get(0).expected_delivery_date;
                } else {
                    delivery_date = dataModel.responses.get(0).delivery_date;
                }

                // A null or empty status name becomes "", so the label ends with the date and a
                // trailing space rather than with "null".
                String delivery_status_name = (TextUtils.isEmpty(dataModel.delivery_status_name) ? "" : dataModel.delivery_status_name);
                poViewHolder.tv_delivery_on.setText(mActivity.getString(R.string.key_delivery_on) + " "
                        + delivery_date + " " + delivery_status_name);
                poViewHolder.tv_order_id.setText(mActivity.getString(R.string.key_order_id) + " "
                        + "" + dataModel.responses.get(0).order_id);

                ArrayList<ProductOrderModel> productOrders = new ArrayList<>();
                // Each data2 line of every response becomes one ProductOrderModel, in response
                // order and then line order; a response with a null or empty data2 adds nothing.
                for (TimelineResponseModel response : dataModel.responses) {
                    if (response.data2 != null && response.data2.size() > 0) {
                        for (Data2 data2 : response.data2) {
                            ProductOrderModel productOrder = new ProductOrderModel();

                            // For delivery_type 1 the line is built as HTML-like markup, and
                            // toString returns that markup as plain text, so the detail adapter
                            // receives the tags unparsed. Example: qty 2, name Ham, price 10, unit
                            // kg and amount 20 give a grey "2 x Ham - 10 kg" segment followed by a
                            // red "20 kg" segment. Other delivery types use content as it is.
                            if (dataModel.delivery_type == 1) {
                                SpannableString item_name =
                                        new SpannableString("<font color='#676767'>"
                                                + data2.qty + " x "
                                                + data2.product_name + " - "
                                                + data2.price + " " + data2.unit
                                                + "&nbsp &nbsp &nbsp &nbsp &nbsp &nbsp"
                                                + "</font>"

                                                + " <font color='#ed1f24'>"
                                                + data2.amount + " " + data2.unit + "</font>");
                                productOrder.setTypeOrder(item_name.toString());
                            } else {
                                productOrder.setTypeOrder(data2.content);
                            }

                            productOrders.add(productOrder);

                        }
                    }
                }
                poViewHolder.tv_total_amount.setText(mActivity.getString(R.string.key_total_amount_colon) + " " + dataModel.responses.get(0).total_amount
                        + " " + dataModel.responses.get(0).unit);

                // The detail panel is collapsed on every bind that has responses, so a recycled
                // card never opens expanded.
                poViewHolder.ll_order_detail.setVisibility(View.GONE);
                // A fresh adapter and layout manager are created on each bind, and setData runs
                // after setAdapter with the merged lines.
                RVAdapterOrderDetail adapterOrderDetail = new RVAdapterOrderDetail();
                final RecyclerView.LayoutManager layoutManager = new ChatAdapter.WrapContentLinearLayoutManager(mActivity,
                        LinearLayoutManager.VERTICAL, false);
                poViewHolder.rv_order_detail.setLayoutManager(layoutManager);
                poViewHolder.rv_order_detail.setAdapter(adapterOrderDetail);

                adapterOrderDetail.setData(productOrders);
            }

            // Tapping the user name opens that user's screen; RecordFragment.dateIndicator is read
            // at tap time, not at bind time.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    mActivity.createUserFragment(dataModel, RecordFragment.dateIndicator);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Replaces the default link look with no underline and the blue_user_name
                    // color.
                    ds.setColor(mActivity.getResources().getColor(R.color.blue_user_name));
                    ds.setUnderlineText(false);
                }
            };
            // fromHtml removes the <b> tags, so the visible text begins with user_name itself.
            Spanned spanned = Html.fromHtml("<b>" + dataModel.user_name + "</b> " +
                    mActivity.getResources().getString(R.string.key_p_o_for) +
                    " <font color=#000000>" + dataModel.surveyname + "</font>");

            SpannableString spannableString = new SpannableString(spanned);
            // user_name must be non-null here. Its length marks where the name ends in the
            // rendered text; for example, "Ann" gives a span over characters 0 to 3.
            int endOffset = dataModel.user_name.length();
            spannableString.setSpan(clickableSpan, 0, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ClickableSpan receives taps only with LinkMovementMethod set; without it the
            // name would render but not respond.
            poViewHolder.tv_p_o_for.setMovementMethod(LinkMovementMethod.getInstance());
            poViewHolder.tv_p_o_for.setText(spannableString, TextView.BufferType.SPANNABLE);

            poViewHolder.tv_store_name.setText(dataModel.name);
            poViewHolder.tv_store_address.setText(dataModel.address != null ? dataModel.address : "");

            // Toggles the detail panel and swaps the label to match. Each bind replaces this
            // listener, so it always acts on the current holder.
            poViewHolder.tv_view_more.setOnClickListener(view -> {
                if (poViewHolder.ll_order_detail.getVisibility() == View.VISIBLE) {
                    poViewHolder.ll_order_detail.setVisibility(View.GONE);
                    poViewHolder.tv_view_more.setText(mActivity.getString(R.string.key_show_order_details));
                } else {

                    poViewHolder.tv_view_more.setText(mActivity.getString(R.string.key_hide_order_details));
                    poViewHolder.ll_order_detail.setVisibility(View.VISIBLE);
                }
            });

            // Brings the label in line with the panel's current state, which matters when
            // responses were empty and the panel kept a recycled visibility.
            if (poViewHolder.ll_order_detail.getVisibility() == View.VISIBLE) {
                poViewHolder.tv_view_more.setText(mActivity.getString(R.string.key_hide_order_details));
            } else {

                poViewHolder.tv_view_more.setText(mActivity.getString(R.string.key_show_order_details));
            }

            // These three icons are hidden on every purchase-order card, whatever the permissions.
            poViewHolder.iv_customer_info.setVisibility(View.GONE);
            poViewHolder.iv_check_out_icon.setVisibility(View.GONE);
            poViewHolder.iv_edit_icon.setVisibility(View.GONE);

            // With both listeners absent the card is read-only: the button row is hidden and the
            // avatar is loaded, with person_ava_circle shown if loading fails. In the other branch
            // the avatar is not loaded and ll_button_status keeps its previous visibility.
            if (onClickEdit == null && onClickDelete == null){
                poViewHolder.ll_button_status.setVisibility(View.GONE);
                Glide.with(mActivity).load(dataModel.user_avatar).fitCenter()
                        .error(R.drawable.person_ava_circle)
                        .into(poViewHolder.iv_checkin_icon);
            } else {
                // When onClickEdit is absent, the edit icon's visibility is left as it was; the
                // icon is shown only when a listener is present and permission is granted.
                if (onClickEdit != null) {
                    if (isEditLocationInfo(dataModel)) {
                        poViewHolder.iv_edit_task_icon.setVisibility(View.VISIBLE);
                        poViewHolder.iv_edit_task_icon.setOnClickListener(onClickEdit);
                    } else {
                        poViewHolder.iv_edit_task_icon.setVisibility(View.GONE);
                    }
                }

                if (onClickDelete != null) {
                    if (isShowButtonDelete(dataModel)) {
                        poViewHolder.iv_delete_task.setVisibility(View.VISIBLE);
                        poViewHolder.iv_delete_task.setOnClickListener(onClickDelete);
                    } else {
                        poViewHolder.iv_delete_task.setVisibility(View.GONE);
                    }

                }
            }
            // Flips the item's own flag, so the selection survives recycling. The icon set here
            // ignores isSelectAll, unlike the bind-time image below.
            poViewHolder.iv_select.setOnClickListener((view) -> {
                dataModel.isSelected = !dataModel.isSelected;
                poViewHolder.iv_select.setImageResource(dataModel.isSelected ? R.drawable.green_tick : R.drawable.empty_tick);
                if (selectedOrderListener != null)
                    selectedOrderListener.onSelected();
            });

            poViewHolder.iv_select.setImageResource(dataModel.isSelected || isSelectAll
                    ? R.drawable.green_tick : R.drawable.empty_tick);

            // The select icon appears only when approval_item is "1", and approval_item must be
            // non-null.
            poViewHolder.iv_select.setVisibility(dataModel.approval_item.equals("1")
                    ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The item's buttonStatus decides when present, even over the stored default. For example,
     * buttonStatus with canEditTask "0" returns false while can_edit_location is "1"; without
     * buttonStatus the stored default applies.
     */
    boolean isEditLocationInfo(DataModel dataModel) {
        if (dataModel != null && dataModel.buttonStatus != null)
            return dataModel.buttonStatus.getCanEditTask().equals("1");
        return canEditLocationInfo;
    }

    /**
     * Same precedence as isEditLocationInfo, using canDeleteTask and the stored delete default.
     */
    boolean isShowButtonDelete(DataModel dataModel) {
        if (dataModel != null && dataModel.buttonStatus != null)
            return dataModel.buttonStatus.getCanDeleteTask().equals("1");
        return canShowButtonDelete;
    }

    /**
     * Same precedence rule, applied to the customer-info button.
     */
    boolean isShowButtonCustomerInfo(DataModel dataModel) {
        if ((dataModel != null && dataModel.buttonStatus != null))
            return dataModel.buttonStatus.getCanShowButtonCustomerInfo().equals("1");
        return canShowButtonCustomerInfo;
    }

    /**
     * Holder for the loading row; its only field is the progress bar.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener; setting null stops notifications without affecting the select
     * toggle itself.
     */
    public void setSelectedOrderListener(SelectedOrderListener selectedOrderListener) {
        this.selectedOrderListener = selectedOrderListener;
    }

    /**
     * The callback takes no arguments, so an implementation must read the isSelected flags from
     * its own data to learn what changed.
     */
    public interface SelectedOrderListener {
        void onSelected();
    }
}
