// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): RefreshKernel
// (shortened name a.g), handed to headers and footers when they are set up.
package com.scwang.smartrefresh.layout.a;

public interface g {

    h getRefreshLayout();
}
