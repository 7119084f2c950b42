/*
 * Reads the orientation and the reverse-layout flag from a RecyclerView whose layout manager must
 * be a LinearLayoutManager. Both methods fetch the manager, validate it, and only then cast and
 * query it, so any other manager type fails with IllegalStateException before the cast.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.decoration;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearOrientationProvider implements OrientationProvider {

    @Override
    public int getOrientation2(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        ensureLinearLayoutManager(layoutManager);
        return ((LinearLayoutManager)layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        ensureLinearLayoutManager(layoutManager);
        return ((LinearLayoutManager)layoutManager).getReverseLayout();
    }

    /**
     * A null layout manager also fails the instanceof test, so a RecyclerView with no layout
     * manager set throws here as well.
     */
    private void ensureLinearLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if(!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }

}
