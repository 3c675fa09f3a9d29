/*
 * Subclass of RVAdapterYesNoListProductQuestion that changes only the layout id returned by
 * layoutId and inherits all binding and data handling.
 */
package com.torraro.retail.adapters;

import android.content.Context;

import com.torraro.retail.R;

public class RVAdapterYesNoListProductConfirm extends RVAdapterYesNoListProductQuestion{


    public RVAdapterYesNoListProductConfirm(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.card_view_yes_no_sku_price_question_text_delete;
    }

}
