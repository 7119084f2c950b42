package com.iflytek.elpmobile.smartlearning.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coins page: the user's coins, points and level from the points account. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest extends ShellTestSupport {

    @Test
    public void theCoinsPageShowsTheAccount() throws Exception {
        final ScoreActivity page = open(ScoreActivity.class, new Intent(app, ScoreActivity.class));
        await("the account", page.getWindow().getDecorView(), () -> texts(page).contains("李小明"));
        assertEquals("36", texts(page.findViewById(R.id.duibavalues)));
        assertEquals("120", texts(page.findViewById(R.id.levelvalues)));
        assertTrue(texts(page), texts(page).contains("LV.3|LV.4"));
        ProgressBar bar = (ProgressBar) page.findViewById(R.id.progressbar);
        assertEquals(500, bar.getMax());
        assertEquals(350, bar.getProgress());
    }
}
