// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): OnRefreshListener
// under the shortened name b.d, whose callback gets the layout as a.h.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

public interface d {

    void onRefresh(h refreshlayout);
}
