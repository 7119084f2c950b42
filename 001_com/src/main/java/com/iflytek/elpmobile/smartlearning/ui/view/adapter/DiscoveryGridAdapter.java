package com.iflytek.elpmobile.smartlearning.ui.view.adapter;

import java.util.List;

public class DiscoveryGridAdapter {
    public DiscoveryGridAdapter(FragmentActivity arg0, List<DiscoveryItem> arg1) {
    }
}
