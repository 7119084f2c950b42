package com.iflytek.elpmobile.study.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends list: opened through the study plug (plug 3), the student's friends sorted by pinyin under letters;
 *  adding a classmate. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends StudyTestSupport {

    @Test
    public void friendsShowSortedByPinyinUnderTheirFirstLetters() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startServiceWithIntent(host(), new Intent());
        Intent intent = nextStarted();
        assertEquals(FriendsActivity.class.getName(), intent.getComponent().getClassName());
        final FriendsActivity friends = open(FriendsActivity.class, intent);
        await("the friends", friends, () -> texts(friends).contains("王芳"));
        String shown = texts(friends);
        // the stand-in's friendships of stu0001 (either side); 曹雪 is a friend of 王芳 only
        assertTrue(shown, shown.contains("我的好友|"));
        assertTrue(shown, shown.contains("A|安琪|C|陈晨|W|王芳"));
        ListView list = (ListView) friends.findViewById(R.id.fridents_listView);
        assertEquals(8, list.getAdapter().getCount()); // four letters, four friends
        assertEquals("张伟", ((Friend) list.getAdapter().getItem(7)).mUserName);
    }

    @Test
    public void aClassmateNotYetAFriendIsAskedFromAddFriendsAndThenAwaitsTheAnswer() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startServiceWithIntent(host(), new Intent());
        final FriendsActivity friends = open(FriendsActivity.class, nextStarted());
        await("the friends", friends, () -> texts(friends).contains("王芳"));
        friends.findViewById(R.id.head_right_view).performClick(); // 添加好友
        Intent intent = nextStarted();
        assertEquals(AddFriendsActivity.class.getName(), intent.getComponent().getClassName());

        // the student's class (七年级1班): four friends and 曹雪, who is not one yet
        final AddFriendsActivity add = open(AddFriendsActivity.class, intent);
        await("the classmates", add, () -> texts(add).contains("曹雪"));
        assertTrue(texts(add), texts(add).contains("曹雪|加好友"));
        tap(add.getWindow().getDecorView(), "加好友");
        await("the application sent", add, () -> texts(add).contains("曹雪|等待回应..."));
    }
}
