/*
 * Supplies one page per question to a ViewPager. instantiateItem asks QuestionContentViewHelp for
 * a question view built from the topic, activity type, homework configs and listener, and falls
 * back to a centred text hint when no view comes back. Each page is tagged with its position.
 * getItemPosition compares that tag with the hosting activity's current index, so only the current
 * page is rebuilt when the data set changes.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentView;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentContentView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    /**
     * Must be a BaseHomeworkStudyActivity, because getItemPosition casts it to read the current
     * index.
     */
    private Context context;
    //所有试题列表
    private ArrayList<CommonTopic> topics;
    //回调
    private BaseAssignmentContentView.ContentListener callback;
    //作业配置信息
    private HashMap<String, CommonHomeworkConfig> configs;
    //当前界面类型
    private StudyUtils.ActivityType activityType;

    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType, ArrayList<CommonTopic> topics, HashMap<String,
            CommonHomeworkConfig> configs, BaseAssignmentContentView.ContentListener callback) {
        this.context = context;
        this.topics = topics;
        this.callback = callback;
        this.configs = configs;
        this.activityType = activityType;
    }

    @Override
    public int getCount() {
        // A null topic list yields zero pages instead of failing.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // The Integer tag set in instantiateItem is unboxed here. Returning POSITION_NONE for the
        // current page makes the ViewPager destroy and re-instantiate only that page on
        // notifyDataSetChanged. For example, with current index 3 only the page tagged 3 is
        // rebuilt, and its neighbours stay as they are.
        if (((BaseHomeworkStudyActivity) context).getCurrentIndex() == (int) view.getTag()) {
            return PagerAdapter.POSITION_NONE;
        } else {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View layout;

        final CommonTopic topic = topics.get(position);
        // The page position is written back into the topic model, so the topic carries its own
        // index.
        topic.setIndex(position);

        final BaseAssignmentView view = QuestionContentViewHelp.createQuestionView(context, activityType, topic, configs, callback);

        if (view != null) {
            container.addView(view);
            view.setTag(position);
            layout = view;
        } else {
            // No view exists for this topic's type, so a plain hint showing the topic number takes
            // its place. It gets the same position tag so getItemPosition still works on it.
            TextView hintView = new TextView(context);
            hintView.setText("暂不支持该题型" + "\n" + "试题编号:" + topic.getTopicNum());
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px35));
            hintView.setTextColor(context.getResources().getColor(R.color.color_c5c9ce));
            hintView.setGravity(Gravity.CENTER);
            container.addView(hintView);
            hintView.setTag(position);
            layout = hintView;
        }

        return layout;
    }
}
