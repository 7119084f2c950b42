/*
 * A horizontal tab bar that builds one equal-width clickable item per AppTabInfo and tracks which
 * item is highlighted. setTabs rebuilds the children, addTab wires each one to a shared click
 * listener, and selectTab moves the highlight from the stored index to a new one. selectedIndex is
 * the shared state: -1 means none, and both the click listener and selectTab do nothing when the
 * index equals it. Clicks change the selection only after setSelectable(true), and the listener is
 * told only of clicks, not of direct selectTab calls.
 */
package com.iflytek.app_student.modules.homepage.widget;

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
import com.iflytek.app_student.modules.homepage.bean.AppTabInfo;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {
    private OnTabSelectedListener tabSelectedListener;
    private boolean selectable = false;
    /**
     * Index of the highlighted child, or -1 for none. getChildAt returns null for -1, so code
     * reading it with no selection skips the highlight step.
     */
    private int selectedIndex = -1;

    public FragmentTabWidget(Context context) {
        this(context, null);
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab: a title and an icon inflated from the tab item layout, plus the position index that
     * the click listener reads back.
     */
    private class TabItemView extends LinearLayout {
        private Context mContext;
        private AppTabInfo mInfo;
        private TextView mTxtTitle;
        private ImageView mImgIcon;
        private int mIndex = 0;

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mContext = context;
            initialize();
        }

        public TabItemView(Context context, AppTabInfo info, int paramInt) {
            super(context);
            this.mIndex = paramInt;
            this.mInfo = info;
            this.mContext = context;
            initialize();
        }

        public void onMeasure(int w, int h) {
            super.onMeasure(w, h);
        }

        public int getIndex() {
            return this.mIndex;
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        /**
         * The highlighted state uses one title color and the selected drawable, and the other
         * state uses another color and the normal drawable. When the matching drawable on mInfo is
         * null, loadIcon is called for that state instead.
         */
        public void setSelectedStatus(boolean selectedStatus) {
            if (selectedStatus) {
                this.mTxtTitle.setTextColor(Color.parseColor("#00B4FF"));
                if(mInfo.getSelecteddrawable() == null){
                    loadIcon(true);
                }else {
                    this.mImgIcon.setImageDrawable(this.mInfo.getSelecteddrawable());
                }
            } else {
                this.mTxtTitle.setTextColor(Color.parseColor("#222222"));
                if(mInfo.getNorDrawable() == null){
                    loadIcon(false);
                }else {
                    this.mImgIcon.setImageDrawable(this.mInfo.getNorDrawable());
                }
            }
        }

        private void initialize() {
            inflate(getContext(), R.layout.stu_widget_home_tab_item, this);
            this.mTxtTitle = ((TextView)findViewById(R.id.tab_item_text));
            this.mImgIcon = ((ImageView)findViewById(R.id.tab_item_top_img));

            this.mTxtTitle.setText(this.mInfo.getTabName());
            // Each new item starts in the unselected look: the normal drawable if there is one,
            // otherwise loadIcon for the normal state and, if also missing, for the selected
            // state.
            if(this.mInfo.getNorDrawable() == null){
                loadIcon(false);
                if(this.mInfo.getSelecteddrawable() == null){
                    loadIcon(true);
                }
            }else {
                this.mImgIcon.setImageDrawable(this.mInfo.getNorDrawable());
            }

        }

        private void loadIcon(final boolean selectedStatus){
            String imgUrl = mInfo.getNorDrawableUrl();
            if(selectedStatus){
                imgUrl = mInfo.getSelecteddrawableurl();
            }

            if(TextUtils.isEmpty(imgUrl)){

            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void selectDefaultTab() {
        // The default tab is the second child (index 1), not the first. With fewer than two
        // children getChildAt returns null and nothing changes.
        TabItemView itemView = (TabItemView) getChildAt(1);
        if (itemView != null) {
            itemView.setSelectedStatus(true);
            selectedIndex = 1;
        }
    }

    public void clearSelection() {
        // Only the index is reset; the previously highlighted item keeps its look until selectTab
        // or setTabs runs.
        selectedIndex = -1;
    }

    /**
     * Works with or without an existing selection. With selectedIndex -1 there is no old tab to
     * unhighlight. An out-of-range index still unhighlights the old tab and is stored.
     */
    public void selectTab(int index) {
        // Example: with 0 selected, selectTab(2) turns child 0 off, turns child 2 on and stores 2;
        // calling selectTab(2) again does nothing.
        if (index != selectedIndex) {
            TabItemView itemView = (TabItemView) getChildAt(selectedIndex);
            if (itemView != null) {
                itemView.setSelectedStatus(false);
            }
            itemView = (TabItemView) getChildAt(index);
            if (itemView != null) {
                itemView.setSelectedStatus(true);
            }
            selectedIndex = index;
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            // Clicks are ignored unless setSelectable(true) was called. The cast holds because
            // addTab attaches this listener only to TabItemView items.
            if (selectable) {
                TabItemView itemView = (TabItemView) paramAnonymousView;
                int index = itemView.getIndex();
                if (index != selectedIndex) {
                    selectTab(index);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(index);
                    }
                }
            }
        }
    };

    public void addTab(int index, AppTabInfo info) {
        TabItemView itemView = new TabItemView(getContext(), info,
                index);
        itemView.setFocusable(true);
        itemView.setOnClickListener(tabClickListener);
        // Width 0 with weight 1.0 and height -1 (MATCH_PARENT) splits the bar evenly; for example,
        // four tabs each get a quarter of the width.
        addView(itemView, new LinearLayout.LayoutParams(0, -1, 1.0F));
    }

    public void setTabs(List<AppTabInfo> infoList) {
        removeAllViews();
        int size = infoList.size();
        for (int index = 0; index < size; index++) {
            addTab(index, infoList.get(index));
        }

        // Re-applies the stored selection to the rebuilt children, so a selection made before
        // setTabs carries over. An index past the end of the new list gets no highlight but stays
        // stored.
        TabItemView itemView = (TabItemView) getChildAt(selectedIndex);
        if (itemView != null) {
            itemView.setSelectedStatus(true);
        }
    }

    public static interface OnTabSelectedListener {
        public abstract void onTabSelected(int selectedIndex);
    }
}
