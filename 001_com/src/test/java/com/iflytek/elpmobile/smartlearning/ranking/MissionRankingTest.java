package com.iflytek.elpmobile.smartlearning.ranking;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shell's mission ranking (闯关排行榜) of an exam: the students by the stars of their missions, the student's own
 *  row marked; its button shows the ranking's rules. */
@RunWith(RobolectricTestRunner.class)
public class MissionRankingTest extends ShellTestSupport {

    @Test
    public void theRankingListsTheStudentsAndItsButtonShowsTheRules() throws Exception {
        TSubjectInfor subject = new TSubjectInfor();
        subject.setExamId("ex-2024-mid");
        MissionRankingActivity screen = open(MissionRankingActivity.class,
                new Intent(app, MissionRankingActivity.class).putExtra("INTENT_SUBJECT", subject));
        ListView list = (ListView) screen.findViewById(R.id.ranking_list);
        View shown = screen.getWindow().getDecorView();
        await("the ranking", shown, () -> list.getAdapter().getCount() == 3);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('|');
        }
        assertTrue(rows.toString(), rows.toString().equals("1|王芳|3分|2|李小明(我)|1分|3|陈晨|0分|"));

        screen.findViewById(R.id.ranking_button).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertTrue(texts(rules.getWindow().getDecorView()), texts(rules.getWindow().getDecorView()).startsWith("排行规则|"));
    }
}
