package com.iflytek.elpmobile.smartlearning.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The shell's notice screen (我的通知): the teachers' notices first, the pinned one marked; the 其他 tab holds the
 *  system's, sent as 系统消息. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreenTest extends ShellTestSupport {

    @Test
    public void theTeachersNoticesShowAndTheOtherTabHoldsTheSystems() throws Exception {
        NoticeActivity screen = open(NoticeActivity.class, new Intent(app, NoticeActivity.class));
        View shown = screen.getWindow().getDecorView();
        await("the teachers' notices", shown, () -> Screens.find(shown, "期中考试安排") != null);
        assertEquals("我的通知", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        assertNotNull(Screens.find(shown, "下周一开始期中考试，请同学们认真复习。"));
        assertNotNull(Screens.find(shown, "张老师"));
        assertNotNull(Screens.find(shown, "置顶"));
        assertNull(Screens.find(shown, "系统通知"));

        Screens.tap(shown, "其他");
        await("the system's notices", shown, () -> Screens.find(shown, "系统通知") != null);
        assertNotNull(Screens.find(shown, "你的账号已完成实名认证。"));
        assertNotNull(Screens.find(shown, "系统消息"));
    }
}
