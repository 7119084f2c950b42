package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import static org.junit.Assert.assertEquals;

import com.iflytek.elpmobile.framework.analytics.LogDatabase;
import com.iflytek.elpmobile.framework.analytics.LogEntity;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.LearningCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The learning centre page: its visits as the action log counts them. */
@RunWith(RobolectricTestRunner.class)
public class LearningCenterFragmentTest extends PaperTestSupport {

    @Test
    public void openingTheLearningCentreLogsItsStart() throws Exception {
        LogDatabase.getInstance().clearLogs();
        LearningCenterActivity.start(host());
        open(nextStarted());
        final List<String> codes = new ArrayList<String>();
        await("the learning centre's action", () -> {
            codes.clear();
            for (LogEntity log : LogDatabase.getInstance().queryLogs()) {
                if ("zxb_learning_center".equals(log.module)) {
                    codes.add(log.opCode);
                }
            }
            return !codes.isEmpty();
        });
        assertEquals("[1002]", codes.toString());
    }
}
