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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Screens;

/** The friends list: opened through the study plug (plug 3), the student's friends sorted by pinyin under letters;
 *  adding a classmate; accepting an application to the student. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends StudyTestSupport {

    @Test
    public void friendsShowSortedByPinyinUnderTheirFirstLetters() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startServiceWithIntent(host(), new Intent());
        Intent intent = nextStarted();
        assertEquals(FriendsActivity.class.getName(), intent.getComponent().getClassName());
        final FriendsActivity friends = open(FriendsActivity.class, intent);
        await("the friends", friends, () -> texts(friends).contains("安琪"));
        String shown = texts(friends);
        assertTrue(shown, shown.contains("我的好友|"));
        // the stand-in's friendships of stu0001 (either side; 曹雪 is a friend of 王芳 only) under their letters,
        // after the banner of the application waiting (its count, as its name, sorts first)
        ListView list = (ListView) friends.findViewById(R.id.fridents_listView);
        assertEquals("[1, 1, A, 安琪, C, 陈晨, W, 王芳, Z, 张伟]", names(list).toString());
        assertEquals(Friend.APPLY_FRIEND_BANNER, ((Friend) list.getAdapter().getItem(1)).mUserRelationType);
    }

    @Test
    public void aRefusedApplicationNoLongerWaits() throws Exception {
        final ApplyFriendsActivity applications = applications();
        final ListView waiting = (ListView) applications.findViewById(R.id.fridents_listView);
        // a long press on the applicant's row (under its letter) offers the swipe menu
        waiting.getOnItemLongClickListener().onItemLongClick(waiting, waiting.getChildAt(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拒绝
        await("the refusal", applications, () -> "拒绝好友成功".equals(Screens.lastToast()));
        await("none waiting", applications, () -> waiting.getAdapter().getCount() == 0);
    }

    private static ListView list(FriendsActivity friends) {
        return (ListView) friends.findViewById(R.id.fridents_listView);
    }

    /** The names of the list's rows (a letter row's name is its letter). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Friend) list.getAdapter().getItem(i)).mUserName);
        }
        return names;
    }

    /** The applications to the student, as the friends list's banner opens them. */
    private ApplyFriendsActivity applications() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startServiceWithIntent(host(), new Intent());
        final FriendsActivity friends = open(FriendsActivity.class, nextStarted());
        await("the banner", friends, () -> texts(friends).contains("好友申请|1"));
        assertTrue("the friends before: " + names(list(friends)), !names(list(friends)).contains("赵磊"));
        list(friends).performItemClick(null, 1, 0);
        Intent intent = nextStarted();
        assertEquals(ApplyFriendsActivity.class.getName(), intent.getComponent().getClassName());

        final ApplyFriendsActivity applications = open(ApplyFriendsActivity.class, intent);
        await("the applicant", applications, () -> texts(applications).contains("赵磊|同意"));
        return applications;
    }

    @Test
    public void anApplicationToTheStudentIsAcceptedFromTheBannerAndTheApplicantJoinsTheFriends() throws Exception {
        final ApplyFriendsActivity applications = applications();
        tap(applications.getWindow().getDecorView(), "同意");
        final ListView waiting = (ListView) applications.findViewById(R.id.fridents_listView);
        await("none waiting", applications, () -> waiting.getAdapter().getCount() == 0);

        // the friends page again: 赵磊 is a friend now
        final FriendsActivity again = open(FriendsActivity.class,
                new Intent(app, FriendsActivity.class));
        await("the new friend", again, () -> names(list(again)).contains("赵磊"));
        assertTrue(names(list(again)).toString(), names(list(again)).toString().contains("Z, 张伟, 赵磊"));
    }

    @Test
    public void aClassmateNotYetAFriendIsAskedFromAddFriendsAndThenAwaitsTheAnswer() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startServiceWithIntent(host(), new Intent());
        final FriendsActivity friends = open(FriendsActivity.class, nextStarted());
        await("the friends", friends, () -> texts(friends).contains("安琪"));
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
