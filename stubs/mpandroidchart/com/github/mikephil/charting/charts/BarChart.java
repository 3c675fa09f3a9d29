// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which no registry here serves: it keeps what the app hands it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** A bar chart view: keeps its data and axes, and draws one plain bar per entry. */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unlike MPAndroidChart, only bars are drawn; axes, legend and description are never
        // painted. Each set scales to its own largest value and sets overlap: values 2 and 4 give
        // half and full height bars, and sets with nothing above zero draw nothing.
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            float max = 0;
            for (BarEntry e : set.getValues()) max = Math.max(max, e.getY());
            int n = set.getValues().size();
            if (n == 0 || max <= 0) continue;
            float w = getWidth() / (float) n;
            for (int i = 0; i < n; i++) {
                int[] colors = set.getColors();
                paint.setColor(colors.length > 0 ? colors[i % colors.length] : 0xFF888888);
                float h = getHeight() * set.getValues().get(i).getY() / max;
                canvas.drawRect(i * w + w / 4, getHeight() - h, i * w + w * 3 / 4, getHeight(), paint);
            }
        }
    }
}
