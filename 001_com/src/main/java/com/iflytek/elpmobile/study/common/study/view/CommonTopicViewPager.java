/*
 * Pages through topics, one pager page per topic, and can stop the user from swiping. setup stores
 * the screen type, data source, config map and slot provider, and setTopics then builds a new
 * adapter from them, so setup must come first. The listener set through setOnPageChangeListener is
 * also kept here so that setTopics can report the first page itself. findSlotView and
 * refreshCurrentItem reach into the pages built by the adapter.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.study.common.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    private Context context;
    private CommonTopicViewPagerAdapter pagerAdapter;

    private ArrayList<CommonTopic> topics;
    private StudyUtils.ActivityType activityType;
    private SlotViewProvider controlCallback;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private OnPageChangeListener pageChangeListener;
    private QuestionStemView.QuestionCallback dataSource;

    public CommonTopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setup(StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback dataSource, HashMap<String, CommonHomeworkConfig> homeworkConfigs, SlotViewProvider callback) {
        this.dataSource = dataSource;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
        controlCallback = callback;
    }

    public BaseSlotView getControl(int id) {
        pagerAdapter.getCurrentView();
        return null;
    }

    /**
     * Keeps its own reference as well, because setTopics calls the listener directly.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }

    /**
     * Returning false while paging is off lets touches pass to the page's children instead of
     * starting a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning true while paging is off consumes the touch here, so the pager never scrolls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) return true;
        return super.onTouchEvent(ev);
    }

    /**
     * Builds a fresh adapter on every call. Index -1 or 0 selects the first page and calls the
     * listener by hand, because moving to the index already current reports no page change; a
     * listener must be set by then. Any other index is passed to setCurrentItem as it is.
     */
    public void setTopics(ArrayList<CommonTopic> topics, int pageIndex) {
        this.topics = topics;
        pagerAdapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics, homeworkConfigs, dataSource, controlCallback);
        setAdapter(pagerAdapter);
        if (pageIndex == -1 || pageIndex == 0) {
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        } else {
            setCurrentItem(pageIndex);
        }
    }

    /**
     * Needs setTopics to have built the adapter first.
     */
    public void refreshAdapter() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Calls refreshSlots with the current index on every child page the pager holds, not only the
     * shown one, and expects each child to be an AssignmentBaseView. Nothing happens when the
     * index is past the end of the topics.
     */
    public void refreshCurrentItem() {
        int currentIndex = getCurrentItem();
        Log.i("testuser","currentIndex == " + currentIndex  );
        if (currentIndex < topics.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                AssignmentBaseView item = (AssignmentBaseView) getChildAt(i);
                item.refreshSlots(currentIndex);
            }
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /** Locks (no swiping) or unlocks the pager; same as setPagingEnabled(!locked). */
    public void setLocked(boolean locked) {
        setPagingEnabled(!locked);
    }

    /** Index of the page shown. */
    public int getCurrentIndex() {
        return getCurrentItem();
    }

    /**
     * The slot view of the page shown whose tag is the given slot flag (slots are tagged with
     * their flag when built), or null when the page has none or no page is shown yet.
     */
    public android.view.View findSlotView(int flag) {
        android.view.View page = pagerAdapter == null ? null : pagerAdapter.getCurrentView();
        return page == null ? null : page.findViewWithTag(Integer.valueOf(flag));
    }
}
