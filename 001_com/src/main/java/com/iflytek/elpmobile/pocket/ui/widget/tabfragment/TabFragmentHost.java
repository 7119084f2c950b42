package com.iflytek.elpmobile.pocket.ui.widget.tabfragment;

public class TabFragmentHost extends android.support.v4.app.FragmentTabHost {
}
