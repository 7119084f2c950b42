package com.iflytek.elpmobile.paper.widget;

import com.iflytek.elpmobile.paper.widget.refreshable.Refreshable;

/**
 * A block of a learning-resource page that reloads its data with the page (see Refreshable).
 */
public interface RefreshableItem extends Refreshable {
}
