package com.iflytek.app_student.modules.free_problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.app_student.modules.free_problem.activity.CustomCorrectActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemAnswerCardActivity;
import com.iflytek.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.app_student.modules.web.base.HomeworkWebActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;
import standin.backend.NewclassRoutes;

/**
 * A custom homework whose teacher asks for its wrong answers to be corrected, as the homework list opens it (and its
 * tips on correcting).
 */
@RunWith(RobolectricTestRunner.class)
public class RevisingTest extends HomeworkTestSupport {

    @Test
    public void answerCardListsTheWrongAnswersAndOpensTheirCorrection() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("整式的加减 课后练习"));
        Screens.tap(centre.getWindow().getDecorView(), "去订正");
        Intent next = nextStarted();
        assertEquals(RevisingAnswerCardActivity.class.getName(), next.getComponent().getClassName());

        // the second choice was wrong, the teacher marked the photo answer down: a card for each, numbered by the
        // option
        RevisingAnswerCardActivity card = open(next);
        View root = card.getWindow().getDecorView();
        await("the cards", () -> texts(root).contains("二、解答题"));
        List<String> shown = texts(root);
        assertEquals(shown.toString(), List.of("一、选择题", "2", "二、解答题", "1", "如何订正？"),
                shown.subList(shown.indexOf("一、选择题"), shown.indexOf("如何订正？") + 1));

        // the photo answer's number opens the correction at its question (the second)
        Screens.tap(root, "1");
        Intent correct = nextStarted();
        assertEquals(CustomCorrectActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals("shw3004", correct.getStringExtra("extra_stu_hwid"));
        assertEquals(1, correct.getIntExtra("extra_big_index", -1));

        // 如何订正？ opens the tips page on correcting, under its title, for the signed-in student
        card.findViewById(R.id.tv_correct).performClick();
        Intent tips = nextStarted();
        assertEquals(HomeworkWebActivity.class.getName(), tips.getComponent().getClassName());
        HomeworkWebActivity page = open(tips);
        assertEquals("订正小技巧", text(page, R.id.ib_itv_title));
        assertTrue(page.findViewById(R.id.bar_title).isShown());
        ViewGroup web = page.findViewById(R.id.hWebView);
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertEquals(RevisingAnswerCardActivity.CORRECT_BOOT_PAGE_URL + "?token=" + UserManager.INSTANCE.getToken(), url);
    }

    @Test
    public void correctionByPhotoIsHandedIn() throws Exception {
        // the revising card opens the correction at the photo answer (the second question to correct)
        CustomCorrectActivity.start(page(), "hw3004", "shw3004", 1, 1);
        CustomCorrectActivity activity = open(nextStarted());
        View root = activity.getWindow().getDecorView();
        await("the answer to correct", () -> texts(root).contains("二、解答题"));
        assertTrue(texts(root).toString(), texts(root).contains("订正前：(得分：1.0)"));
        // the choice question is left out of the pager, so this only page's button finishes
        assertEquals("完成", text(activity, R.id.tv_next));

        // its add cell opens the camera page, where the student takes the corrected answer from the album
        root.findViewById(R.id.easyRecylerView).findViewById(R.id.rl_container).performClick();
        addAlbumPhoto(activity);

        // handed in from the answer card (everything to correct is corrected, so no question is asked): the photo
        // answer now holds the earlier picture and the correction's
        activity.findViewById(R.id.ib_itv_card).performClick();
        FreeProblemAnswerCardActivity card = open(nextStarted());
        card.findViewById(R.id.btn_submit).performClick();
        await("the correction", () -> HomeworkRoutes.submission("shw3004") != null);
        JsonObject submission = HomeworkRoutes.submission("shw3004");
        assertEquals(3, submission.get("reviseStatus").getAsInt());
        JsonArray photos = submission.getAsJsonObject("answers").getAsJsonArray("o3004-2-1");
        assertEquals(photos.toString(), 2, photos.size());
        assertEquals("https://file-server.example/homework/shw3004-2-1.jpg",
                photos.get(0).getAsJsonObject().get("resourcePath").getAsString());
        String url = photos.get(1).getAsJsonObject().get("resourcePath").getAsString();
        assertTrue(url, NewclassRoutes.uploadedFile(url) != null);
        assertEquals("A", submission.getAsJsonObject("answers").get("o3004-1-2").getAsString());
    }
}
