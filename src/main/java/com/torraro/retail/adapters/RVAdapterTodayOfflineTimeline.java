/*
 * Shows a list of offline records in a RecyclerView followed by one footer row: the item count is
 * the list size plus one, and that extra last position gets view type 0 and the footer layout.
 * Rows not yet checked in show the store name and address with a check-in icon that passes a
 * DataModel built from the record to MainActivity. Checked-in rows show the check-in time, store
 * or memo text, a completed task title and, when the enable_gps preference is "1", an edit icon.
 * Each bind also picks the number badge colour and writes isCheckedOut back into the record.
 * Clicks store the row's position, which onDismiss later removes.
 */
package com.torraro.retail.adapters;

import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.Timeline.DataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RVAdapterTodayOfflineTimeline extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {

    public MainActivity mActivity;
    List<OfflineModel> lstRecordData;
    private OnLoadMoreListener onLoadMoreListener;
    private int position;
    private String total;

    /**
     * Both formatters use the device's default locale and time zone; timeFormat gives "HH:mm" and
     * dateFormat gives "dd/MM".
     */
    SimpleDateFormat timeFormat, dateFormat;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        System.gc();
        return onLoadMoreListener;
    }

    /**
     * total is only shown as text after the slash in each badge, so it is not checked against the
     * list size; with total "5" the first row reads "1/5".
     */
    public RVAdapterTodayOfflineTimeline(List<OfflineModel> lstRecordData, String total, MainActivity mActivity) {
        this.lstRecordData = lstRecordData;
        this.mActivity = mActivity;
        this.total = total;
        timeFormat = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("dd/MM");
    }

    public List<OfflineModel> getLocationInfoList() {
        return lstRecordData;
    }

    public void setLocationInfoList(List<OfflineModel> locationInfoList) {
        this.lstRecordData = locationInfoList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a record row; any other type, which getItemViewType gives only for the
        // position just after the last record, inflates the footer.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_today_offline_timeline, parent, false);
            return new LocationHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders get nothing bound.
        if (holder instanceof LocationHolder) {
            final LocationHolder viewholder = (LocationHolder) holder;
            // The record id is set as the row's tag, so code holding only the view can tell which
            // record it shows.
            viewholder.itemView.setTag(lstRecordData.get(position).id);

            viewholder.numPerTotal.setText((position + 1) + "/" + total);

            viewholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // getAdapterPosition gives the row's current index, which can differ from the
                    // position captured at bind time once rows have been removed; onDismiss
                    // removes this index.
                    setPosition(viewholder.getAdapterPosition());
                    return false;
                }
            });

            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPosition(viewholder.getAdapterPosition());
                }
            });



            // Rows are recycled, so the time line is hidden first and only the branch where
            // enable_gps is off shows it again.
            viewholder.tv_checkin_time.setVisibility(View.GONE);
            if (lstRecordData != null && !lstRecordData.get(position).isCheckInOffline) {
                viewholder.address.setVisibility(View.GONE);

                viewholder.tvContent.setText(lstRecordData.get(position).store_name);
                viewholder.tv_survey_title.setVisibility(View.GONE);

                viewholder.tvMemo.setText(lstRecordData.get(position).store_address);
                viewholder.tvMemo.setVisibility(View.VISIBLE);

                viewholder.iv_edit_icon.setVisibility(View.GONE);

                viewholder.iv_check_in_icon.setVisibility(View.VISIBLE);

                // The listener keeps the position from bind time, so it reads the record that was
                // at that index when the row was bound. store_name fills both storename and name
                // of the DataModel.
                viewholder.iv_check_in_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataModel shop = new DataModel();
                        shop.storelocationid = lstRecordData.get(position).storelocationid;
                        shop.latitude = lstRecordData.get(position).latitude;
                        shop.longitude = lstRecordData.get(position).longitude;
                        shop.storename = lstRecordData.get(position).store_name;
                        shop.name = lstRecordData.get(position).store_name;
                        shop.address = lstRecordData.get(position).store_address;
                        shop.email = lstRecordData.get(position).email;
                        shop.telephone = lstRecordData.get(position).telephone;
                        shop.contact_person = lstRecordData.get(position).contact_person;

                        mActivity.createCreateRecordFragment(shop);
                    }
                });
            } else {
                // The preference defaults to "1", so the edit icon shows unless enable_gps is
                // stored as some other value. In that case the date line is shown and the edit
                // icon is hidden.
                if (AppHelper.sp.getString("enable_gps", "1").equals("1")) {
                    viewholder.iv_edit_icon.setVisibility(View.VISIBLE);
                }else {
                    SimpleDateFormat format =new SimpleDateFormat("dd/MM");
                    Calendar calendar= Calendar.getInstance();
                    try {
                        // checkin_time is read as epoch milliseconds; a null or non-numeric value
                        // makes Long.valueOf throw, and the catch hides the line instead of
                        // failing the bind.
                        calendar.setTimeInMillis(Long.valueOf(lstRecordData.get(position).checkin_time));
                        Date date = calendar.getTime();
                        viewholder.tv_checkin_time.setText(mActivity.getResources().getString(R.string.txt_checked_in_at)+ " " + format.format(date));
                        viewholder.tv_checkin_time.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        viewholder.tv_checkin_time.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    viewholder.iv_edit_icon.setVisibility(View.GONE);
                }
                viewholder.iv_check_in_icon.setVisibility(View.GONE);
                // For checked-in rows the address view holds the check-in time, not an address.
                viewholder.address.setVisibility(View.VISIBLE);
                // Like the block above, a missing or non-numeric checkin_time leaves the time
                // blank instead of failing the bind; the field timeFormat gives "HH:mm".
                try {
                    viewholder.address.setText(" " + timeFormat.format(new Date(Long.parseLong(lstRecordData.get(position).checkin_time))));
                } catch (NumberFormatException e) {
                    viewholder.address.setText("");
                }

                if (lstRecordData.get(position).storelocationid != null) { // check-in at a known store
                    // A store check-in shows the store address in tvMemo, so the record's memo is
                    // not shown for it.
                    try {
                        viewholder.tvContent.setText(lstRecordData.get(position).store_name);
                        viewholder.tvMemo.setText(lstRecordData.get(position).store_address);
                        viewholder.tvMemo.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                } else {// check-in without a store
                    try {
                        // With a numeric checkin_time the title reads the checked-in label plus a
                        // "dd/MM" date; without one only the label is shown.
                        viewholder.tvContent.setText(mActivity.getResources().getString(R.string.txt_checked_in_at) + " " + dateFormat.format(new Date(Long.parseLong(lstRecordData.get(position).checkin_time))));
                    } catch (NumberFormatException e) {
                        viewholder.tvContent.setText(mActivity.getResources().getString(R.string.txt_checked_in_at));
                    }
                    // A memo made only of spaces counts as empty and hides the line.
                    if (lstRecordData.get(position).memo != null && lstRecordData.get(position).memo.trim().length() > 0) {
                        viewholder.tvMemo.setText(lstRecordData.get(position).memo);
                        viewholder.tvMemo.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.tvMemo.setVisibility(View.GONE);
                    }
                }

                // The task title is prefixed with "Completed: " and is hidden when null or blank.
                if (lstRecordData.get(position).task_title != null && lstRecordData.get(position).task_title.trim().length() > 0) {
                    viewholder.tv_survey_title.setVisibility(View.VISIBLE);
                    viewholder.tv_survey_title.setText("Completed: " + lstRecordData.get(position).task_title);
                } else {
                    viewholder.tv_survey_title.setVisibility(View.GONE);
                }

            }


            // The badge is green for a row not checked in. A checked-in row is yellow when the
            // next record is not checked in, or when it is the last record, as long as
            // isAllCheckedOut is false; any other row is blue. Example with isAllCheckedOut false
            // and records [in, in, not]: row 0 is blue, row 1 is yellow and row 2 is green.
            if (lstRecordData != null && !lstRecordData.get(position).isCheckInOffline) {
                //store not checked in yet
                viewholder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_green_not_found_store_icon));
            }else if(position+1<lstRecordData.size() && !lstRecordData.get(position+1).isCheckInOffline && !isAllCheckedOut){
                //shop is not the last but the next one is not checked in, so it should be yellow
                viewholder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_yellow_checked_in_icon));
                // isCheckedOut is set here from what was drawn, so it only changes when a row is
                // bound; notifyDataSetChanged in isAllCheckedOut makes every row recompute it.
                lstRecordData.get(position).isCheckedOut = false;
            }else if(position==lstRecordData.size()-1 && lstRecordData.get(position).isCheckInOffline && !isAllCheckedOut){
                //shop = last then should be yellow
                viewholder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_yellow_checked_in_icon));
                lstRecordData.get(position).isCheckedOut = false;
            }else{
                viewholder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_blue_checked_out_icon));
                lstRecordData.get(position).isCheckedOut = true;
            }

            // The click passes the record at the bind-time position to MainActivity for editing.
            viewholder.iv_edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.editCreateRecordOffline(lstRecordData.get(position));
                }
            });
        }


    }

    public boolean isAllCheckedOut;

    /**
     * Stores the flag and rebinds every row, so the yellow badges turn blue (or back) at once.
     */
    public void isAllCheckedOut(boolean allCheckedOut) {
        isAllCheckedOut = allCheckedOut;
        notifyDataSetChanged();
    }

    @Override
    public void onDismiss(View view) {
        // Removes the row last recorded by a click or long click from the list and the view.
        lstRecordData.remove(getPosition());
        // getItemCount shrinks by one along with the list, so this notification matches the new
        // count and the footer moves up by one.
        this.notifyItemRemoved(getPosition());
    }

    @Override
    public void onDragStateChanged(int state) {

    }

    /**
     * The fields are package-private so the generated binding class can assign them during
     * ButterKnife.bind.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        CardView cv;

        TextView tvContent;

        TextView tv_survey_title;

        TextView tv_checkin_time;

        TextView address;

        TextView numPerTotal;

        TextView tvMemo;

        ImageView iv_edit_icon;

        ImageView iv_check_in_icon;

        LocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The single extra position from getItemCount is the footer: with 3 records, positions 0
        // to 2 are type 1 and position 3 is type 0.
        return position == lstRecordData.size() ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even a footer; an empty list gives the footer
        // alone.
        return lstRecordData != null ? (lstRecordData.size() + 1) : 0;
    }

    public OfflineModel getItem(int position) {
        // On an empty list this returns null instead of calling get.
        if (lstRecordData.size() != 0)
            return lstRecordData.get(position);
        else
            return null;
    }
}
