package com.iflytek.elpmobile.assignment.ui.study.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.assignment.vacation.VacationSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The self-study pages, one a topic. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTopicPackageViewPagerTest {

    @Test
    public void nightModeSwitchesOnAPageOfASubjectiveTopicWithNoMarking() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdapterTopicPackageViewPager pager = new AdapterTopicPackageViewPager(activity, null);
        activity.setContentView(pager);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        // a subjective topic that no marking instance was made for: its page shows the tip alone
        TopicDetail topic = new TopicDetail();
        VacationSection section = new VacationSection();
        section.setCategoryCode("02");
        topic.setSection(section);
        ArrayList<TopicDetail> topics = new ArrayList<>();
        topics.add(topic);
        pager.setupPages(0, topics, true, false, null);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertEquals(1, pager.getChildCount());

        pager.setDayMode(false);
    }
}
