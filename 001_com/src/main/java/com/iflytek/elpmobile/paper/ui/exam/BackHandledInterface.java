package com.iflytek.elpmobile.paper.ui.exam;

/**
 * Implemented by activities that contain a {@link BackHandledFragment} so the fragment
 * can register itself as the one currently selected.
 */
public interface BackHandledInterface {

    public void setSelectedFragment(BackHandledFragment selectedFragment);

}
