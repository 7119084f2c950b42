package com.iflytek.elpmobile.smartlearning.ui.diploma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The student's certificates (我的奖状), by day, newest first; a certificate's name opens it: the student's name, the citation
 *  built from the contest's answers and flowers, and the school. */
@RunWith(RobolectricTestRunner.class)
public class DiplomaScreenTest extends ShellTestSupport {

    @Test
    public void aCertificateOpensWithTheStudentsNameAndCitation() throws Exception {
        DiplomaActivity screen = open(DiplomaActivity.class, new Intent(app, DiplomaActivity.class));
        View shown = screen.getWindow().getDecorView();
        ListView list = (ListView) screen.findViewById(R.id.id_listview);
        await("the certificates", shown, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String days = texts(screen);
        assertTrue(days, days.contains("2024/12/01|闯关小能手|2024/11/24|单词达人|2024/11/07|答题小能手"));
        View day = list.getAdapter().getView(2, null, list);
        assertEquals("2024/11/07|答题小能手", texts(day));
        assertEquals(View.GONE, screen.findViewById(R.id.id_rl_diploma_loading).getVisibility());

        ((ViewGroup) day).getChildAt(1).performClick();
        Dialog diploma = ShadowDialog.getLatestDialog();
        assertEquals("李小明同学：", ((TextView) diploma.findViewById(R.id.id_tv_diploma_name)).getText().toString());
        assertEquals("      在我班级周评比中，以答题 86 道，获 12 朵小红花，荣获 “班级答题小能手” 称号，特发此状，以资鼓励！",
                ((TextView) diploma.findViewById(R.id.id_tv_diploma_description)).getText().toString());
        assertEquals("合肥市第一中学", ((TextView) diploma.findViewById(R.id.id_tv_diploma_desc)).getText().toString());
    }
}
