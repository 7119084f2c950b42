/*
 * Supplies ViewPager pages, one per CommonTopic. Each page is a TopicPageView from
 * QuestionContentViewHelp, or a centered text message when that helper returns null. Each page is
 * tagged with its position, and getItemPosition compares that tag with the host activity's current
 * index, so a data-set change rebuilds only the current page. The activity type, config map and
 * listener are passed unchanged to every page it creates.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.assignment.ui.study.view.TopicHost;
import com.iflytek.elpmobile.assignment.ui.study.view.TopicPageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    private ArrayList<CommonTopic> topics;

    private HashMap<String, CommonHomeworkConfig> configMap;

    private TopicHost.TopicListener listener;

    private Context context;

    /**
     * Passed through to each created page; the adapter itself never branches on it.
     */
    private StudyUtils.ActivityType activityType;

    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType, ArrayList<CommonTopic> topics,
                                       HashMap<String, CommonHomeworkConfig> configMap,
                                       TopicHost.TopicListener listener) {
        this.context = context;
        this.topics = topics;
        this.listener = listener;
        this.configMap = configMap;
        this.activityType = activityType;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of an exception.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        // Pages are added straight to the container in instantiateItem, so removing the returned
        // view is all the cleanup needed.
        ViewPager pager = (ViewPager) view;
        pager.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object item) {
        View view = (View)item;
        // Requires the context to be a CommonHomeworkStudyActivity; any other context fails this
        // cast.
        int index = ((CommonHomeworkStudyActivity)context).getCurrentIndex();
        // The tag is the Integer set in instantiateItem, so every page must carry one. Returning
        // POSITION_NONE for only the current page makes notifyDataSetChanged destroy and
        // re-instantiate that page while the other pages stay.
        if(index == (Integer)view.getTag())
            return PagerAdapter.POSITION_NONE;
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonTopic topic = topics.get(position);
        // Stores the pager position on the topic before its view is built, so the page can read
        // its own index.
        topic.setIndex(position);
        TopicPageView topicView = QuestionContentViewHelp.createContentView(context, activityType, topic, configMap, listener);
        if (topicView != null) {
            container.addView((View) topicView);
            ((View) topicView).setTag(position);
            return topicView;
        }

        // Reached when createContentView declines the topic; the message includes the topic number
        // so the unsupported item can be identified.
        TextView textView = new TextView(context);
        textView.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AssignmentResources.Dimen.unsupported_topic_text_size));
        textView.setTextColor(context.getResources().getColor(AssignmentResources.Color.unsupported_topic_text_color));
        textView.setGravity(Gravity.CENTER);
        container.addView(textView);
        // Tagged like a normal page so getItemPosition can unbox the tag for either kind.
        textView.setTag(position);
        return textView;
    }

}
