/*
 * Hosts the home header's pocket area, whose child views come from a PocketLoader that reports
 * back through the LoadListener interface. initView and refreshData each start a fresh load.
 * onResume and onPause pass the page lifecycle to every PocketBaseView child, so their scrolling
 * runs only while the page is visible. setHeaderView swaps in whatever view the loader produced.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket.PocketBaseView;
import com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket.PocketLoader;

public class PopularView extends HomeHeaderBaseView implements PocketLoader.LoadListener {
    public PopularView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // A new loader is built on every call, so each refresh registers this view as the listener
        // of a separate load.
        PocketLoader pocketLoader = new PocketLoader();
        pocketLoader.setListener(this);
        pocketLoader.load(context);
    }

    @Override
    public void loadCachedData() {

    }

    @Override
    public void refreshData() {
        initView();
    }

    @Override
    public void onResume() {
        // Child count is read once; the loop only starts marquees and never adds or removes
        // children, so the count stays valid.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof PocketBaseView) {
                ((PocketBaseView) view).startScroll();
            }
        }

    }

    @Override
    public void onPause() {
        // Mirrors onResume so each pocket's marquee stops flipping while the page is hidden.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof PocketBaseView) {
                ((PocketBaseView) view).stopScroll();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void setHeaderView(View headerView) {
        // A null header is ignored, so the current pocket stays on screen instead of the area
        // going blank.
        if (headerView != null) {
            removeAllViews();
            addView(headerView);
        }
    }
}
