/*
 * Shows a row of numbered indicator buttons, one per ItemOptionModel, and gives the chosen one a
 * focused circle background. A click notifies the optional OnItemChangeClickListener and posts a
 * MATRIX_INDICATOR_ONCLICK MessageEvent with the index on the default EventBus. notifyChanges then
 * moves the chosen flag to that index. The isChosen flags live in the item models, so the caller's
 * list shares this state.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.models.ItemOptionModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RVAdapterPagerIndicationMatrixQuestion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null when passed to the constructor; getItemCount then reports no rows.
     */
    private List<ItemOptionModel> lstItemOptions;

    class ButtonHolder extends RecyclerView.ViewHolder {
        TextView bt_index;

        ButtonHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public RVAdapterPagerIndicationMatrixQuestion(List<ItemOptionModel> lstItemOptions) {
        this.lstItemOptions = lstItemOptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button_pager_indicatore_matrix_question, parent, false);
        return new ButtonHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ButtonHolder) {
            ButtonHolder buttonHolder = (ButtonHolder) holder;
            // Labels are 1-based, so position 0 shows "1".
            buttonHolder.bt_index.setText(String.valueOf(position + 1));
            if (lstItemOptions.get(position).isChosen) {
                buttonHolder.bt_index.setBackgroundResource(R.drawable.bg_border_circle_focused);
            } else {
                // Resource 0 removes the background, which a reused holder may still carry from a
                // chosen row.
                buttonHolder.bt_index.setBackgroundResource(0);
            }
            // The lambda keeps the position it was bound with.
            buttonHolder.itemView.setOnClickListener(v -> {
                if (onItemChangeClickListener != null) {
                    onItemChangeClickListener.onItemChanged();
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.contentInt = position;
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.MATRIX_INDICATOR_ONCLICK;
                EventBus.getDefault().post(messageEvent);
                notifyChanges(position);
            });

        }
    }

    /**
     * Every chosen flag is cleared, and only the rows that change are redrawn before the new one
     * is set. For example, with row 2 chosen, notifyChanges(4) redraws rows 2 and 4. A position at
     * or past the list size only clears.
     */
    public void notifyChanges(int position) {
        if (lstItemOptions != null) {
            for (int i = 0; i < lstItemOptions.size(); i++) {
                if (lstItemOptions.get(i).isChosen) {
                    lstItemOptions.get(i).isChosen = false;
                    notifyItemChanged(i);
                }
            }
            if (position < lstItemOptions.size()) {
                lstItemOptions.get(position).isChosen = true;
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if (lstItemOptions != null) {
            return lstItemOptions.size();
        }
        return 0;
    }

    /**
     * A null list is ignored here, so the current list stays in place.
     */
    public void setData(ArrayList<ItemOptionModel> lstItemOptions) {
        if (lstItemOptions != null) {
            this.lstItemOptions = lstItemOptions;
            notifyDataSetChanged();
        }
    }

    private OnItemChangeClickListener onItemChangeClickListener;

    public void setOnItemChangeClickListener(OnItemChangeClickListener onItemChangeClickListener) {
        this.onItemChangeClickListener = onItemChangeClickListener;
    }
}
