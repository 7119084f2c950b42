/*
 * Builds tab pages on a TabFragmentHost found in an activity or view, and keeps each tab's tag,
 * layout, fragment class, arguments and inflated indicator. Each add inflates the indicator and
 * registers a tab spec with the host. The SparseArray is keyed by position, so index lookups
 * follow tab order. Clearing empties both the host and the list, after which tags start again from
 * tab0.
 */
package com.iflytek.elpmobile.pocket.ui.widget.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class TabFragmentManger {

    private TabFragmentHost mTabHost;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private SparseArray<TabFragmentItem> mTabFragmentItems = new SparseArray<>();

    public TabFragmentManger(Activity activity, FragmentManager fm) {
        mContext = activity;
        // The view with android.R.id.tabhost must be a TabFragmentHost, or the cast throws. setup
        // binds it to the fragment manager, with android.R.id.tabcontent as the page container.
        mTabHost = (TabFragmentHost) activity.findViewById(android.R.id.tabhost);
        mTabHost.setup(mContext, fm, android.R.id.tabcontent);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public TabFragmentManger(View view, FragmentManager fm) {
        mContext = view.getContext();
        mTabHost = (TabFragmentHost) view.findViewById(android.R.id.tabhost);
        mTabHost.setup(mContext, fm, android.R.id.tabcontent);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public final TabFragmentHost getTabFragmentHost() {
        return mTabHost;
    }

    public final String getTabTag(int index) {
        // Out-of-range indexes, including any index before a tab is added, return null instead of
        // throwing.
        return (index >= 0 && index < mTabFragmentItems.size())
                ? mTabFragmentItems.get(index).tag : null;
    }

    public final View getIndicatorView(int index) {
        return (index >= 0 && index < mTabFragmentItems.size()) ? mTabFragmentItems.get(index).indicator : null;
    }

    public Fragment findFragmentByIndex(int index) {
        return mTabHost.findFragmentByIndex(index);
    }

    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    public void setTabFragments(Integer[] tabLayouts, Class[] tabFragments) {
        // The length check runs before clearing, so mismatched arrays leave the current tabs
        // untouched. A null entry in tabLayouts throws when it is unboxed.
        if (tabLayouts.length != tabFragments.length)
            throw new IllegalArgumentException("tabLayouts.length must equal tabFragments.length");

        clearAllTabFragments();

        for (int i = 0; i < tabLayouts.length; i++)
            addTabFragment(tabLayouts[i], tabFragments[i], null);
    }

    public void addTabFragment(int tabLayoutId, Class fragmentClass) {
        addTabFragment(tabLayoutId, fragmentClass, null);
    }

    public void addTabFragment(int tabLayoutId, Class fragmentClass, Bundle bundle) {
        int count = mTabFragmentItems.size();
        // The key and tag come from the current size: the third tab added gets key 2 and tag tab2,
        // which keeps the keys contiguous from zero.
        String tag = String.format("tab%d", count);
        TabFragmentItem item = new TabFragmentItem(tag, tabLayoutId, fragmentClass, bundle);
        mTabFragmentItems.put(count, item);
        addTabFragment(item);
    }

    private void addTabFragment(TabFragmentItem item) {
        // The indicator is inflated with no parent, so the layout's root layout attributes are not
        // applied at inflation. The view is kept on the item for getIndicatorView.
        item.indicator = mLayoutInflater.inflate(item.tabLayoutId, null);
        mTabHost.addTab(mTabHost.newTabSpec(item.tag).setIndicator(item.indicator), item.fragmentClass, item.bundle);
    }

    public void clearAllTabFragments() {
        // The host is cleared only when it has child views, but the item list is cleared in every
        // case.
        if (mTabHost.getChildCount() > 0)
            mTabHost.clearAllTabs();
        mTabFragmentItems.clear();
    }

    private static class TabFragmentItem {
        String tag;
        Class fragmentClass;
        Bundle bundle;
        int tabLayoutId;
        View indicator;

        public TabFragmentItem(String tag, int tabLayoutId, Class fragmentClass, Bundle bundle) {
            this.tag = tag;
            this.tabLayoutId = tabLayoutId;
            this.fragmentClass = fragmentClass;
            this.bundle = bundle;
        }
    }
}
