/*
 * Pages through a list of questions and keeps material questions that appear on several pages in
 * step. showQuestion stores the question and accessory lists and builds a TopicPagerAdapter over
 * this pager. As a MaterialScrollListener it receives scroll and height changes from one page and
 * applies them to other attached pages showing the same topic id. It records the latest value per
 * topic in two maps. setOnPageChangeListener must be called before showQuestion opens at the first
 * page, because showQuestion calls the stored listener directly.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滑动同步功能：
 * 1. MaterialQtView 滑动以后触发onScrollChange。告诉TopicViewPager，其他页面上的同一材料题需要同步滑动。
 * 2. MaterialQtView 高度变化触发onHeightChange。同步到其他页面上的同一材料题。
 */

public class TopicViewPager extends ViewPager implements MaterialScrollListener
{
    private static final String TAG = "TopicViewPager";

    boolean mIsShowMyAnswer;

    String mSubjectId;

    Context mContext;

    ActivityType mActivityType;

    OptionSelectedListener mSelectListener;

    MaterialScrollListener mUiChangeListener;

    PhotoClickListener mPhotoClickListener;

    /**
     * Kept alongside the superclass's copy so showQuestion can call onPageSelected itself.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    protected ArrayList<QuestionInfo> mQuestios = new ArrayList<QuestionInfo>();

    protected ArrayList<AccessoryInfo> mAccessories = new ArrayList<AccessoryInfo>();

    private TopicPagerAdapter mAdapter;

    /**
     * Last scroll offset per material topic id; a newer event replaces the older entry.
     */
    HashMap<String, ScrollInfo> mScrollInfoMap = new HashMap<String, ScrollInfo>();

    /**
     * Last content height per material topic id, kept in the y field of ScrollInfo.
     */
    HashMap<String, ScrollInfo> mScrollHeightMap = new HashMap<String, ScrollInfo>();

    public TopicViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public void initialize(String subjectId, ActivityType activityType, OptionSelectedListener listener,
                           MaterialScrollListener uiChangeListener, PhotoClickListener photoClickListener)
    {
        mSubjectId = subjectId;
        mActivityType = activityType;
        mSelectListener = listener;
        mUiChangeListener = uiChangeListener;
        mPhotoClickListener = photoClickListener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        super.setOnPageChangeListener(listener);
        mPageChangeListener = listener;
    }

    public int getCount()
    {
        // Reports zero until showQuestion has created the adapter.
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    public void showQuestion(int position, ArrayList<QuestionInfo> questionlist, ArrayList<AccessoryInfo> accessoryList, boolean mIsShowMyAnswer)
    {
        this.mQuestios = questionlist;
        this.mAccessories = accessoryList;
        this.mIsShowMyAnswer = mIsShowMyAnswer;
        // A new adapter is built for each call, replacing any previous one along with its pages.
        mAdapter = new TopicPagerAdapter(this);
        setAdapter(mAdapter);
        // Position -1 is treated like 0. Selecting the page the pager already shows does not fire
        // onPageSelected, so the first page's selection is reported by hand.
        if (position == -1 || position == 0)
        {
            setCurrentItem(0);
            mPageChangeListener.onPageSelected(0);
        }
        else
        {
            setCurrentItem(position);
        }

    }

    public void changeViewPagerDataSet(int position, ArrayList<QuestionInfo> questionlist, ArrayList<AccessoryInfo> accessoryList)
    {
        this.mQuestios = questionlist;
        this.mAccessories = accessoryList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 模式切换
     */
    public void handleModeSwitch(boolean isDayTime)
    {
        String modeMessage = "handleModeSwitch isDayMode = " + isDayTime;
        Logger.log(TAG);
        int length = getChildCount();
        String lengthMessage = "handleModeSwitch length = " + length;
        Logger.log(TAG);
        for (int i = 0; i < length; i++)
        {
            // Every attached child must be a BaseQtView, or the cast throws.
            BaseQtView topicItem = (BaseQtView) getChildAt(i);
            topicItem.setDayMode(isDayTime);
        }
    }

    /**
     * MaterialQtView布局长度产生变化的时候，我们在主要的TopicViewPager作为分发器把这个事件传递给当前大题的小题列表。
     *
     * @param length
     * @param topicId
     */

    @Override
    public void onHeightChange(int length, String topicId, int position)
    {
        String heightMessage = "onHeightChange height = " + length;
        Logger.log(TAG);
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            BaseQtView qtView = (BaseQtView) getChildAt(i);
            // Only material views with the same topic id are updated, and the view that reported
            // the change is skipped by position so it is not resized again.
            if (qtView instanceof MaterialQtView && qtView.getTopicId().equals(topicId) && position != qtView.getPosition())
            {
                MaterialQtView topicItem = (MaterialQtView) qtView;
                topicItem.setContainerHeight(length);
            }
        }
        // Stored after the loop so the height is remembered even when no other matching page is
        // attached yet.
        ScrollInfo info = new ScrollInfo();
        info.y = length;
        mScrollHeightMap.put(topicId, info);
    }

    /***
     * 滑动事件
     */
    @Override
    public void onScrollChange(int left, int top, String topicId, int position)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            BaseQtView qtView = (BaseQtView) getChildAt(i);
            // Same matching as onHeightChange: same topic on another page, excluding the page that
            // scrolled.
            if (qtView instanceof MaterialQtView && qtView.getTopicId().equals(topicId) && position != qtView.getPosition())
            {
                MaterialQtView topicItem = (MaterialQtView) qtView;
                topicItem.scrollContent(left, top);
            }
        }
        // Both offsets are stored so the last scroll position of each topic is kept.
        ScrollInfo info = new ScrollInfo();
        info.x = left;
        info.y = top;
        mScrollInfoMap.put(topicId, info);
    }
}
