/*
 * A ViewPager of topic pages whose swiping can be turned off. setup must come first, because
 * loadTopics builds a fresh CommonTopicViewPagerAdapter from the stored activity type, config map
 * and listener, then selects the start page. The page-change listener is kept so that selection of
 * the first page can be fired by hand, and notifyPageViews pushes the current index into each
 * child page.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.assignment.ui.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils.ActivityType;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPager extends ViewPager {

    private Context context;
    // 作业类型
    private ActivityType activityType;
    // 监听，传递到adapter中
    private TopicHost.TopicListener listener;
    private OnPageChangeListener pageChangeListener;
    // 题目
    private ArrayList<CommonTopic> topics;
    private CommonTopicViewPagerAdapter adapter;
    // 是否能够滑动
    private boolean touchEnabled = true;
    // 作业的配置信息
    private HashMap<String, CommonHomeworkConfig> configMap;

    public CommonTopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化viewpager各种信息
     * @param activityType activityType
     * @param listener 监听
     * @param configMap 配置
     */
    public void setup(ActivityType activityType, TopicHost.TopicListener listener, HashMap<String, CommonHomeworkConfig> configMap) {
        this.listener = listener;
        this.configMap = configMap;
        this.activityType = activityType;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // Keeping a reference lets loadTopics call onPageSelected directly, so a listener must be
        // set before loadTopics opens at page 0.
        this.pageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled, the pager never intercepts, so its children still receive their
        // touches. onTouchEvent below consumes any events that reach the pager itself, without
        // paging.
        if (!touchEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 加载数据
     * @param topics 题目
     * @param pageIndex 用哪一道题目作为主题目进行显示
     */
    public void loadTopics(ArrayList<CommonTopic> topics, int pageIndex) {
        this.topics = topics;
        adapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics,
                configMap, listener);
        setAdapter(adapter);
        // setCurrentItem fires onPageSelected only when the page changes, and a new adapter starts
        // at page 0. Opening at 0, or at -1, which is treated as 0, therefore needs the manual
        // call; any other index, such as 3, changes the page and fires the callback normally.
        if (pageIndex != -1 && pageIndex != 0) {
            setCurrentItem(pageIndex);
        } else {
            setCurrentItem(0);
            // 手动触发第一页的选中回调
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Requires an earlier loadTopics, which creates the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * 通知各页面当前显示的题目
     */
    public void notifyPageViews() {
        int currentIndex = getCurrentItem();
        Log.i("topicpager", "currentIndex == " + currentIndex);
        // loadTopics must have run so that topics is set. Each child is cast to TopicPageView, so
        // the adapter's pages must be of that type.
        if (currentIndex < topics.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TopicPageView)getChildAt(i)).setCurrentIndex(currentIndex);
            }
        }
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }
}
