package com.iflytek.elpmobile.smartlearning.ui.view.adapter;

/** A cell of the discovery grid: icon, label and the screen it opens (see the discovery list's item). */
public class DiscoveryItem extends com.iflytek.elpmobile.smartlearning.ui.view.discovery.DiscoveryItem {
    public DiscoveryItem(int iconRes, String text, Class<?> targetClass) {
        super(iconRes, text, targetClass);
    }
}
