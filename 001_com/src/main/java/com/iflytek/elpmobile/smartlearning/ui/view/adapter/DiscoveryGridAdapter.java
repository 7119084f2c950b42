package com.iflytek.elpmobile.smartlearning.ui.view.adapter;

import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.smartlearning.ui.view.discovery.DiscoveryAdapter;

import java.util.ArrayList;
import java.util.List;

/** The discovery grid's cells: icon and label, the screen to open as each cell's tag. */
public class DiscoveryGridAdapter extends DiscoveryAdapter {
    public DiscoveryGridAdapter(FragmentActivity activity, List<DiscoveryItem> items) {
        super(activity, new ArrayList<com.iflytek.elpmobile.smartlearning.ui.view.discovery.DiscoveryItem>(items));
    }
}
