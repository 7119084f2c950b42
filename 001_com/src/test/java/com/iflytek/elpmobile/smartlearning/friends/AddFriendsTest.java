package com.iflytek.elpmobile.smartlearning.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's friend search (添加好友), opened from the friend list's add icon: the classmates who are not friends
 *  yet, by the pinyin of their names under letter rows. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest extends ShellTestSupport {

    @Test
    public void theClassmatesNotYetFriendsShow() throws Exception {
        FriendsActivity friends = open(FriendsActivity.class, new Intent(app, FriendsActivity.class));
        friends.findViewById(R.id.right_view).performClick();
        AddFriendsActivity screen = open(AddFriendsActivity.class, started(friends.getWindow().getDecorView(),
                AddFriendsActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.add_friends_list);
        View shown = screen.getWindow().getDecorView();
        await("the classmates", shown, () -> list.getAdapter().getCount() > 0);

        assertEquals("添加好友", ((android.widget.TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(i > 0 ? "|" : "").append(texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals("C|曹雪", rows.toString());
        assertEquals(View.GONE, screen.findViewById(R.id.add_friends_no_data).getVisibility());
    }
}
