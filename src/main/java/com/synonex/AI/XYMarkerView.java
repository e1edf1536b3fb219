/*
 * Shows, in the text view of xy_marker_view, the selected entry's x as labelled by the formatter
 * passed in and its y rounded to two decimals, rebuilt each time the chart selects an entry.
 */
package com.synonex.AI;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.synonex.R;

import java.text.DecimalFormat;

/**
 * Marker over a selected bar: its x label (from the given formatter, the same as the x axis) and
 * its value.
 */
public class XYMarkerView extends MarkerView {

    private final TextView tvContent;
    private final IAxisValueFormatter xAxisValueFormatter;
    private final DecimalFormat format = new DecimalFormat("0.00");

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.xy_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        // The view is looked up only after super has inflated xy_marker_view, so tvContent must be
        // an id inside that layout.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The axis argument is passed as null, so the formatter must not depend on it; y 3.456
        // shows as "3.46". Super runs after the text is set, so the marker is measured with the
        // new text.
        tvContent.setText("x: " + xAxisValueFormatter.getFormattedValue(e.getX(), null) + ", y: " + format.format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
