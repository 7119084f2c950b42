// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
