/*
 * Subclass of RVAdapterYesNoQuestion that changes only the layout id returned by layoutId and
 * inherits everything else.
 */
package com.torraro.retail.adapters;

import android.content.Context;

import com.torraro.retail.R;

public class RVAdapterYesNoConfirm extends RVAdapterYesNoQuestion{

    public RVAdapterYesNoConfirm(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.card_view_yes_no_sku_price_question_text_delete;
    }
}
