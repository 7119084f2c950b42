package com.iflytek.elpmobile.smartlearning.ui.shits;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Writing a post (the talk bar's post button): it is sent, the screen closes, and the school circle shows it first. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends ShellTestSupport {

    @Test
    public void aSentPostLeadsTheSchoolCircle() throws Exception {
        Intent intent = new Intent(host(), ShitsActivity.class); // as SpitslotFragment's post button builds it
        intent.putExtra("pageType", "操场");
        final ShitsActivity write = open(ShitsActivity.class, intent);
        ((TextView) write.findViewById(R.id.shits_post_content_tx)).setText("周末一起去图书馆吗？ 50% 的人都去");
        write.findViewById(R.id.shits_head_view).findViewById(R.id.head_right_view).performClick();
        await("the post to be sent", write.getWindow().getDecorView(), write::isFinishing);

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData();
        await("the school's posts", talkBar.getView(), () -> firstRow(talkBar).contains("李小明"));
        assertTrue(firstRow(talkBar), firstRow(talkBar).contains("周末一起去图书馆吗？ 50% 的人都去"));
    }

    private static String firstRow(SpitslotFragment talkBar) {
        ListView list = talkBar.getHomeThreadListPage().listView;
        ListAdapter adapter = list.getAdapter();
        return adapter == null || adapter.getCount() < 2 ? "" : texts(adapter.getView(0, null, list));
    }
}
