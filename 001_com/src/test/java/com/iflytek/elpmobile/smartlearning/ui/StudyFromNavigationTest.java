package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study page as the main navigation opens it (no subject given): the student's last chosen subject, else the
 *  first, with its textbook. */
@RunWith(RobolectricTestRunner.class)
public class StudyFromNavigationTest extends ShellTestSupport {

    @Test
    public void theStudyPageOpensOnTheStudentsSubject() throws Exception {
        final StudyActivity study = open(StudyActivity.class, new Intent(app, StudyActivity.class));
        await("the textbook", study.getWindow().getDecorView(), () -> texts(study).contains("语文/七年级上册"));
        assertTrue(texts(study), texts(study).contains("语文|数学"));
    }
}
