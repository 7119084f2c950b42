package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;

/** The report's "开通会员，查看权威报告" button: opens the membership purchase, the page that the program's other "buy"
 *  buttons open (plug 4's showPage). */
public class ActivityJumpToPaymentClickListener implements View.OnClickListener {
    public ActivityJumpToPaymentClickListener(ExamReportBaseActivity host) {
    }

    @Override
    public void onClick(View v) {
        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
        if (launcher != null) {
            launcher.showPage(v.getContext());
        }
    }
}
