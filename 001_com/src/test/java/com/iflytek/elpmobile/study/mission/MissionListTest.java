package com.iflytek.elpmobile.study.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study missions, as the daily task list opens them: the newest exam and its knowledge-point missions. */
@RunWith(RobolectricTestRunner.class)
public class MissionListTest extends StudyTestSupport {

    @Test
    public void theMissionListShowsTheNewestExamsMissionsBySubject() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        Intent intent = nextStarted();
        assertEquals(MissionPassActivity.class.getName(), intent.getComponent().getClassName());
        final MissionPassActivity missions = open(MissionPassActivity.class, intent);
        await("the missions", missions, () -> texts(missions).contains("绝对值"));
        String shown = texts(missions);
        assertTrue(shown, shown.contains("七年级上学期期中考试"));
        // the knowledge point's last name part; a mission with a coin is passed once, one without is still to pass
        assertTrue(shown, shown.contains("数学|绝对值|再闯一次|有理数的加法|闯关"));
    }
}
