/*
 * Lists store addresses and shows a check mark only on rows whose storelocationid equals the
 * selected id. A tap makes that row's id the selection, then rebinds every row so the old check
 * clears. The id is then passed to the click listener given at construction. setStoreIdSelected
 * does not notify, so the first selection should be set before the rows are bound.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.models.StoreAddressModel;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterDeliveryAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private List<StoreAddressModel> storeAddressModels;
    private String storeidSelected;
    private OnItemClickListener onItemClickListener;

    public RVAdapterDeliveryAddress(Activity activity, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        storeAddressModels = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses the same layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_address, viewGroup, false);
            return new DeliveryAddressHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof DeliveryAddressHolder){
            DeliveryAddressHolder deliveryAddressHolder = (DeliveryAddressHolder) holder;
            deliveryAddressHolder.tv_store_name.setText(storeAddressModels.get(position).name);
            deliveryAddressHolder.tv_address.setText(storeAddressModels.get(position).address);
            // The row's id is compared to the selection, so a null selection matches no row and no
            // check is shown.
            if(storeAddressModels.get(position).storelocationid.equals(storeidSelected)){
                deliveryAddressHolder.img_checked.setVisibility(View.VISIBLE);
            }else {
                deliveryAddressHolder.img_checked.setVisibility(View.GONE);
            }
            // The handler uses the position captured at this bind.
            deliveryAddressHolder.itemView.setOnClickListener(view -> {
                storeidSelected = storeAddressModels.get(position).storelocationid;
                // Every row is rebound so that only the newly selected row keeps its check mark.
                notifyDataSetChanged();
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(storeidSelected);
                }
            });
        }

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public int getItemCount() {
        if (storeAddressModels != null)
            return storeAddressModels.size();
        else
            return 1;
    }

    public class DeliveryAddressHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_store_name)
        TextView tv_store_name;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.img_checked)
        ImageView img_checked;

        DeliveryAddressHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setData(List<StoreAddressModel> storeAddressModels) {
        // Keeps the caller's list reference and redraws all rows.
        this.storeAddressModels = storeAddressModels;
        notifyDataSetChanged();
    }

    public void setStoreIdSelected(String storeidSelected) {
        // Only stores the id; rows update on their next bind.
        this.storeidSelected = storeidSelected;
    }

    /**
     * Receives the storelocationid of the tapped row after the selection has changed.
     */
    public interface OnItemClickListener{
        void onItemClick(String storelocationid);
    }
}
