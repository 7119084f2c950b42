package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.friends.Friend;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The PK arena, as the daily task list opens it: the student picks a rival among the friends. */
@RunWith(RobolectricTestRunner.class)
public class PKArenaTest extends StudyTestSupport {

    @Test
    public void aFriendPickedAsRivalShowsInTheArena() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        Intent intent = nextStarted();
        assertEquals(PKArenaActivity.class.getName(), intent.getComponent().getClassName());
        PKArenaActivity arena = open(PKArenaActivity.class, intent);
        assertEquals("李小明", ((TextView) arena.findViewById(AppResources.id.pk_self_name)).getText().toString());

        arena.findViewById(AppResources.id.pk_rival_head_portrait).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(arena).getNextStartedActivityForResult();
        assertEquals(FriendsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the friends page in pick mode: a friend's row hands the friend back
        final FriendsActivity friends = open(FriendsActivity.class, pick.intent);
        await("the friends", friends, () -> texts(friends).contains("安琪"));
        ListView list = (ListView) friends.findViewById(R.id.fridents_listView);
        int row = 7; // the applications' banner under its count, A, 安琪, C, 陈晨, W, 王芳
        assertEquals("王芳", ((Friend) list.getAdapter().getItem(row)).mUserName);
        list.performItemClick(null, row, row);
        assertTrue(friends.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());

        shadowOf(arena).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        assertEquals("王芳", ((TextView) arena.findViewById(AppResources.id.pk_rival_name)).getText().toString());
    }
}
