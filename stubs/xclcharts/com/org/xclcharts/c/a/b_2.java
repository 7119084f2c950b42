// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.c.a;

import android.graphics.RectF;

/**
 * Where a bar was drawn: its rectangle, its series (data id) and its index in the series.
 */
public class b_2 {

    private final RectF rect;
    private final int dataId;
    private final int dataChildId;

    public b_2(RectF rect, int dataId, int dataChildId) {
        this.rect = rect;
        this.dataId = dataId;
        this.dataChildId = dataChildId;
    }

    public RectF e() {
        return rect;
    }

    public int g() {
        return dataId;
    }

    public int h() {
        return dataChildId;
    }
}
