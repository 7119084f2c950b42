// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the refresh
// layout as its listeners see it. Shortened names: H() = finishRefresh, G() = finishLoadmore.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** finishRefresh */
    RefreshLayout H();

    /** finishLoadmore */
    RefreshLayout G();
}
