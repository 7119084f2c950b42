package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendAnswers;
import standin.Screens;

/** My collection (opened from the user page): the subjects holding collected questions, a subject's questions; a
 *  question uncollected there. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends StudyTestSupport {

    /** What a practice's "collect" sends (BaseQuestionActivity.toggleCollect). */
    private void collect(String subject, String topic) throws Exception {
        final String[] answer = new String[1];
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).addCollection("collection", subject, topic,
                UserManager.getInstance().getToken(), new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        answer[0] = errorInfo;
                    }
                });
        await("the collect", () -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** My collection as UserInfoMainActivity opens it, once its subjects show. */
    private CollectChooseSubjectActivity subjects() throws Exception {
        final CollectChooseSubjectActivity subjects = open(CollectChooseSubjectActivity.class,
                new Intent(app, CollectChooseSubjectActivity.class));
        await("the subjects", subjects, () -> texts(subjects).contains("数学"));
        return subjects;
    }

    /** The English questions of the collection (its grid's second subject). */
    private QuestionCollectActivity englishQuestions() throws Exception {
        CollectChooseSubjectActivity subjects = subjects();
        assertTrue(texts(subjects), texts(subjects).contains("我的收藏|"));
        assertTrue(texts(subjects), texts(subjects).endsWith("|数学|英语")); // the data's math question, then ours
        GridView grid = find(subjects.getWindow().getDecorView());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = nextStarted();
        assertEquals(QuestionCollectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("03", intent.getStringExtra("subjectId"));
        final QuestionCollectActivity collected = open(QuestionCollectActivity.class, intent);
        await("the collected question", collected, () -> texts(collected).contains("He ___ English every morning."));
        return collected;
    }

    @Test
    public void aCollectedQuestionShowsUnderItsSubjectInTheCollection() throws Exception {
        collect("03", "p-e1");
        englishQuestions();
    }

    /** BaseQuestionActivity.toggleCollect: a collected question's "取消收藏" takes it out of the collection. */
    @Test
    public void aQuestionUncollectedInTheCollectionLeavesIt() throws Exception {
        collect("03", "p-e1");
        QuestionCollectActivity collected = englishQuestions();
        collected.findViewById(AppResources.IdRes.btn_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView(), "取消收藏");
        assertEquals("已取消收藏", Screens.lastToast());
        BackendAnswers.awaitHandled();

        CollectChooseSubjectActivity subjects = subjects();
        assertTrue(texts(subjects), texts(subjects).endsWith("|数学"));
        assertFalse(texts(subjects), texts(subjects).contains("英语"));
    }

    private static GridView find(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
