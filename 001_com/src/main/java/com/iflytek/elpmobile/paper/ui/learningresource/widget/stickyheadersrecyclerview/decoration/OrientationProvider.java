/*
 * Abstracts how layout direction is read from a RecyclerView: the orientation constant and whether
 * items are laid out in reverse.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.decoration;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {

    int getOrientation2(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);

}
