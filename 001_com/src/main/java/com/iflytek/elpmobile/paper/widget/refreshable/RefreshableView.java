package com.iflytek.elpmobile.paper.widget.refreshable;

/**
 * A view of a pull-to-refresh page that reloads its own data when the page refreshes.
 */
public interface RefreshableView {

    void refresh();
}
