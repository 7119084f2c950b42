// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the refresh
// layout as its listeners see it. H() (shortened name) = finishRefresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** finishRefresh */
    RefreshLayout H();
}
