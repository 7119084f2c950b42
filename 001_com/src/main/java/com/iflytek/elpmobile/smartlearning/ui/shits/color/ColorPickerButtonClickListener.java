package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;

/**
 * The button on the colour picker's mask (shown to a non-member): opens the membership purchase, the page that the
 * program's other "buy" buttons open (plug 4's showPage).
 */
public class ColorPickerButtonClickListener implements View.OnClickListener {

    private final ColorPickerView view;

    public ColorPickerButtonClickListener(ColorPickerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
        if (launcher != null) {
            launcher.showPage(view.getContext());
        }
    }
}
