package com.iflytek.elpmobile.paper.ui.learningcenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.iflytek.elpmobile.framework.analytics.LogDatabase;
import com.iflytek.elpmobile.framework.analytics.LogEntity;
import com.iflytek.elpmobile.paper.PaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The learning centre's actions as the action log keeps them. */
@RunWith(RobolectricTestRunner.class)
public class OperateRecordTest extends PaperTestSupport {

    @Test
    public void aContentTestsScoreIsNotLoggedAsAPracticeStart() throws Exception {
        LogDatabase.getInstance().clearLogs();
        OperateRecord.reportContentTestPracticeStart("02", 1, 1);
        OperateRecord.reportContentTestScore("02", 1, 1, "90");
        final List<String> codes = new ArrayList<String>();
        await("both actions", () -> {
            codes.clear();
            for (LogEntity log : LogDatabase.getInstance().queryLogs()) {
                if ("zxb_content_test".equals(log.module)) {
                    codes.add(log.opCode);
                }
            }
            return codes.size() == 2;
        });
        assertEquals("1002", codes.get(0));
        assertNotEquals(codes.get(0), codes.get(1));
    }
}
