/*
 * Mutable pair of a tab label and the Fragment shown for it, filled through the constructor and
 * changeable later through the setters.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.support.v4.app.Fragment;

public class TabInfo {
    private String name;
    /**
     * Held as given; this class neither creates nor manages the fragment's lifecycle.
     */
    private Fragment fragment;

    public TabInfo(String name, Fragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
