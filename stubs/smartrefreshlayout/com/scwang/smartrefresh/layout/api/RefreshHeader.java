// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the header type
// the default header creator returns.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.f;

public interface RefreshHeader extends f {

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
