/*
 * Chart value formatter that turns each plotted float into text through AppUtils.formatLargeNumber
 * and ignores the entry, data set and viewport.
 */
package com.torraro.retail.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar values in the app's large-number form (AppUtils.formatLargeNumber), e.g. 1.5K.
 */
public class CustomLargeFormatValue implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The float goes through its Java string form, e.g. 1500f becomes "1500.0" before
        // formatting.
        return AppUtils.formatLargeNumber(String.valueOf(value));
    }
}
