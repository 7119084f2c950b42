package com.iflytek.elpmobile.paper.ui.learningresource;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.DownloadListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The kept exercises of a type: one tab by download day, one by subject; the head's button turns editing on and off. */
@RunWith(RobolectricTestRunner.class)
public class PracticeDownloadListActivityTest extends PaperTestSupport {

    @Test
    public void editingKeepsEachTabsOrder() throws Exception {
        RecExerciseInfo kept = new RecExerciseInfo();
        kept.exerciseId = "freq-math-1";
        kept.title = "一元一次方程高频错题";
        kept.subjectCode = "02";
        kept.subjectName = "数学";
        kept.exerciseType = PracticeActivity.ExerciseType.FREQ.getType();
        DownloadManager.getInstance().download(kept);
        PracticeDownloadListActivity.start(host(), PracticeActivity.ExerciseType.FREQ.getType());
        Activity downloads = open(nextStarted());
        ShadowLooper.idleMainLooper();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

        downloads.findViewById(R.id.head_right_view).performClick(); // 编辑
        assertEquals("取消", ((TextView) downloads.findViewById(R.id.head_right_tx)).getText().toString());
        assertEquals(today, header(downloads, 0));
        assertEquals("数学", header(downloads, 1));

        downloads.findViewById(R.id.head_right_view).performClick(); // 取消
        assertEquals(today, header(downloads, 0));
        assertEquals("数学", header(downloads, 1));
    }

    /** The first row's group header of a tab (0 by time, 1 by subject). */
    private static String header(Activity downloads, int tab) {
        Fragment page = ((FragmentActivity) downloads).getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = page.getView().findViewById(R.id.recycelerview);
        DownloadListAdapter adapter = (DownloadListAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(holder, 0);
        return ((TextView) holder.itemView).getText().toString();
    }
}
