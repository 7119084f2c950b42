/*
 * A ViewPager of topic pages whose adapter is built from the screen type, content listener and
 * config map stored by setConfig, so setConfig has to run before setTopics. setTopics builds a new
 * adapter each time and jumps to the start page. Swiping can be switched off without blocking
 * touches to the pages themselves.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.framework.ui.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPager extends ViewPager {

    private Context context;

    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    /**
     * Cached so setTopics can fire onPageSelected itself; a start index of 0 or -1 needs a
     * listener already set.
     */
    private OnPageChangeListener pageChangeListener;
    private BaseAssignmentContentView.ContentListener listener;
    private StudyUtils.ActivityType activityType;

    private ArrayList<CommonTopic> topics;
    private boolean swipeEnabled = true;
    private CommonTopicViewPagerAdapter adapter;

    public CommonTopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setConfig(StudyUtils.ActivityType activityType, BaseAssignmentContentView.ContentListener listener,
                                                            HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        this.listener = listener;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }

    /**
     * With swiping off, the pager never intercepts, so child views still get the gesture, and
     * onTouchEvent below consumes events without paging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled ? super.onTouchEvent(ev) : true;
    }

    /**
     * A start index of -1 is treated like 0.
     */
    public void setTopics(ArrayList<CommonTopic> topics, int startIndex) {
        this.topics = topics;
        adapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics, homeworkConfigs, listener);
        setAdapter(adapter);
        if (startIndex == -1 || startIndex == 0) {
            setCurrentItem(0);
            // 此处，需手动调动页面选中事件，因为切换数据后，第一个页面的，默认select为false
            pageChangeListener.onPageSelected(0);
        } else {
            setCurrentItem(startIndex);
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the current index to every attached page, but only when that index lies inside the
     * topic list; each child is cast to BaseAssignmentView.
     */
    public void updateChildIndex() {
        int currentIndex = getCurrentItem();
        Log.i("jsmith", "currentIndex == " + currentIndex);
        if (currentIndex < topics.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                BaseAssignmentView v = (BaseAssignmentView) getChildAt(i);
                v.onStateChanged(currentIndex);
            }
        }
    }

    public void setSwipeEnabled(boolean enable) {
        swipeEnabled = enable;
    }
}
