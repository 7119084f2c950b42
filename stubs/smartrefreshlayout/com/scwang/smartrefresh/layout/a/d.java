// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): RefreshFooter
// under the shortened name (a.d) that custom footers implement.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public interface d extends RefreshFooter {
}
