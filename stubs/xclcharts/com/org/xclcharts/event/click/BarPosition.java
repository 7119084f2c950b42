// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.event.click;

import android.graphics.RectF;

/**
 * Where a bar was drawn: its rectangle, its series (data id) and its index in the series.
 */
public class BarPosition {

    private final RectF rect;
    private final int dataId;
    private final int dataChildId;

    public BarPosition(RectF rect, int dataId, int dataChildId) {
        this.rect = rect;
        this.dataId = dataId;
        this.dataChildId = dataChildId;
    }

    public RectF getRectF() {
        return rect;
    }

    public int getDataID() {
        return dataId;
    }

    public int getDataChildID() {
        return dataChildId;
    }
}
