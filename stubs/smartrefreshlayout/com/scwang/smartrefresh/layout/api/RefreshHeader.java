// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the header type
// that custom headers implement and the default header creator returns.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
