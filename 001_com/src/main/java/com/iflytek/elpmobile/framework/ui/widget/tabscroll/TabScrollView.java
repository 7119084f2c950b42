/*
 * Shows a horizontally scrolling strip of tabs, one per IndexInfo, with one tab drawn as selected
 * and scrolled to the middle of the view. setTabs or setTabCount store the data and the selected
 * index, then refreshTabs rebuilds every TabItemView inside a single LinearLayout and marks the
 * selected one. Clicks and selectTab swap the selected look and post a centring scroll, but only
 * clicks notify the listener. onMeasure works out a width cap in the shared maxTabWidth field, and
 * each inner tab reads that cap while it is measured.
 */
package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

import java.util.ArrayList;

public class TabScrollView extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * Zero-based child index in tabContainer. It can be set before tabs exist, so it may point
     * past the last child, and then no tab shows as selected.
     */
    private int selectedIndex;
    /**
     * At most one scroll is queued at a time. It is kept here so that a newer request or a detach
     * can remove it, and an attach can post it again.
     */
    private Runnable pendingScrollRunnable;
    private OnTabSelectedListener onTabSelectedListener;
    private final LinearLayout tabContainer;
    private ArrayList<IndexInfo> indexInfos;
    /**
     * Width cap for each tab, recomputed on every measure pass of this view and read by
     * TabItemView.onMeasure; -1 means no cap.
     */
    private int maxTabWidth;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position is the index given when the tab was built, which matches its child
            // index because refreshTabs adds tabs in list order.
            int index = ((TabItemView) v).getPosition();
            // Clicking the tab that is already selected does nothing and does not call the
            // listener.
            if (index != selectedIndex) {
                selectTab(index);
                if (null != onTabSelectedListener) {
                    onTabSelectedListener.onTabSelected(index);
                }
            }
        }
    };

    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        indexInfos = new ArrayList<IndexInfo>();
        selectedIndex = 0;

        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // The container wraps its content in width so it can grow past the view and scroll; its
        // height fills the view.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * The list is kept as given, not copied, so a later setTabCount clears and refills this same
     * list object.
     */
    public void setTabs(ArrayList<IndexInfo> list, int index) {
        selectedIndex = index;
        indexInfos = list;
        refreshTabs();
    }

    /**
     * Builds count tabs labelled "1" to count, each with result -1. The index stays zero-based, so
     * setTabCount(5, 0) selects the tab labelled "1".
     */
    public void setTabCount(int count, int index) {
        selectedIndex = index;
        indexInfos.clear();
        for (int i = 1; i <= count; i++) {
            IndexInfo info = new IndexInfo();
            info.setIndex(i + "");
            info.setResult(-1);
            indexInfos.add(info);
        }
        refreshTabs();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the container is stretched to fill it, and its centre gravity keeps
        // a short row of tabs centred.
        final boolean isFill = (widthMode == MeasureSpec.EXACTLY);
        setFillViewport(isFill);

        final int childCount = tabContainer.getChildCount();
        // Example: an exact width of 1000 gives a cap of 400 for three or more tabs and 500 for
        // two; a single tab or an unspecified width gets no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(
                        widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Re-centres on the selected tab only when an exact width has actually changed, because
        // the tab positions move with it.
        if (isFill && oldWidth != newWidth && tabContainer.getChildAt(selectedIndex) != null) {
            scrollToTab(selectedIndex);
        }
    }

    /**
     * The scroll is posted so that it runs after layout, when the child's left edge and width are
     * known.
     */
    private void scrollToTab(int tabIndex) {
        final View childView = tabContainer.getChildAt(tabIndex);
        // Drops any earlier queued scroll so that only the newest target is used.
        if (pendingScrollRunnable != null) {
            removeCallbacks(pendingScrollRunnable);
        }
        pendingScrollRunnable = new Runnable() {

            @Override
            public void run() {
                // Centres the tab. With a left edge of 600, a tab width of 100 and a view width of
                // 400, the scroll goes to 600 - (400 - 100) / 2 = 450.
                final int scrollPos
                        = childView.getLeft() - (getWidth() - childView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScrollRunnable = null;
            }
        };
        post(pendingScrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScrollRunnable != null) {
            // Detaching removed the queued scroll without clearing the field, so it is posted
            // again here.
            post(pendingScrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScrollRunnable != null) {
            removeCallbacks(pendingScrollRunnable);
        }
    }

    private void refreshTabs() {
        // Every tab is rebuilt from indexInfos on each call, so a tab's colour and title reflect
        // its IndexInfo only as of this call.
        tabContainer.removeAllViews();
        final int dataCount = indexInfos.size();
        for (int i = 0; i < dataCount; i++) {
            addTab(i, indexInfos.get(i));
        }

        // select default
        TabItemView tabView = (TabItemView) tabContainer.getChildAt(selectedIndex);
        // An out-of-range selectedIndex or an empty list leaves every tab unselected and queues no
        // scroll.
        if (null != tabView) {
            tabView.setTabSelected(true);
            scrollToTab(selectedIndex);
        }
    }

    private void addTab(int index, IndexInfo indexInfo) {
        final TabItemView tabView = new TabItemView(getContext(), indexInfo, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void selectTab(int position) {
        if (position == selectedIndex) {
            return;
        }

        TabItemView tabView = (TabItemView) tabContainer.getChildAt(selectedIndex);
        // If the current index has no tab, for example before any tabs exist, nothing changes and
        // selectedIndex keeps its old value.
        if (null == tabView) {
            return;
        }
        tabView.setTabSelected(false);

        tabView = (TabItemView) tabContainer.getChildAt(position);
        tabView.setTabSelected(true);

        selectedIndex = position;

        scrollToTab(position);
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * One tab, inflated from view_tab_scroll_layout. It holds a normal layout and a selected
     * layout, only one of which is visible, and both are titled with the IndexInfo's index text.
     */
    private class TabItemView extends LinearLayout {

        private LinearLayout normalLayout;
        private LinearLayout selectedLayout;
        private LinearLayout indicatorView;
        private TextView normalTitle;
        private TextView selectedTitle;
        private IndexInfo info;
        private int position = 0;
        private float titleTextSize;

        private String colorHex = "#48ccb4";

        private Context context;

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initView();
        }

        public TabItemView(Context context, IndexInfo info, int position) {
            super(context);
            this.position = position;
            this.info = info;
            this.context = context;
            initView();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Measures first at natural width. If that exceeds the cap set by the enclosing view,
            // it measures again at exactly the cap.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setTabSelected(boolean selected) {
            if (selected) {
                normalLayout.setVisibility(View.GONE);
                selectedLayout.setVisibility(View.VISIBLE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                selectedLayout.setVisibility(View.GONE);
            }
        }

        private void initView() {
            // Inflating into this view attaches the layout's children, so the findViewById calls
            // below search inside it. initView reads info, so info must already be set, as the
            // three-argument constructor does.
            LayoutInflater.from(context).inflate(R.layout.view_tab_scroll_layout, this);
            setGravity(Gravity.CENTER);

            normalTitle = (TextView) findViewById(R.id.txt_title_normal);
            normalTitle.setText(info.getIndex());

            selectedTitle = (TextView) findViewById(R.id.txt_title_select);
            selectedTitle.setText(info.getIndex());

            titleTextSize = normalTitle.getTextSize();

            // A result of -1, 0 or 1 each chooses a colour for both titles and the indicator; any
            // other value keeps the field's initial colour.
            switch (info.getResult()) {
                case -1:
                    colorHex = "#fe6a60";
                    break;
                case 0:
                    colorHex = "#fcaf5e";
                    break;
                case 1:
                    colorHex = "#48ccb4";
                    break;
            }

            normalTitle.setTextColor(Color.parseColor(colorHex));
            selectedTitle.setTextColor(Color.parseColor(colorHex));

            normalLayout = (LinearLayout) findViewById(R.id.layout_normal);
            selectedLayout = (LinearLayout) findViewById(R.id.layout_select);
            indicatorView = (LinearLayout) findViewById(R.id.layout_indicator);

            indicatorView.setBackgroundColor(Color.parseColor(colorHex));

            // Every tab starts unselected; refreshTabs or selectTab then marks the chosen one.
            setTabSelected(false);
        }
    }
}
