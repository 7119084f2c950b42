package com.iflytek.elpmobile.smartlearning.pointstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old points store: the user's points account on its my-points page, and the points detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class PointStoreTest extends ShellTestSupport {

    /** My points shows the account (name, points, level and the experience left to the next); 积分明细 opens the
     *  changes, newest first. */
    @Test
    public void myPointsShowTheAccountAndItsDetailTheChanges() throws Exception {
        final PointStoreActivity store = open(PointStoreActivity.class, new Intent(app, PointStoreActivity.class));
        store.findViewById(R.id.tv_tab_exchange).performClick(); // the tab 我的积分
        assertEquals(1, ((ViewPager) store.findViewById(R.id.pointstroe_viewpager)).getCurrentItem());
        await("the points account", store.getWindow().getDecorView(), () -> texts(store).contains("积分\n120"));
        String texts = texts(store);
        assertTrue(texts, texts.contains("李小明"));
        assertTrue(texts, texts.contains("LV.3"));
        ProgressBar level = (ProgressBar) store.findViewById(R.id.levelbar);
        assertEquals(500, level.getMax());
        assertEquals(350, level.getProgress());

        store.findViewById(R.id.points_detail).performClick();
        Intent intent = nextStarted();
        assertEquals(PointsDetailActivity.class.getName(), intent.getComponent().getClassName());
        final PointsDetailActivity detail = open(PointsDetailActivity.class, intent);
        await("the points changes", detail.getWindow().getDecorView(), () -> texts(detail).contains("每日签到"));
        texts = texts(detail);
        assertTrue(texts, texts.contains("明细|积分变化|日期"));
        assertTrue(texts, texts.contains("每日签到|+5"));
        assertTrue(texts, texts.indexOf("每日签到") < texts.indexOf("完成作业|+20"));
    }
}
