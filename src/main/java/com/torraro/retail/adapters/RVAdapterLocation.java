/*
 * Lists StoreInfo records as cards followed by one footer row, and opens a store screen when a
 * card is tapped. getItemCount reports the list size plus one, getItemViewType marks that last
 * slot as type 0, and onCreateViewHolder inflates type 0 as the footer. Each tap first records the
 * holder's adapter position through setPosition, and the click handlers and onDismiss read that
 * shared position back. Opening a store needs a network connection and a non-null getItem result;
 * the record is then copied into a DataModel for MainActivity.createStoreFragment, and a toast is
 * shown otherwise.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.StoreInfo;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.Timeline.DataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * As a swipe-dismiss listener, the adapter removes the record at the last recorded position.
 */
public class RVAdapterLocation extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {
    public MainActivity mActivity;
    List<StoreInfo> lstRecordData;
    /**
     * The last row touched, written by the click and long-click handlers and read by onDismiss.
     */
    private int position;

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        System.gc();
        return onLoadMoreListener;
    }

    /**
     * The given list is kept itself, and a null list makes getItemCount return 0.
     */
    public RVAdapterLocation(List<StoreInfo> lstRecordData, MainActivity mActivity) {
        this.lstRecordData = lstRecordData;
        this.mActivity = mActivity;
    }

    public List<StoreInfo> getLocationInfoList() {
        return lstRecordData;
    }

    public void setLocationInfoList(List<StoreInfo> list) {
        // Replaces the list without notifying the RecyclerView, so the caller must trigger a
        // refresh.
        lstRecordData = list;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;
        // Type 1 is a store card. Any other type, which getItemViewType returns only as 0 for the
        // last slot, gets the footer layout.
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.card_view_location, parent, false);
            return new LocationHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LocationHolder) {
            LocationHolder holder = (LocationHolder) viewHolder;

            // Each card's view is tagged with its record id as an Integer.
            holder.itemView.setTag(Integer.valueOf(lstRecordData.get(position).id));

            // The customer-info icon shows only when the business id is non-null, non-empty and
            // not "0"; for example, "0" hides it.
            if (lstRecordData.get(position).customer_info_businessid != null && !lstRecordData.get(position).customer_info_businessid.equals("") && !lstRecordData.get(position).customer_info_businessid.equals("0")) {
                holder.iv_customer_info.setVisibility(View.VISIBLE);
                holder.iv_customer_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, not bind time. If the holder has left
                        // the adapter it is -1, getItem returns null and the error toast is shown.
                        setPosition(holder.getAdapterPosition());
                        final int position = getPosition();

                        if (AppHelper.isOnline()) {
                            if (getItem(holder.getAdapterPosition()) != null) {
                                DataModel data = new DataModel();
                                // The fields are read with the position recorded at tap time, the
                                // same one the null check above used.
                                data.storename = lstRecordData.get(position).storeName;
                                data.name = lstRecordData.get(position).storeName;
                                // The user id comes from shared preferences and is empty if it was
                                // never saved.
                                data.user_id = AppHelper.sp.getString("userid", "");
                                data.customer_info_businessid = lstRecordData.get(position).customer_info_businessid;
                                data.storelocationid = lstRecordData.get(position).storeId;
                                data.address = lstRecordData.get(position).address;
                                data.latitude = String.valueOf(lstRecordData.get(position).latitude);
                                data.longitude = String.valueOf(lstRecordData.get(position).longitude);
                                mActivity.createStoreFragment(data, 0);
                            } else {
                                MainActivity.customToast(mActivity, mActivity.getResources().getString(R.string.key_error_store_null), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MainActivity.customToast(mActivity, mActivity.getResources().getString(R.string.key_pls_connect_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Hidden explicitly so that a recycled holder doesn't keep the icon visible from
                // an earlier row.
                holder.iv_customer_info.setVisibility(View.GONE);
            }

            new SimpleDateFormat("MMM d");
            holder.address.setText(lstRecordData.get(position).address);
            holder.storeName.setText(lstRecordData.get(position).storeName);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Only the position is recorded, and returning false leaves the long press
                    // unconsumed.
                    setPosition(holder.getAdapterPosition());

                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same path as the customer-info icon: record the position, then open the
                    // store only when online and the record exists.
                    setPosition(holder.getAdapterPosition());
                    final int position = getPosition();

                    if (AppHelper.isOnline()) {
                        if (getItem(holder.getAdapterPosition()) != null) {
                            DataModel data = new DataModel();
                            data.storename = lstRecordData.get(position).storeName;
                            data.name = lstRecordData.get(position).storeName;
                            data.user_id = AppHelper.sp.getString("userid", "");
                            data.customer_info_businessid = lstRecordData.get(position).customer_info_businessid;
                            data.storelocationid = lstRecordData.get(position).storeId;
                            data.address = lstRecordData.get(position).address;
                            data.latitude = String.valueOf(lstRecordData.get(position).latitude);
                            data.longitude = String.valueOf(lstRecordData.get(position).longitude);
                            mActivity.createStoreFragment(data, 0);
                        } else {
                            MainActivity.customToast(mActivity, mActivity.getResources().getString(R.string.key_error_store_null), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        MainActivity.customToast(mActivity, mActivity.getResources().getString(R.string.key_pls_connect_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot after the last store is the footer
        if (position == lstRecordData.size()) {
            return 0;
        }
        // For example, with 5 stores, positions 0 to 4 are type 1 and position 5 is type 0.
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        if (lstRecordData != null) {
            // The extra slot is the footer, so even an empty list shows one row.
            return lstRecordData.size() + 1;

        }
        return 0;
    }

    public StoreInfo getItem(int position) {
        // Returns null for an empty list, for a negative index such as -1, and for any index at or
        // past the end, which includes the footer slot.
        if (lstRecordData.size() != 0 && position > -1 && position < lstRecordData.size()) {
            return lstRecordData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onDismiss(View view) {
        // Removes the record at the position last stored by a tap or long press, not a position
        // read from the dismissed view, then animates that row out.
        lstRecordData.remove(getPosition());
        notifyItemRemoved(getPosition());
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv)
        CardView cv;
        /**
         * These three views are looked up by hand in the constructor rather than through BindView.
         */
        TextView storeName;
        TextView address;
        ImageView imgIcon;
        @BindView(com.torraro.meat_deli_pro.R.id.iv_customer_info)
        CircleImageView iv_customer_info;

        LocationHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Found after ButterKnife.bind, in the same item view.
            address = itemView.findViewById(R.id.tvContent);
            storeName = itemView.findViewById(R.id.tvFullName);
            imgIcon = itemView.findViewById(R.id.imgAvatar);
        }
    }

    @Override
    public void onDragStateChanged(int state) {
    }

    /**
     * A footer row with no bound views, which onBindViewHolder leaves untouched.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
