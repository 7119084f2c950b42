package com.iflytek.elpmobile.assignment.ui.study.view;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.GridView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoListAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationPaperPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The vacation homework's page: the subjects' papers and, under tabs, the subjects' videos. */
@RunWith(RobolectricTestRunner.class)
public class VacationMainViewTest {

    @Test
    public void aSubjectTabShowsThatSubjectsVideosWhenASubjectBeforeItHasNone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VacationMainView view = new VacationMainView(activity);
        VacationVideoPackageInfo chineseVideo = new VacationVideoPackageInfo();
        VacationVideoPackageInfo mathsVideo = new VacationVideoPackageInfo();
        ArrayList<VacationPaperPackageInfo> packages = new ArrayList<>();
        packages.add(subject("语文", chineseVideo));
        packages.add(subject("英语", null));
        packages.add(subject("数学", mathsVideo));
        view.setData(packages, null, false);
        GridView videos = (GridView) view.findViewById(R.id.video_gridview);

        // the tabs are 语文 and 数学: the second is 数学
        view.onIndexSelected(1);
        assertSame(mathsVideo, ((VacationVideoListAdapter) videos.getAdapter()).getVideoPackage(0).getVideoInfo());

        // the page's papers read again (the screen comes back): still 数学
        view.setData(packages, null, false);
        assertSame(mathsVideo, ((VacationVideoListAdapter) videos.getAdapter()).getVideoPackage(0).getVideoInfo());
    }

    private static VacationPaperPackageInfo subject(String name, VacationVideoPackageInfo video) {
        VacationPaperPackageInfo info = new VacationPaperPackageInfo();
        info.setSubjectName(name);
        if (video != null) {
            info.setVideoInfos(Collections.singletonList(video));
        }
        return info;
    }
}
