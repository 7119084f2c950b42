package com.iflytek.elpmobile.smartlearning.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.friends.homepage.FriendHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's friend list (我的好友): the student's friends by the pinyin of their names under letter rows; a friend's
 *  row opens the friend's homepage. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListTest extends ShellTestSupport {

    @Test
    public void theFriendsStandUnderTheirLettersAndOneOpensTheHomepage() throws Exception {
        FriendsActivity screen = open(FriendsActivity.class, new Intent(app, FriendsActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.friends_list);
        View shown = screen.getWindow().getDecorView();
        await("the friends", shown, () -> list.getAdapter().getCount() > 0);
        assertEquals("A|安琪|C|陈晨|W|王芳|Z|张伟", rows(list));

        int row = rows(list).split("\\|").length - 3; // 王芳
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent homepage = started(shown, FriendHomepageActivity.class);
        assertEquals("王芳", ((Friend) homepage.getSerializableExtra("INTENT_FRIEND")).mUserName);
    }

    /** The rows' texts, joined by '|'. */
    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(i > 0 ? "|" : "").append(texts(list.getAdapter().getView(i, null, list)));
        }
        return shown.toString();
    }
}
