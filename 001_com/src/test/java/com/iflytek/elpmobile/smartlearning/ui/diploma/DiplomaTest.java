package com.iflytek.elpmobile.smartlearning.ui.diploma;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The certificates page: the student's certificates by day, newest first. */
@RunWith(RobolectricTestRunner.class)
public class DiplomaTest extends ShellTestSupport {

    @Test
    public void theCertificatesShowByDay() throws Exception {
        final DiplomaActivity page = open(DiplomaActivity.class, new Intent(app, DiplomaActivity.class));
        await("the certificates", page.getWindow().getDecorView(), () -> texts(page).contains("单词达人"));
        String shown = texts(page);
        assertTrue(shown, shown.contains("2024/12/01|闯关小能手|2024/11/24|单词达人"));
    }
}
