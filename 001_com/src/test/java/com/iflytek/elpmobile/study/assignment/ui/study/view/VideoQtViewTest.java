package com.iflytek.elpmobile.study.assignment.ui.study.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A study exercise's video question. */
@RunWith(RobolectricTestRunner.class)
public class VideoQtViewTest extends StudyTestSupport {

    @Test
    public void aVideoQuestionShowsItsPlayerAndTitle() {
        BaseVideoDetailInfo video = new BaseVideoDetailInfo();
        video.setTitle("《春》朗读与赏析");
        video.setVideoUrl("https://app.learnhub.example/video/v-chn-07-01.mp4");
        video.setLength(725);
        QuestionInfo question = new QuestionInfo();
        question.setVideo(video);
        Activity exercise = host();
        VideoQtView page = new VideoQtView(exercise, ActivityType.Summary, "study", question, new AccessoryInfo(), 0, true, false);
        exercise.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_play_layout).getVisibility());
        assertEquals("《春》朗读与赏析", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
    }
}
