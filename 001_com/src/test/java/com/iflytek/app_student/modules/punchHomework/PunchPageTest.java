package com.iflytek.app_student.modules.punchHomework;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** The punch-in page on a short screen: the task takes most of it, and the page scrolls to the student's photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h400dp")
public class PunchPageTest extends HomeworkTestSupport {

    @Test
    public void thePhotoTileIsReachedBelowTheTask() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("一元一次方程 课后练习"));
        tapInRow(centre.getWindow().getDecorView(), "朗读打卡 第一周", "去完成");
        PunchActivity punch = open(nextStarted());
        // the photos' list shows its add tile once the task's detail has come
        View shown = punch.getWindow().getDecorView();
        Screens.await("the add tile", shown, () -> punch.findViewById(R.id.rl_add_punch_card) != null
                && punch.findViewById(R.id.rl_add_punch_card).isShown() && texts(shown).contains("朗读要求.pdf"));
        View add = punch.findViewById(R.id.rl_add_punch_card);

        float density = punch.getResources().getDisplayMetrics().density;
        assertTrue("the tile keeps its height: " + add.getHeight(), add.getHeight() >= (int) (100 * density));
        // the page scrolls down to it
        NestedScrollView page = null;
        for (View v = add; v != null && page == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            page = v instanceof NestedScrollView ? (NestedScrollView) v : null;
        }
        assertTrue("the task and the photos scroll together", page != null);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        Rect seen = new Rect();
        assertTrue("the whole tile is seen: " + seen, add.getGlobalVisibleRect(seen) && seen.height() == add.getHeight());
    }
}
