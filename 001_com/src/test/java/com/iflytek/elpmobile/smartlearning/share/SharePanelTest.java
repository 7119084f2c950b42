package com.iflytek.elpmobile.smartlearning.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ComplexShareActivity;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.SimpleShareActivity;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Screens;

/** The share panel as a practice report's 分享 opens it (ShareUtils -> plug 1 -> ShareLauncher): its targets, a tap on
 *  one whose client is not installed; the parent invitation's simple panel. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest extends ShellTestSupport {

    /** The report of a practice of 绝对值 (as the study analysis's 去练习 opens it), answered and handed in; its 分享
     *  tapped: the panel it opens, once its targets show. */
    private ComplexShareActivity panel() throws Exception {
        Intent intent = new Intent(app, QuestionStudyActivity.class);
        intent.putExtra("subjectId", "02");
        intent.putExtra("bookOrKonwLedgeId", "k-m-abs");
        intent.putExtra("categoryType", 2);
        intent.putExtra("topicSetName", "做题统计");
        final QuestionStudyActivity practice = open(QuestionStudyActivity.class, intent);
        View questions = practice.getWindow().getDecorView();
        await("the question", questions, () -> Screens.find(questions, "7") != null);
        Screens.tap(questions, "7");
        await("the answer sheet", questions, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.getWindow().getDecorView(), "提交");
        ReportActivity report = open(ReportActivity.class, started(questions, ReportActivity.class));
        View shown = report.getWindow().getDecorView();
        report.findViewById(AppResources.IdRes.btn_share).performClick();
        ComplexShareActivity panel = open(ComplexShareActivity.class, started(shown, ComplexShareActivity.class));
        GridView grid = (GridView) panel.findViewById(R.id.complex_share_gridview);
        await("the targets", panel.getWindow().getDecorView(), () -> grid.getChildCount() == 5);
        return panel;
    }

    @Test
    public void aReportsShareOpensThePanelWithItsTargets() throws Exception {
        ComplexShareActivity panel = panel();
        assertEquals("我刚刚做完了一套试题哦~你也快来吧~",
                ((android.widget.EditText) panel.findViewById(R.id.complex_share_edittext)).getHint().toString());
        GridView grid = (GridView) panel.findViewById(R.id.complex_share_gridview);
        // QQ zone, WeChat moments, the playground, QQ, WeChat: only QQ's name is written; neither client is installed
        assertEquals("QQ", texts(grid));
        assertEquals(R.drawable.share_qzone_off, icon(grid.getChildAt(0)));
        assertEquals(R.drawable.share_wxcircle_gray, icon(grid.getChildAt(1)));
        assertEquals(R.drawable.share_qq_off, icon(grid.getChildAt(3)));
        assertEquals(R.drawable.share_wechat_gray, icon(grid.getChildAt(4)));
        // the playground has no share type: its cell stays empty and takes no tap
        assertFalse(grid.getChildAt(2).hasOnClickListeners());
    }

    /** BaseShareActivity.onShareSelected: a target whose client is not installed only says so (a blanked toast);
     *  the panel stays until its close icon is tapped. */
    @Test
    public void aTargetWithoutItsClientSharesNothing() throws Exception {
        ComplexShareActivity panel = panel();
        View shown = panel.getWindow().getDecorView();
        int toasts = ShadowToast.shownToastCount();
        Screens.tap(shown, "QQ");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(nextStarted());
        assertFalse(panel.isFinishing());
        assertTrue(panel.findViewById(R.id.complex_share_root).isShown());
        panel.findViewById(R.id.complex_share_close).performClick();
        assertTrue(panel.isFinishing());
    }

    /** The parent invitation (ExamBindParentActivity's share): the simple panel shows its four targets, the last
     *  one copying the link. */
    @Test
    public void theParentInvitationShowsItsTargets() throws Exception {
        View shown = host().getWindow().getDecorView();
        ShareUtils.share(shown.getContext(), EnumContainer.SharedType.st_invite_parent, null, null, "考完试了");
        SimpleShareActivity panel = open(SimpleShareActivity.class, started(shown, SimpleShareActivity.class));
        List<Integer> icons = new ArrayList<>();
        collectIcons(panel.getWindow().getDecorView(), icons);
        assertEquals(Arrays.asList(R.drawable.share_qq_off, R.drawable.share_wechat_gray, R.drawable.share_sms_on,
                R.drawable.share_copy_on), icons);
    }

    private static void collectIcons(View view, List<Integer> into) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            into.add(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIcons(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static int icon(View cell) {
        ImageView image = (ImageView) cell.findViewById(R.id.complex_share_gridview_item_img);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
