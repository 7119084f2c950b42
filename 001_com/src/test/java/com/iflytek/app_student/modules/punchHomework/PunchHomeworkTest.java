package com.iflytek.app_student.modules.punchHomework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;

/** A punch-in homework (hwType 13), as the homework list opens it: the student punches in with a photo. */
@RunWith(RobolectricTestRunner.class)
public class PunchHomeworkTest extends HomeworkTestSupport {

    /** The reading task's document (data/homework/homeworks.json, hw13001). */
    private static final String GUIDE = "https://file-server.example/homework/docs/hw13001-guide.pdf";

    @Test
    public void punchingInWithAPhotoHandsItInAndTheReportShowsIt() throws Exception {
        // the list to do opens the punch-in: its task and picture
        PunchActivity punch = openTheReadingPunchIn();
        await("the task", () -> texts(punch.getWindow().getDecorView())
                .contains("任务内容：朗读课文第一段，拍下朗读记录打卡"));
        RecyclerView task = punch.findViewById(R.id.rv_punch);
        assertEquals(1, task.getAdapter().getItemCount());

        // nothing to hand in yet
        punch.findViewById(R.id.btn_submit).performClick();
        await("the prompt", () -> "请上传作答记录".equals(lastToast()));

        // the add tile opens the camera page: a photo from the album, cropped and uploaded, becomes a tile
        punch.findViewById(R.id.rl_add_punch_card).performClick();
        addAlbumPhoto(punch);
        RecyclerView photos = punch.findViewById(R.id.rv_punch_card);
        await("the photo's tile", () -> photos.getAdapter().getItemCount() == 2);
        // the tile opens the photo full size
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_punch_card).performClick();
        Activity preview = open(nextStarted());
        assertEquals(com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity.class, preview.getClass());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.indicator)).getText().toString());

        // handed in after asking; the report follows
        await("the question", () -> {
            punch.findViewById(R.id.btn_submit).performClick();
            return punch.getSupportFragmentManager().findFragmentByTag("submit") != null;
        });
        CommonDialog ask = (CommonDialog) punch.getSupportFragmentManager().findFragmentByTag("submit");
        await("the dialog", () -> ask.getDialog() != null);
        ask.getDialog().findViewById(R.id.btn_right).performClick();
        await("the hand-in", () -> HomeworkRoutes.submission("shw13001") != null);
        JsonArray handedIn = HomeworkRoutes.submission("shw13001").getAsJsonArray("resources");
        assertEquals(handedIn.toString(), 1, handedIn.size());

        await("the report", () -> punch.isFinishing());
        PunchReportActivity report = open(nextStarted());
        await("the report's photos", () -> ((RecyclerView) report.findViewById(R.id.recycler_view_stu_answer))
                .getAdapter() != null);
        List<String> shown = texts(report.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("任务内容：朗读课文第一段，拍下朗读记录打卡"));
        // the teacher's answer comes out at the end time
        String answerTip = ((TextView) report.findViewById(R.id.tv_answer_tip)).getText().toString();
        assertTrue(answerTip, answerTip.startsWith("答案将于") && answerTip.endsWith("公布~"));
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.recycler_view_stu_answer)).getAdapter()
                .getItemCount());
        assertEquals(View.GONE, report.findViewById(R.id.recycler_view_answer).getVisibility());

        // handed in: the list to do no longer has it
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity again = open(nextStarted());
        await("the list", () -> texts(again.getWindow().getDecorView()).contains("一元一次方程 课后练习"));
        assertTrue(!texts(again.getWindow().getDecorView()).contains("朗读打卡 第一周"));
    }

    @Test
    public void theTasksDocumentIsDownloadedAndOpened() throws Exception {
        PunchActivity punch = openTheReadingPunchIn();
        View page = punch.getWindow().getDecorView();
        Screens.await("the task's document", page, () -> texts(page).contains("朗读要求.pdf"));
        // the phone's storage is mounted and has room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        // the first tap downloads it (into the app's documents), the next opens it in the document page
        Screens.tap(page, "朗读要求.pdf");
        File saved = new File(FileUtil.getExternalFilesDir(punch, "documents"), MD5.getMD5Code(GUIDE) + ".pdf");
        await("the download", saved::isFile);
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("backend.data", "stubs/backend/data"), "homework/docs/hw13001-guide.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
        // (the row takes one tap in two seconds)
        Intent[] next = {null};
        await("the document page", () -> {
            Screens.tap(page, "朗读要求.pdf");
            next[0] = nextStarted();
            return next[0] != null;
        });
        assertEquals(ViewDocDetailActivity.class.getName(), next[0].getComponent().getClassName());
        Activity document = open(next[0]);
        List<String> shown = texts(document.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("朗读要求.pdf"));
        assertTrue(shown.toString(), shown.contains("已用其他应用打开"));
        Intent viewer = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    /** A document a little under a whole K or M shows that whole size, as one of exactly that size does. */
    @Test
    public void aDocumentJustUnderAWholeSizeShowsThatSize() {
        assertEquals("2K", DocUtils.formatFileSize(2047));
        assertEquals("1.5K", DocUtils.formatFileSize(1536));
        assertEquals("3M", DocUtils.formatFileSize(3L * 1024 * 1024 - 1));
    }

    @Test
    public void anOverduePunchInIsOnlyShown() throws Exception {
        // the list to do opens an overdue punch-in (no make-up allowed): to be looked at only
        PunchActivity punch = openFromTheListToDo("朗读打卡 补充周", "已过期");
        await("the task", () -> texts(punch.getWindow().getDecorView())
                .contains("任务内容：朗读课文第二段，拍下朗读记录打卡"));
        assertEquals("已过期练习仅供查看，不支持作答哦~", lastToast());
        assertFalse(punch.findViewById(R.id.btn_submit).isEnabled());
        assertFalse("no photo can be added", punch.findViewById(R.id.rl_add_punch_card).hasOnClickListeners());
    }

    @Test
    public void afterItsEndTimeTheReportShowsTheTeachersAnswer() throws Exception {
        // a punch-in handed in before, whose end time has passed, as the handed-in list opens its report
        PunchReportActivity.start(page(), "hw13002", "shw13002");
        PunchReportActivity report = open(nextStarted());
        RecyclerView answer = report.findViewById(R.id.recycler_view_answer);
        await("the teacher's answer", () -> answer.getAdapter() != null);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.tv_answer_tip).getVisibility());
        assertEquals(1, answer.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.recycler_view_stu_answer)).getAdapter()
                .getItemCount());
    }

    @Test
    public void aPhotoHandedInOpensFullSizeFromTheReport() throws Exception {
        PunchReportActivity.start(page(), "hw13002", "shw13002");
        PunchReportActivity report = open(nextStarted());
        RecyclerView handedIn = report.findViewById(R.id.recycler_view_stu_answer);
        await("the photo handed in", () -> handedIn.getChildCount() == 1);
        // shown as a thumbnail of its own size (its adapter inflates the row without a parent)
        View pic = handedIn.getChildAt(0).findViewById(R.id.iv_pic);
        float dp = report.getResources().getDisplayMetrics().density;
        assertTrue(pic.getWidth() + "x" + pic.getHeight(), pic.getWidth() >= 100 * dp && pic.getHeight() >= 70 * dp);
        pic.performClick();
        Intent next = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = open(next);
        await("the preview", () -> "1/1".equals(((TextView) preview.findViewById(R.id.indicator)).getText()
                .toString()));
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theStudentMarksAQuestionWrongFromTheReport() throws Exception {
        // the teacher lets the students mark the punch-in's questions: none is marked yet
        PunchReportActivity.start(page(), "hw13002", "shw13002");
        PunchReportActivity report = open(nextStarted());
        Button mark = report.findViewById(R.id.btn_mark);
        await("the mark button", () -> mark.isShown());
        assertEquals("标记错题", mark.getText().toString());

        // the second question is marked, with a photo of the wrong answer from the album, and saved
        mark.performClick();
        Intent marking = nextStarted();
        MarkErrorActivity page = open(marking);
        View screen = page.getWindow().getDecorView();
        Screens.await("the questions", screen, () -> texts(screen).contains("第2题"));
        all(screen, "标记").get(1).performClick();
        Screens.await("the add tile", screen, () -> page.findViewById(R.id.rl_add_punch_card) != null
                && page.findViewById(R.id.rl_add_punch_card).isShown());
        page.findViewById(R.id.rl_add_punch_card).performClick();
        addAlbumPhoto(page);
        page.findViewById(R.id.btn_save).performClick();
        await("the save", () -> page.isFinishing());
        JsonObject saved = HomeworkRoutes.marks("shw13002").get("q13002-2");
        assertTrue(saved.toString(), saved.get("isMark").getAsBoolean());
        JsonArray photos = saved.getAsJsonArray("imageList");
        assertEquals(saved.toString(), 1, photos.size());
        assertTrue(saved.toString(), photos.get(0).getAsJsonObject().get("resourcePath").getAsString()
                .startsWith("https://file-server.example/"));

        // back on the report, which counts the marked question
        shadowOf(report).receiveResult(marking, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        await("the count", () -> "已标记1道错题".equals(mark.getText().toString()));
    }

    /** A redo's photo page, made again from its arguments after the process ended, still shows the answer handed in. */
    @Test
    public void aRestoredRedoPageKeepsTheAnswerHandedIn() throws Exception {
        HomeworkDetailResponse.HomeworkDetail.ResourceItem answer = new HomeworkDetailResponse.HomeworkDetail.ResourceItem();
        answer.resourceId = "r13001-s1";
        answer.resourcePath = "https://file-server.example/homework/hw13001-answer.jpg";
        answer.sortOrder = 1;
        NestDownFragment.HomeworkDetail redo = new NestDownFragment.HomeworkDetail();
        redo.stuHwId = "shw13001";
        redo.isRedo = true;
        redo.topicDetails = new ArrayList<>(Collections.singletonList(
                new NestDownFragment.TopicDetail("shw13001", Collections.singletonList(answer))));
        // the arguments as the system gives them back: out of a parcel
        Parcel parcel = Parcel.obtain();
        NestDownFragment.newInstance(redo).getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(NestDownFragment.class.getClassLoader());
        NestDownFragment page = new NestDownFragment();
        page.setArguments(restored);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView photos = page.getView().findViewById(R.id.rv_punch_card);
        // the answer and the add tile
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    /** The reading punch-in (hw13001), as the list to do opens it with its "去完成". */
    private PunchActivity openTheReadingPunchIn() throws Exception {
        return openFromTheListToDo("朗读打卡 第一周", "去完成");
    }

    /** The punch-in with this title, as the list to do opens it with the button of its row. */
    private PunchActivity openFromTheListToDo(String title, String button) throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("一元一次方程 课后练习"));
        tapInRow(centre.getWindow().getDecorView(), title, button);
        return open(nextStarted());
    }
}
