/*
 * Two-tab switch between all posts and essence posts. Clicking a tab that is not already selected
 * recolors both tabs, tells the TabListener, records the selection and sends an analytics report
 * carrying the tab label. Clicking the tab already selected does nothing.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 面板{精华,全部}tab
 */
public class BoardSubTabView extends LinearLayout implements View.OnClickListener {
    private TextView allTab;
    private TextView essenceTab;

    private TabListener listener;
    /**
     * Holds the view id of the selected tab. It starts at -1, so the first click on either tab
     * always goes through. Until that click both tabs keep the colors the layout gives them,
     * because setTabSelected is not called at init.
     */
    private int selectedTab = -1;

    public BoardSubTabView(Context context) {
        super(context);
        initView();
    }

    public BoardSubTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.board_tab_view, this);
        allTab = (TextView) findViewById(R.id.tx_tab_all);
        essenceTab = (TextView) findViewById(R.id.tx_tab_essence);

        allTab.setOnClickListener(this);
        essenceTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_tab_all:
                // Guards against repeat clicks, which would otherwise fire the listener again and
                // send a duplicate report.
                if (selectedTab != R.id.tx_tab_all) {
                    setTabSelected(allTab, true);
                    setTabSelected(essenceTab, false);
                    if (listener != null)
                        listener.onAllSelected();
                    selectedTab = R.id.tx_tab_all;
                    Map<String, String> paramsAll = new HashMap<String, String>();
                    paramsAll.put("tab", "全部");
                    // Both tabs report under the same event code 1027 and differ only in the tab
                    // parameter value.
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1027", paramsAll);
                }
                break;
            case R.id.tx_tab_essence:
                if (selectedTab != R.id.tx_tab_essence) {
                    setTabSelected(essenceTab, true);
                    setTabSelected(allTab, false);
                    if (listener != null)
                        listener.onEssenceSelected();
                    selectedTab = R.id.tx_tab_essence;
                    Map<String, String> paramsEssence = new HashMap<String, String>();
                    paramsEssence.put("tab", "精华");
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1027", paramsEssence);
                }
                break;
        }
    }

    /**
     * Text color alone marks the selection: color_05c1ae for the selected tab and color_a5a9af for
     * the other.
     */
    private void setTabSelected(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(getContext().getResources().getColor(
                    R.color.color_05c1ae));
        } else {
            textView.setTextColor(getContext().getResources().getColor(
                    R.color.color_a5a9af));
        }
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback fires once per actual change of tab, never for a click on the tab already
     * selected.
     */
    public interface TabListener {
        void onEssenceSelected();

        void onAllSelected();
    }
}
