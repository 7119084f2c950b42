package com.iflytek.elpmobile.assignment.ui.study.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The question pages: moving between them in a set that holds a video question. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuestionActivityTest {

    @Test
    public void theNextPageOpensWhileALaterVideoQuestionsPageIsNotBuiltYet() {
        String choice = "{\"topicId\":\"t%d\",\"section\":{\"categoryCode\":\"00\"},\"content\":{\"accessories\":"
                + "[{\"desc\":\"第%d题\",\"options\":[{\"id\":\"A\",\"desc\":\"甲\"},{\"id\":\"B\",\"desc\":\"乙\"}]}]}}";
        ArrayList<QuestionInfo> questions = new QuestionParser().parseQuestions(
                "[" + String.format(choice, 1, 1) + "," + String.format(choice, 2, 2) + "," + String.format(choice, 3, 3) + "]");
        QuestionInfo video = new QuestionInfo();
        video.setIndex(3);
        video.setTopicId("t4");
        VideoDetailInfo detail = new VideoDetailInfo();
        detail.setTitle("浮力是怎样产生的");
        detail.setVideoUrl("https://app.learning.example/video/ov6-1.mp4");
        video.setVideo(detail);
        VideoAccessoryInfo watched = new VideoAccessoryInfo();
        watched.setTopicIndex(3);
        watched.setTextUserAnswer("1");
        ArrayList<AccessoryInfo> accessories = new ArrayList<>();
        accessories.add(watched);
        video.setAccessories(accessories);
        questions.add(video);
        QuestionParseActivity analysis = Robolectric.buildActivity(QuestionParseActivity.class,
                new Intent().putExtra("questions", questions)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = (ViewPager) analysis.findViewById(R.id.question_view_pager);

        pager.setCurrentItem(1);

        assertEquals(1, analysis.getCurrentIndex());
    }
}
