package com.iflytek.elpmobile.assignment.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A vacation homework question's videos, which come after the question is shown. */
@RunWith(RobolectricTestRunner.class)
public class BaseQtContentViewTest {

    @Test
    public void videosThatArriveAfterTheQuestionAreListedAndTakeTaps() {
        ChoiceQtContentView view = new ChoiceQtContentView(Robolectric.setupActivity(Activity.class));
        view.bindData("", ActivityType.Vacation, new QuestionInfo(), new ChoiceAccessoryInfo(), null);

        view.setVideoPackages(videos("力的合成"));

        assertEquals(View.VISIBLE, view.findViewById(R.id.video_show_layout).getVisibility());
        assertEquals(Collections.singletonList("力的合成"), titles(view));
        tapFirst(view);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VacationPayDialog);
    }

    @Test
    public void newerVideosReplaceTheOnesTheQuestionWasShownWith() {
        ChoiceQtContentView view = new ChoiceQtContentView(Robolectric.setupActivity(Activity.class));
        view.bindData("", ActivityType.Vacation, new QuestionInfo(), new ChoiceAccessoryInfo(), videos("力的合成", "力的分解"));

        view.setVideoPackages(videos("浮力"));

        assertEquals(Collections.singletonList("浮力"), titles(view));
    }

    private static ArrayList<VacationVideoPackageInfo> videos(String... names) {
        ArrayList<VacationVideoPackageInfo> videos = new ArrayList<>();
        for (String name : names) {
            videos.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", VacationVideoPackageInfo.class));
        }
        return videos;
    }

    private static ViewGroup items(View view) {
        return (ViewGroup) ((ViewGroup) view.findViewById(R.id.layout_vacation_video_listview)).getChildAt(0);
    }

    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        ViewGroup items = items(view);
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.txt_video_title)).getText().toString());
        }
        return titles;
    }

    private static void tapFirst(View view) {
        items(view).getChildAt(0).performClick();
    }
}
