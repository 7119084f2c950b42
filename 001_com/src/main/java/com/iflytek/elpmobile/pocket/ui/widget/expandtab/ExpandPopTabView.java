package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏：一排标签，点开某个标签时在栏下弹出它的选择视图（PopOneListView / PopTwoListView），
 * 选中后收起并把标签文字换成所选的值
 */
public class ExpandPopTabView extends LinearLayout implements View.OnClickListener {

    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popViews = new ArrayList<>();
    private PopupWindow popupWindow;
    private int selectedTab = -1;

    public ExpandPopTabView(Context context) {
        this(context, null);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param title   标签的文字
     * @param popView 点开标签时弹出的视图
     * @param last    最后一个标签（右边不画分隔线）
     */
    public void addItemToExpandTab(String title, View popView, boolean last) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setPadding(0, dp(10), 0, dp(10));
        tab.setTag(tabs.size());
        tab.setOnClickListener(this);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!last) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.LTGRAY);
            addView(divider, new LayoutParams(dp(1), dp(20)));
            ((LayoutParams) divider.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
        tabs.add(tab);
        popViews.add(popView);
    }

    @Override
    public void onClick(View v) {
        final int index = (Integer) v.getTag();
        if (popupWindow != null && popupWindow.isShowing() && selectedTab == index) {
            onExpandPopView();
            return;
        }
        onExpandPopView();
        selectedTab = index;
        View content = popViews.get(index);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tabs.get(index).setSelected(false);
            }
        });
        popupWindow.showAsDropDown(this);
        tabs.get(index).setSelected(true);
    }

    /**
     * 收起弹出的选择视图
     */
    public void onExpandPopView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (selectedTab >= 0 && selectedTab < tabs.size()) {
            tabs.get(selectedTab).setSelected(false);
        }
    }

    /**
     * 把 popView 所在标签的文字换成选中的值
     */
    public void setToggleButtonText(View popView, String text) {
        int index = popViews.indexOf(popView);
        if (index >= 0) {
            tabs.get(index).setText(text);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
