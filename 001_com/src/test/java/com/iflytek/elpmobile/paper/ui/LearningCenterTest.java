package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MoreResourceView;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The learning centre tab of the exam home: its sections from the server's configuration, each entry a product. */
@RunWith(RobolectricTestRunner.class)
public class LearningCenterTest extends PaperTestSupport {

    @Test
    public void learningCentreShowsTheConfiguredEntriesAndOpensThem() throws Exception {
        assertTrue(route("zxb_entry_self_learning"));
        Intent intent = awaitStarted("the exam home");
        assertEquals(ZhixuebaoWholeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = open(intent);
        awaitText(home, "热门考题");
        awaitText(home, "同步视频");

        // the recommendation card: the first subject's exercises recommended in the newest month
        awaitText(home, "语文精推");
        awaitText(home, "病句辨析热门考题");

        // the card's subject filter: 数学 chosen, the card recommends the math exercises
        // the page's pop-up (its answer comes in its own time) shows first, so the filter is the dialog on top
        await("the page's pop-up", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialog);
        // a tap opens the filter once the card's catalog is in (before that it opens nothing), as the user sees
        await("the recommendation filter", () -> {
            tap(home, "▾");
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof
                    com.iflytek.elpmobile.paper.ui.learningresource.widget.RecommendFilterDialog;
        });
        tapInDialog("数学");
        tapInDialog("完成");
        awaitText(home, "数学精推");

        tap(home, "同步视频");
        assertEquals(VideoStudyActivity.class.getName(), awaitStarted("the video study").getComponent().getClassName());

        // the resources' 热门考题 (the card's exercises carry their kind too)
        View resources = find(home.getWindow().getDecorView(), "同步视频");
        while (!(resources instanceof MoreResourceView)) {
            resources = (View) resources.getParent();
        }
        // the sections stand one under the other across the page: the resources below the card, in sight
        View card = find(home.getWindow().getDecorView(), "数学精推");
        int[] cardAt = new int[2];
        int[] resourcesAt = new int[2];
        card.getLocationOnScreen(cardAt);
        resources.getLocationOnScreen(resourcesAt);
        int pageWidth = home.getWindow().getDecorView().getWidth();
        assertTrue(resourcesAt[0] + " of " + pageWidth, resourcesAt[0] < pageWidth / 2 && resources.getWidth() > pageWidth / 2);
        assertTrue(resourcesAt[1] > cardAt[1]);
        Screens.tap(resources, "热门考题");
        Intent practice = awaitStarted("the practice page");
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("HOT", practice.getStringExtra("KEY_EXERCISE_TYPE"));
    }
}
