/*
 * Horizontal bar of equally wide tabs, each built from an AppTabInfo as an inner AppTabView
 * showing a title and an icon. setTabs rebuilds every child and then re-highlights the tab at the
 * stored selectedIndex, so a selection survives a rebuild. All tabs share one click listener that,
 * only while tabClickable is true, moves the highlight through selectTab and then notifies the
 * OnTabSelectedListener. selectTab, selectDefaultTab, clearSelection and setTabs all read or write
 * the single selectedIndex field, where -1 means no tab is selected.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.bean.AppTabInfo;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {

    /**
     * Receives the index of a tab the user clicked; it may stay null, and the click listener
     * checks for that.
     */
    private OnTabSelectedListener tabSelectedListener;
    //是否可以点击
    private boolean tabClickable = false;
    //选中的索引
    private int selectedIndex = -1;

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FragmentTabWidget(Context context) {
        this(context, null);
    }

    public void setTabClickable(boolean tabClickable) {
        this.tabClickable = tabClickable;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * The default is the child at position 1, the second tab, not the first. With fewer than two
     * children getChildAt returns null and nothing changes, and any tab that is already
     * highlighted is not cleared here.
     */
    public void selectDefaultTab() {
        AppTabView tabView = (AppTabView) getChildAt(1);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
            selectedIndex = 1;
        }
    }

    /**
     * Only the stored index is reset to -1; every tab view keeps its current colour and icon.
     */
    public void clearSelection() {
        selectedIndex = -1;
    }

    /**
     * Works with or without an existing selection. With selectedIndex -1 there is no old tab to
     * clear. An out-of-range new index still clears the old tab and is stored as the selection.
     */
    public void selectTab(int index) {
        if (index == selectedIndex)
            return;

        // getChildAt returns null for any out-of-range position, including -1, so this null check
        // covers the case where nothing was selected before.
        AppTabView preTabView = (AppTabView) getChildAt(selectedIndex);
        if (preTabView != null)
            preTabView.setSelectedStatus(false);
        AppTabView curTabView = (AppTabView) getChildAt(index);
        if (curTabView != null) {
            curTabView.setSelectedStatus(true);
        }
        selectedIndex = index;
    }

    //添加选项卡
    public void addTab(int index, AppTabInfo tabInfo) {

        // The index given here becomes the value the click listener reports. setTabs passes the
        // list position, so it matches the child position that selectTab uses.
        AppTabView tabView = new AppTabView(getContext(), tabInfo, index);
        tabView.setFocusable(true);

        tabView.setOnClickListener(tabClickListener);
        // A width of 0, a height of -1 (MATCH_PARENT) and a weight of 1 split the row evenly; for
        // example, four tabs each get a quarter of the width.
        this.addView(tabView, new LinearLayout.LayoutParams(0, -1, 1));
    }

    //设置选项卡
    public void setTabs(List<AppTabInfo> tabInfoList) {
        // Old tabs are removed first, so repeated calls replace the tabs instead of adding to
        // them; an empty list leaves the bar empty.
        removeAllViews();
        int count = tabInfoList.size();

        for (int i = 0; i < count; i++) {
            AppTabInfo tabInfo = tabInfoList.get(i);
            addTab(i, tabInfo);
        }
        // New tab views start unselected, so the stored selection is applied again. For example,
        // with selectedIndex 2 and three new tabs, the third tab is highlighted; with -1 or an
        // index past the end, none is.
        AppTabView tabView = (AppTabView) getChildAt(selectedIndex);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
        }
    }

    /**
     * A single listener shared by every tab. It identifies the tab by the index stored in the
     * AppTabView, not by its child position.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View paramView) {
            // tabClickable starts as false, so clicks are ignored until setTabClickable(true) is
            // called.
            if (tabClickable) {
                int index = ((AppTabView) paramView).getIndex();
                // Clicking the tab that is already selected does nothing. selectTab runs before
                // the callback, so the listener sees the highlight already moved.
                if (index != selectedIndex) {
                    selectTab(index);
                    if (tabSelectedListener != null)
                        tabSelectedListener.onTabSelected(index);
                }
            }
        }
    };



    //选项卡视图
    private class AppTabView extends LinearLayout {

        private ImageView mImgIcon;
        private TextView mTxtTitle;
        private Context mContext;
        private AppTabInfo mInfo;
        /**
         * Set by the three-argument constructor and returned by getIndex to the shared click
         * listener.
         */
        private int mIndex = 0;

        public AppTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            initialize();
        }

        /**
         * mInfo must be assigned before initialize, because initialize reads the tab name and
         * drawables from it.
         */
        public AppTabView(Context context, AppTabInfo tabInfo, int index) {
            super(context);
            mIndex = index;
            mInfo = tabInfo;
            mContext = context;
            initialize();
        }

        //重新测量
        @Override
        public void onMeasure(int paramInt1, int paramInt2) {
            super.onMeasure(paramInt1, paramInt2);
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int mIndex) {
            this.mIndex = mIndex;
        }

        /**
         * Selected tabs use the #00B4FF title colour and the info's selected drawable, and
         * unselected tabs use #222222 and the normal drawable. When the matching drawable is null,
         * loadIcon is called instead.
         */
        public void setSelectedStatus(boolean status) {
            if (status) {
                mTxtTitle.setTextColor(Color.parseColor("#00B4FF"));

                if (mInfo.getSelecteddrawable() == null) {
                    loadIcon(true);
                } else {
                    mImgIcon.setImageDrawable(mInfo.getSelecteddrawable());
                }

            } else {
                mTxtTitle.setTextColor(Color.parseColor("#222222"));

                if (mInfo.getNorDrawable() == null) {
                    loadIcon(false);
                } else {
                    mImgIcon.setImageDrawable(mInfo.getNorDrawable());
                }
            }
        }

        /**
         * The layout is inflated into this view before the title and icon views are looked up. The
         * tab starts with its normal drawable; when there is none, loadIcon runs for the normal
         * state and, if the selected drawable is also missing, for the selected state.
         */
        private void initialize() {
            inflate(getContext(), R.layout.stu_widget_home_tab_item, this);

            mTxtTitle = (TextView) this.findViewById(R.id.tab_item_text);
            mImgIcon = (ImageView) this.findViewById(R.id.tab_item_top_img);
            mTxtTitle.setText(mInfo.getTabName());

            if (mInfo.getNorDrawable() == null) {
                loadIcon(false);

                if (mInfo.getSelecteddrawable() == null) {
                    loadIcon(true);
                }

            } else {
                mImgIcon.setImageDrawable(mInfo.getNorDrawable());
            }
        }

        //加载图标
        private void loadIcon(boolean work) {
            // The normal URL is used unless work is true, in which case the selected URL is used.
            // A null or empty URL returns at once.
            String drawableUrl = mInfo.getNorDrawableUrl();
            if (work) {
                drawableUrl = mInfo.getSelecteddrawableurl();
            }
            if (TextUtils.isEmpty(drawableUrl)) {
                return;
            }
        }
    }

    /**
     * Called with the index the tab was given in addTab.
     */
    public interface OnTabSelectedListener {

        public void onTabSelected(int paramInt);
    }
}
