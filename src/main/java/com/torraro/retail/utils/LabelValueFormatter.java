/*
 * MPAndroidChart calls getFormattedValue for each x-axis position, and the formatter scans the bar
 * entries it was built with for one that sits at that x and carries label data.
 */
package com.torraro.retail.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * X-axis labels of a bar chart: the label string stored with the bar at that x; no label where
 * no bar has one.
 */
public class LabelValueFormatter implements IAxisValueFormatter {
    private final BarDataSet dataSet;

    public LabelValueFormatter(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A linear scan with exact float equality, where the first match wins: a bar at x 1 with
        // data "Mon" labels 1f, while 1.5f gets "".
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry entry = dataSet.getEntryForIndex(i);
            if (entry.getX() == value && entry.getData() != null) {
                return entry.getData().toString();
            }
        }
        return "";
    }
}
