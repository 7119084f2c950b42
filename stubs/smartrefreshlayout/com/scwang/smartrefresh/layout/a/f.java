// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the calls a
// layout makes on its header or footer (RefreshInternal, shortened name a.f).
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface f {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(g kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStartAnimator(h refreshLayout, int height, int extendHeight);

    /** @return how long (ms) the finish state stays on screen */
    int onFinish(h refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(h refreshLayout, RefreshState oldState, RefreshState newState);
}
