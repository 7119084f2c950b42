package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The PK arena and its record: a PK needs a rival and content; a decided PK of the record shows its outcome and
 *  its analysis. (The arena takes its rival from the friends page, which stops at its database's blanked strings.) */
@RunWith(RobolectricTestRunner.class)
public class PKMatchTest extends StudyTestSupport {

    @Test
    public void thePkNeedsARivalAndContent() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        PKArenaActivity arena = open(PKArenaActivity.class, nextStarted());
        tap(arena.getWindow().getDecorView(), "开始PK");
        await("the prompt", arena, () -> Screens.lastToast().equals("请选择对手和挑战内容"));
        assertNull(nextStarted());
    }

    @Test
    public void aDecidedPkOfTheRecordShowsItsOutcomeAndOpensItsAnalysis() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        PKArenaActivity arena = open(PKArenaActivity.class, nextStarted());
        arena.findViewById(R.id.head_right_view).performClick(); // 战况
        final PKStateActivity record = open(PKStateActivity.class, nextStarted());
        await("the record", record, () -> texts(record).contains("安琪"));
        ListView list = (ListView) record.findViewById(R.id.pk_state_list);
        int row = 1; // 已完成的PK, 安琪
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = nextStarted();
        assertEquals(PKResultActivity.class.getName(), intent.getComponent().getClassName());

        // the student answered as the defender: all right against 安琪's half
        final PKResultActivity result = open(PKResultActivity.class, intent);
        String texts = texts(result);
        assertTrue(texts, texts.contains("安琪|50%"));
        assertTrue(texts, texts.contains("李小明|100%"));
        assertTrue(texts, texts.contains("好消息记得分享给爸妈哦~|分享"));

        tap(result.getWindow().getDecorView(), "查看解析");
        final Intent[] parse = new Intent[1];
        await("the analysis", result, () -> (parse[0] = nextStarted()) != null);
        assertEquals(QuestionParseActivity.class.getName(), parse[0].getComponent().getClassName());
        final QuestionParseActivity analysis = open(QuestionParseActivity.class, parse[0]);
        await("the analysed questions", analysis, () -> texts(analysis).contains("计算 (-4) + 9 的结果是"));
    }
}
