// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the footer type
// the default footer creator returns.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.f;

public interface RefreshFooter extends f {

    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** @return whether the footer shows the "no more data" state itself */
    boolean setLoadmoreFinished(boolean finished);
}
