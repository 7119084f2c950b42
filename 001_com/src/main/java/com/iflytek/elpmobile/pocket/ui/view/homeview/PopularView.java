/*
 * Hosts whichever pocket page PageDispatcher picks and forwards the resume and stop calls to it.
 * initView creates a fresh dispatcher, registers this view as its listener and starts the
 * dispatch. The chosen view arrives through onTargetPage and replaces every current child.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

/**
 * 口袋视图,由PageDispatcher决定显示的页面
 */
public class PopularView extends BaseHomeView implements PageDispatcher.IDispatchListener {

    public PopularView(Context context, String name) {
        super(context, name);
    }

    @Override
    public void initView() {
        PageDispatcher dispatcher = new PageDispatcher();
        dispatcher.setmDispatchListener(this);
        dispatcher.handleDispatch(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        // Refreshing repeats the whole dispatch with a new dispatcher, so the page shown can
        // change.
        initView();
    }

    @Override
    public void onResume() {
        // Only children that are PocketBaseView receive onResume; other children are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PocketBaseView) {
                ((PocketBaseView) view).onResume();
            }
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PocketBaseView) {
                ((PocketBaseView) view).onStop();
            }
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }

    @Override
    public void onTargetPage(View targetView) {
        // A null target leaves the current page in place instead of clearing it.
        if (targetView != null) {
            removeAllViews();
            addView(targetView);
        }
    }
}
