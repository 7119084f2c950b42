package com.iflytek.elpmobile.framework.ui.widget.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offset into its state (fully expanded, fully collapsed, in between) and
 * tells appBarOffsetChanged each time the state changes.
 */
public abstract class AppBarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarStatus {
        EXPAND, COLLAPSED, IDLE
    }

    private AppBarStatus current = AppBarStatus.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarStatus status;
        if (verticalOffset == 0) {
            status = AppBarStatus.EXPAND;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            status = AppBarStatus.COLLAPSED;
        } else {
            status = AppBarStatus.IDLE;
        }
        if (status != current) {
            current = status;
            appBarOffsetChanged(appBarLayout, status);
        }
    }

    public abstract void appBarOffsetChanged(AppBarLayout appBarLayout, AppBarStatus status);
}
