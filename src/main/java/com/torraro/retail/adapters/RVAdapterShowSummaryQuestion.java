/*
 * Lists order summaries as cards showing product name, previous and current stock, and sales
 * quantity and amount. The adapter starts with an empty list, and setOrderSummaries swaps in a new
 * one and redraws. Each bind copies one summary's fields into its holder's text views.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.summary.OrderSummary;

import java.util.ArrayList;

public class RVAdapterShowSummaryQuestion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mActivity;
    public QuestionModel questionModel;
    public RecyclerView.ViewHolder holder;

    public ArrayList<OrderSummary> orderSummaries;

    /**
     * Starts with an empty list, so the view shows no rows until setOrderSummaries is called.
     */
    public RVAdapterShowSummaryQuestion(Context activity) {
        mActivity = activity;
        questionModel = new QuestionModel();

        orderSummaries = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type; onCreateViewHolder ignores it.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the context given to the constructor, not the parent's, while still using
        // the parent for layout params.
        View cv = LayoutInflater.from(mActivity).inflate(R.layout.card_view_show_summary, viewGroup, false);
        return new ShowSummaryHolder(cv);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShowSummaryHolder) {
            ShowSummaryHolder showSummaryHolder = (ShowSummaryHolder) holder;

            // Each value comes from the summary at the same index, so the position must be within
            // the current list.
            showSummaryHolder.tv_product_name.setText(orderSummaries.get(position).name);
            showSummaryHolder.tv_prev_stock.setText(orderSummaries.get(position).prev_stock);
            showSummaryHolder.tv_current_stock.setText(orderSummaries.get(position).today_stock);
            showSummaryHolder.tv_sales_amt.setText(orderSummaries.get(position).sale_amt);
            showSummaryHolder.tv_sales_qty.setText(orderSummaries.get(position).sale_qty);
        }
    }

    public void setOrderSummaries(ArrayList<OrderSummary> items)
    {
        // Replaces the list reference and redraws every row; a null list shows as empty.
        orderSummaries = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int result = 0;
        // A null list counts as zero rows.
        if (orderSummaries != null) {
            result = orderSummaries.size();
        }
        return result;
    }

    public class ShowSummaryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.tv_prev_stock)
        TextView tv_prev_stock;
        @BindView(R.id.tv_current_stock)
        TextView tv_current_stock;
        @BindView(R.id.tv_sales_qty)
        TextView tv_sales_qty;
        @BindView(R.id.tv_sales_amt)
        TextView tv_sales_amt;

        public ShowSummaryHolder(View itemView) {
            super(itemView);
            // Binds the fields at construction, so every holder has its views before the first
            // bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
