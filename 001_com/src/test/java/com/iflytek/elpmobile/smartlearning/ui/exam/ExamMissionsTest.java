package com.iflytek.elpmobile.smartlearning.ui.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's free mission page asks the exam data for the student's exams and then the newest one's missions. */
@RunWith(RobolectricTestRunner.class)
public class ExamMissionsTest extends ShellTestSupport {

    /** The newest exam (a final one) heads the page, and its missions arrive: the list and the ranking show. */
    @Test
    public void theNewestExamAndItsMissionsShow() throws Exception {
        MissionPassActivity page = open(MissionPassActivity.class, new Intent(app, MissionPassActivity.class));
        View shown = page.getWindow().getDecorView();
        TextView title = (TextView) page.findViewById(R.id.exam_info_title);
        TextView predict = (TextView) page.findViewById(R.id.text_challenge_score);
        await("the exam's missions", shown, () -> predict.getText().toString().startsWith("闯过全部关卡"));
        assertEquals("七年级上学期期中考试", title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pass_mission_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_exam_rank).getVisibility());
    }
}
