/*
 * Lists ProductOrderModel items, one row each, showing the amount and the order type; the type
 * text is parsed as HTML. setData swaps in the caller's list by reference, without copying, and
 * redraws every row. As a result, later changes to that list appear when rows are next bound.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.models.Timeline.ProductOrderModel;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterOrderDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProductOrderModel> productOrderModels;

    public RVAdapterOrderDetail(){
        productOrderModels = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_order, parent, false);
        return new OrderDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof OrderDetailHolder){
            OrderDetailHolder orderDetailHolder = (OrderDetailHolder) holder;
            orderDetailHolder.tv_amount.setText(productOrderModels.get(position).getAmount());
            // Html.fromHtml turns markup in the type text into styled text before it is shown.
            orderDetailHolder.tv_type_order.setText(Html.fromHtml(productOrderModels.get(position).getTypeOrder()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, so every row uses the same holder kind and onCreateViewHolder
        // ignores viewType.
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * When the list is null the adapter reports no rows.
     */
    @Override
    public int getItemCount() {
        if(productOrderModels != null){
            return productOrderModels.size();
        }
        return 0;
    }

    /**
     * Unlike the constructor, this accepts null, which leaves the adapter with no rows to draw.
     */
    public void setData(ArrayList<ProductOrderModel> productOrderModels){
        this.productOrderModels = productOrderModels;
        notifyDataSetChanged();
    }

    public class OrderDetailHolder extends RecyclerView.ViewHolder {
        TextView tv_type_order;
        TextView tv_amount;

        /**
         * ButterKnife.bind fills tv_type_order and tv_amount from the inflated row.
         */
        OrderDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
