/*
 * Supplies a ViewPager with one page per CommonTopic, building each page through
 * QuestionContentViewHelp and falling back to a centred notice text when no view comes back. Every
 * page is tagged with its position, and getItemPosition compares that tag with the current index
 * of the hosting BaseHomeworkStudyActivity. As a result, a notifyDataSetChanged call rebuilds only
 * the page at that index and keeps the rest. setPrimaryItem keeps the page the pager last marked
 * primary so callers can reach it through getCurrentView.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem, so getCurrentView returns null before that.
     */
    private View currentView;

    private Context context = null;
    private StudyUtils.ActivityType activityType;
    private ArrayList<CommonTopic> topics = null;
    private QuestionStemView.QuestionCallback listener;
    private HashMap<String, CommonHomeworkConfig> configs;
    private SlotViewProvider control;

    /**
     * The topic list is held by reference, and getCount reads its size on each call, so a null
     * list yields an empty pager.
     */
    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType, ArrayList<CommonTopic> topics
            , HashMap<String, CommonHomeworkConfig> configs,
                                       QuestionStemView.QuestionCallback listener, SlotViewProvider control) {

        this.context = context;
        this.topics = topics;
        this.listener = listener;
        this.configs = configs;
        this.activityType = activityType;
        this.control = control;

    }

    // 记录当前显示的页面
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        currentView = (View) object;
    }

    public View getCurrentView() {

        return currentView;
    }

    @Override
    public int getCount() {

        return topics == null ? 0 : topics.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {

        View view = (View) object;

        // Casts the context to BaseHomeworkStudyActivity and unboxes the Integer tag set in
        // instantiateItem. With a current index of 3, only the page tagged 3 reports POSITION_NONE
        // and is destroyed and recreated; every other page stays as it is.
        if (((BaseHomeworkStudyActivity) context).getCurrentIndex() == (Integer) view.getTag()) {
            return PagerAdapter.POSITION_NONE;
        } else {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        CommonTopic topic = topics.get(position);
        // Stores the page position on the topic before building its view, so the topic carries its
        // pager index when it is passed to the view helper.
        topic.setIndex(position);
        View view = QuestionContentViewHelp
                .createContentView(context, activityType, topic, configs, listener, control);
        // 对暂未实现的试题的样式处理
        if (view != null) {
            container.addView(view);
            // The tag is the position as an Integer; getItemPosition depends on both branches
            // setting it, since it unboxes the tag of every page.
            view.setTag(position);
        } else {
            // Fallback page used when the helper returns null: it shows a not-supported notice
            // plus the topic number, sized from the px35 dimension and centred in the page.
            TextView txtQuestionCategory = new TextView(context);
            txtQuestionCategory.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
            txtQuestionCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.px35));
            txtQuestionCategory.setTextColor(context.getResources().getColor(
                    R.color.color_c5c9ce));
            txtQuestionCategory.setGravity(Gravity.CENTER);
            container.addView(txtQuestionCategory);
            txtQuestionCategory.setTag(position);
            view = txtQuestionCategory;
        }
        return view;
    }
}
