// Stand-in for com.beiing.leafchart.LeafLineChart (LeafChart, not served by any registry): the chart view
// of the player's debug panel; the code only finds it in its layout and feeds it no data.
package com.beiing.leafchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LeafLineChart extends View {
    public LeafLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
