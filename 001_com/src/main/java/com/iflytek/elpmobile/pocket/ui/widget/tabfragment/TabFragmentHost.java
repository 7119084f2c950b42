package com.iflytek.elpmobile.pocket.ui.widget.tabfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentTabHost that can hand out the fragment of a tab by its position.
 */
public class TabFragmentHost extends FragmentTabHost {

    private FragmentManager fragmentManager;
    private final List<String> tabTags = new ArrayList<>();

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        fragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        tabTags.add(tabSpec.getTag());
    }

    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        tabTags.clear();
    }

    /**
     * The fragment of the tab at index, or null while that tab has not been shown yet.
     */
    public Fragment findFragmentByIndex(int index) {
        if (fragmentManager == null || index < 0 || index >= tabTags.size()) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tabTags.get(index));
    }
}
