/*
 * Static view helpers: one picks an ImageView drawable from a category code string, and the other
 * converts dp to pixels with rounding.
 */
package com.torraro.retail.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.torraro.retail.R;

public class UIHelper {

    /**
     * Compares the code with exact string equality, so " 1" or "01" does not match "1". A null
     * category throws NullPointerException.
     */
    public static final void setImageCategory(ImageView img, String category) {
        if (category.equals("1")) {
            img.setImageResource(R.drawable.cat_1_opion_f);
        } else if (category.equals("2")) {
            img.setImageResource(R.drawable.cat_2_education_f);
        } else if (category.equals("3")) {
            img.setImageResource(R.drawable.cat_3_healthcare_f);
        } else if (category.equals("4")) {
            img.setImageResource(R.drawable.cat_4_humanresource_f);
        } else if (category.equals("7")) {
            img.setImageResource(R.drawable.cat_7_game_f);
        } else if (category.equals("8")) {
            img.setImageResource(R.drawable.cat_8_consumergoods_f);
        } else if (category.equals("9")) {
            img.setImageResource(R.drawable.cat_9_motobike_f);
        } else if (category.equals("10")) {
            img.setImageResource(R.drawable.cat_10_mobile_f);
        } else if (category.equals("11")) {
            img.setImageResource(R.drawable.cat_11_electronic_f);
        } else if (category.equals("12")) {
            img.setImageResource(R.drawable.cat_12_cosmetic_f);
        } else if (category.equals("13")) {
            img.setImageResource(R.drawable.cat_13_fashion_f);
        } else if (category.equals("14")) {
            img.setImageResource(R.drawable.cat_14_food_f);
        } else if (category.equals("15")) {
            img.setImageResource(R.drawable.cat_15_lifestyle_f);
        } else if (category.equals("16")) {
            img.setImageResource(R.drawable.cat_16_finance_f);
        } else {
            // Every unlisted value, including "5", "6", "17" and the empty string, gets the
            // "other" drawable.
            img.setImageResource(R.drawable.cat_17_other_f);
        }
    }

    /**
     * Scales by the display density and adds 0.5 before truncating, which rounds positive values
     * to the nearest pixel; for example, 1.3 dp at density 2.0 gives 2.6 + 0.5 = 3.1, so 3. The
     * result always equals that of DataSingletonHelper.dpToPixel.
     */
    public static final int getPxFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
