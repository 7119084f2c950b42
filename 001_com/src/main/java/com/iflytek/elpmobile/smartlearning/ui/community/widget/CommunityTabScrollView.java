/*
 * Horizontally scrolling tab strip that builds one TabItemView per TabInfo inside a single
 * LinearLayout, highlights one of them and scrolls to keep it centered. setTabs replaces the whole
 * list and rebuilds every child. A tab click calls selectTab and then the OnTabSelectedListener,
 * while outside code can call selectTab directly and gets no callback. Centering is deferred
 * through one pending Runnable, which is cancelled and replaced on each request and is re-posted
 * or removed as the view is attached to or detached from its window. onMeasure caps tab widths
 * through the shared maxTabWidth field, which each TabItemView reads while it measures itself.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.TabInfo;

import java.util.ArrayList;

/**
 * 类说明：TabViewPager中的滚动Tab栏控件
 */
public class CommunityTabScrollView extends HorizontalScrollView {

    /**
     * Holds the one deferred centering scroll and is cleared when it runs, so a non-null value
     * means a scroll is still waiting.
     */
    private Runnable pendingScroll;

    /**
     * A HorizontalScrollView accepts only one direct child, so all tabs live inside this
     * container.
     */
    private LinearLayout tabContainer; // tabs容器
    private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Index into both tabs and the container's children; setTabs stores it unchecked, so an index
     * with no child simply leaves no tab highlighted.
     */
    private int selectedIndex = 0;
    /**
     * Upper bound in pixels on a tab's measured width, set in onMeasure before the children are
     * measured; -1 means no cap.
     */
    private int maxTabWidth;

    private OnTabSelectedListener tabSelectedListener;

    /** 选项卡被选中监听接口 */
    public interface OnTabSelectedListener {

        /**
         * tab选中
         * 
         * @param tabIndex
         */
        void onTabSelected(int tabIndex);
    }

    public CommunityTabScrollView(Context context) {
        this(context, null);
    }

    public CommunityTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Wrap-content width lets the strip grow wider than the bar so it can scroll, and
        // match-parent height gives each tab the full bar height.
        addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置回调接口
     * 
     * @param listener
     */
    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * 设置tab项，并指定被选中项
     * 
     * @param tabs
     * @param selected
     */
    public void setTabs(ArrayList<TabInfo> tabs, int selected) {
        // The index must be stored before rebuildTabs, which reads it to highlight the selected
        // tab and scroll to it.
        this.selectedIndex = selected;
        this.tabs = tabs;
        rebuildTabs();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width the bar's size is fixed by its parent, so fillViewport stretches the
        // container to at least that width and the center gravity spreads a short tab row across
        // the bar.
        boolean lockedExpanded = View.MeasureSpec
                .getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        int tabCount = tabContainer.getChildCount();
        // The cap is computed only for more than one tab and a bounded width. Example: a width of
        // 1000 px with 5 tabs gives 400, with 2 tabs gives 500, and a single tab or an UNSPECIFIED
        // width gives -1.
        if (tabCount > 1 && (View.MeasureSpec
                .getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST)) {
            if (tabCount > 2)
                maxTabWidth = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            else
                maxTabWidth = View.MeasureSpec.getSize(widthMeasureSpec) / 2;
        } else {
            maxTabWidth = -1;
        }

        // Comparing the measured width before and after measuring detects a size change, after
        // which the earlier centering offset no longer fits and the selected tab is centered
        // again.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth && tabContainer.getChildAt(selectedIndex) != null) {
            scrollToTab(selectedIndex);
        }
    }

    private void scrollToTab(final int index) {
        final View target = tabContainer.getChildAt(index);
        // Cancelling the earlier request means that, when selections come quickly, only the latest
        // index is scrolled to.
        if (pendingScroll != null)
            removeCallbacks(pendingScroll);
        // The offset is computed inside the Runnable because child positions are only valid after
        // layout. Example: tab left 600, tab width 200 and bar width 1000 give scrollX = 600 - 400
        // = 200, which puts the middle of the tab at the middle of the bar.
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                final int scrollX = target.getLeft()
                        - (getWidth() - target.getWidth()) / 2;
                smoothScrollTo(scrollX, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that onDetachedFromWindow removed, so a selection made while detached
        // is still centered once the view is shown.
        if (pendingScroll != null)
            post(pendingScroll);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null)
            removeCallbacks(pendingScroll);
    }

    private void rebuildTabs() {
        // Children are dropped and rebuilt from scratch, so each TabItemView's position matches
        // its index in tabs.
        tabContainer.removeAllViews();

        for (int i = 0, count = tabs.size(); i < count; i++) {
            addTab(i, tabs.get(i));
        }

        // New tabs start unselected from initViews, so only the tab at selectedIndex is switched
        // on; getChildAt returns null for an out-of-range index, and then nothing is highlighted
        // or scrolled.
        TabItemView view = (TabItemView)tabContainer.getChildAt(selectedIndex);
        if (view != null) {
            view.setSelectedState(true);
            scrollToTab(selectedIndex);
        }
    }

    private void addTab(int index, TabInfo info) {
        final TabItemView newTab = new TabItemView(getContext(), info, index);
        newTab.setFocusable(true);
        // All tabs share one click listener, which reads the index back from the clicked view.
        newTab.setOnClickListener(tabClickListener);

        tabContainer.addView(newTab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final int newSelectedIndex = ((TabItemView)view).getPosition();
            // A click on the tab that is already selected does nothing and fires no callback.
            if (newSelectedIndex == selectedIndex)
                return;
            // The strip updates itself before the listener is told, so a listener that calls
            // selectTab with the same index returns early.
            selectTab(newSelectedIndex);
            if (tabSelectedListener != null)
                tabSelectedListener.onTabSelected(newSelectedIndex);
        }
    };

    /**
     * 改变选中状态
     * 
     * @param index
     *            选中tab位置索引
     */
    public void selectTab(int index) {
        if (index == selectedIndex)
            return;
        // newTab first holds the currently selected tab. If that index has no child, for example
        // with an empty tab list, nothing changes, not even selectedIndex.
        TabItemView newTab = (TabItemView)tabContainer.getChildAt(selectedIndex);
        if (newTab != null) {
            newTab.setSelectedState(false);
            newTab = (TabItemView)tabContainer.getChildAt(index);
            newTab.setSelectedState(true);
            selectedIndex = index;
            scrollToTab(index);
        }
    }

    /**
     * 获取被选中的位置
     * 
     * @return int
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 内部类，自定义的Tab view
     * 
     */
    private class TabItemView extends LinearLayout {
        private Context context;
        /**
         * Index of this tab in the container, set at construction and read back by the click
         * listener.
         */
        private int position = 0;
        private TabInfo tabInfo; // tab item数据

        /** 选定状态下的背景颜色 */
        private String selectedColor = "#48ccb4";

        // 标题文字大小
        private float textSize;

        private LinearLayout normalLayout; // 未选中时的布局
        private LinearLayout selectLayout; // 选中时的布局
        private LinearLayout indicatorLayout; // 选中时下偏的线条布局

        // 选中标题
        private TextView selectTitle;
        private TextView normalTitle;

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initViews();
        }

        public TabItemView(Context context, TabInfo info, int position) {
            super(context);
            this.position = position;
            tabInfo = info;
            this.context = context;
            initViews();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // maxTabWidth comes from the enclosing view's onMeasure. A tab wider than the cap is
            // measured a second time at exactly the cap, so 450 px becomes 400 px, and a cap of -1
            // skips this step.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                // Re-measure if we went beyond our maximum size.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxTabWidth, View.MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        /**
         * 设置tab item位置
         * 
         * @param position
         *            int
         */
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * 获取位置
         * 
         * @return int
         */
        public int getPosition() {
            return position;
        }

        /**
         * 改变选择状态
         * 
         * @param selected
         *            boolean
         */
        public void setSelectedState(boolean selected) {
            // Exactly one of the two title layouts is visible at any time, and the indicator line
            // shows only with the selected one.
            if (selected) {
                normalLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 初始化控件
         */
        private void initViews() {
            // The layout is inflated into this view itself, so the lookups below find children of
            // this tab.
            inflate(context, R.layout.community_tab_scroll_layout, this);
            setGravity(Gravity.CENTER);

            normalLayout = (LinearLayout)findViewById(R.id.layout_normal);
            selectLayout = (LinearLayout)findViewById(R.id.layout_select);
            indicatorLayout = (LinearLayout)findViewById(R.id.layout_indicator);

            // 初始化未选中时的标题文字
            normalTitle = (TextView)findViewById(R.id.txt_title_normal);
            // tabInfo must already be set when initViews runs, because the titles and the color
            // come from it.
            normalTitle.setText(tabInfo.getTitle());

            // 初始化选中后的文字
            selectTitle = (TextView)findViewById(R.id.txt_title_select);
            selectTitle.setText(tabInfo.getTitle());

            // 初始化其他控件
            textSize = normalTitle.getTextSize();

            // Type 2 switches both the selected title color and the indicator line to an alternate
            // color; any other type keeps the default.
            switch (tabInfo.getType()) {
                case 2:
                    selectedColor = "#06c1ae";
                    break;
                default:
                    break;
            }

            // 设置默认文字颜色
            selectTitle.setTextColor(Color.parseColor(selectedColor));
            // 设置底坐标线条背景
            indicatorLayout.setBackgroundColor(Color.parseColor(selectedColor));

            // Every new tab starts unselected, and the owner switches on only the selected one.
            setSelectedState(false); // 默认为未选中状态
        }
    }
}
