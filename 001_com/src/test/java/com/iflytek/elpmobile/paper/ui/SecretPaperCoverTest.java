package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The secret papers' list shows a cover for each paper, the papers of the stand-in having no cover picture. */
@RunWith(RobolectricTestRunner.class)
public class SecretPaperCoverTest extends PaperTestSupport {

    @Test
    public void eachRecommendedPaperShowsACover() throws Exception {
        assertTrue(route("zxb_secret_paper"));
        Activity papers = open(awaitStarted("the secret papers"));
        View[] list = {null};
        await("the recommended papers", () -> {
            List<Fragment> shown = ((FragmentActivity) papers).getSupportFragmentManager().getFragments();
            Fragment volume = shown.isEmpty() ? null
                    : shown.get(0).getChildFragmentManager().findFragmentByTag("volume");
            list[0] = volume == null ? null : volume.getView();
            return list[0] != null && texts(list[0]).contains("第一单元阅读密卷");
        });

        List<ImageView> covers = new ArrayList<>();
        covers(list[0], covers);
        assertTrue("a cover a paper", covers.size() >= 2);
        for (ImageView cover : covers) {
            assertTrue(cover.getWidth() > 0 && cover.getHeight() > 0);
            Drawable picture = cover.getDrawable();
            assertTrue("the cover shows a picture",
                    cover.getBackground() != null || picture != null && picture.getIntrinsicWidth() > 0);
        }
    }

    private static void covers(View view, List<ImageView> into) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == R.id.img_course) {
            into.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                covers(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
