package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Screens;
import standin.backend.ShellRoutes;

/** A parent binds a student without its account: the binding screen's "不知道学生账号？请点这里！" link (shown when the
 *  service has shortcut resources) checks the day's tries and opens the shortcut screen: area, stage, school, class,
 *  the student's name and an SMS code to the parent's mobile find the student, who is then picked and bound. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBindTest extends ShellTestSupport {

    private static final String MOBILE = "13900001111"; // parent01's

    /** parent01 opens the binding screen (BindChildActivity.start, as the parents' menu does). */
    private BindChildActivity bindScreen() {
        Screens.signIn("parent01");
        BindChildActivity.start(host());
        return open(BindChildActivity.class, nextStarted());
    }

    /** Taps the hint's 请点这里！ link once it is there. */
    private void tapShortcutLink(BindChildActivity bind) throws Exception {
        final TextView hint = (TextView) bind.findViewById(R.id.tv_shortcut_bind_hint);
        await("the shortcut link", hint, () -> hint.getText().toString().contains("请点这里！"));
        Spanned text = (Spanned) hint.getText();
        int at = text.toString().indexOf("请点这里！");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(hint);
    }

    private ShortcutBindActivity shortcutScreen() throws Exception {
        BindChildActivity bind = bindScreen();
        tapShortcutLink(bind);
        final Intent[] next = new Intent[1];
        await("the shortcut screen", bind.getWindow().getDecorView(), () -> (next[0] = nextStarted()) != null);
        assertEquals(ShortcutBindActivity.class.getName(), next[0].getComponent().getClassName());
        return open(ShortcutBindActivity.class, next[0]);
    }

    /** The row of the list whose text view (textId) shows the text, once loaded. */
    private static int rowOf(View shown, final ListView list, final int textId, final String text) throws Exception {
        final int[] row = {-1};
        await(text, shown, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View view = list.getAdapter().getView(i, null, list);
                if (text.equals(((TextView) view.findViewById(textId)).getText().toString())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Taps the row (a picker opens), the list's row with the text, and 确定. */
    private void pick(ShortcutBindActivity screen, int rowId, String text) throws Exception {
        screen.findViewById(rowId).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_grade);
        int row = rowOf(screen.getWindow().getDecorView(), list, R.id.tv_area_name, text);
        list.performItemClick(null, row, row);
        popup.getContentView().findViewById(R.id.btn_save).performClick();
        assertTrue(!popup.isShowing());
    }

    /** Picks 安徽省 合肥市 蜀山区, 初中, 合肥市第一中学, 七年级1班, types the name, gets the SMS code and sends the form with
     *  that code (or the code given). */
    private void fill(ShortcutBindActivity screen, String name, String code) throws Exception {
        choose(screen);
        View shown = screen.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.shortcut_bind_item_edit)).setText(name);
        screen.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the SMS", shown, () -> ShellRoutes.smsSentTo(MOBILE) != null
                && Screens.lastToast().equals("验证码已发送至手机号" + MOBILE));
        ((EditText) screen.findViewById(R.id.change_phone_authcode))
                .setText(code != null ? code : ShellRoutes.smsSentTo(MOBILE));
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    private void choose(ShortcutBindActivity screen) throws Exception {
        View shown = screen.getWindow().getDecorView();
        screen.findViewById(R.id.shortcut_bind_address).performClick();
        Dialog areaDialog = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) areaDialog.findViewById(R.id.listView);
        for (String area : new String[] {"安徽省", "合肥市", "蜀山区"}) {
            int row = rowOf(shown, areas, R.id.textView, area);
            areas.performItemClick(null, row, row);
        }
        final TextView address = (TextView) screen.findViewById(R.id.shortcut_bind_item_address_text);
        await("the area", shown, () -> "安徽省 合肥市 蜀山区".equals(address.getText().toString()));
        assertTrue(!areaDialog.isShowing());
        pick(screen, R.id.shortcut_bind_xueduan, "初中");
        pick(screen, R.id.shortcut_bind_school, "合肥市第一中学");
        pick(screen, R.id.shortcut_bind_class, "七年级1班");
    }

    /** The students found, once listed: the row of the exam number's last six. */
    private static View studentRow(ShortcutBindActivity screen) throws Exception {
        final View[] row = new View[1];
        await("the students found", screen.getWindow().getDecorView(), () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView found = latest != null && latest.isShowing()
                    ? Screens.find(latest.getWindow().getDecorView(), "***250701") : null;
            row[0] = found == null ? null : (View) found.getParent();
            return row[0] != null;
        });
        return row[0];
    }

    private static List<ChildInfo> children() {
        return UserManager.getInstance().getParentInfo().getChildrens();
    }

    /** The class's student of that name is listed by the last six of the exam number; picked, the student becomes
     *  the parent's second child and the screen closes. */
    @Test
    public void aStudentIsFoundByClassAndNameAndBound() throws Exception {
        final ShortcutBindActivity screen = shortcutScreen();
        fill(screen, "李小明", null);
        View row = studentRow(screen);
        assertTrue(Screens.shown(row).startsWith("后六位准考证号："));
        row.performClick();
        await("the bound student", screen.getWindow().getDecorView(), () -> children().size() == 2);
        assertEquals("李小明", children().get(1).getName());
        assertEquals("李小红", UserManager.getInstance().getStudentInfo().getName());
        assertTrue(screen.isFinishing());
    }

    /** No student of that name in the class: the service's reason, the code is cleared, nothing is bound. */
    @Test
    public void aNameNotInTheClassIsRefused() throws Exception {
        ShortcutBindActivity screen = shortcutScreen();
        fill(screen, "李小刚", null);
        await("the refusal", screen.getWindow().getDecorView(), () -> "该班级没有这个姓名的学生".equals(Screens.lastToast()));
        assertEquals("", ((EditText) screen.findViewById(R.id.change_phone_authcode)).getText().toString());
        assertEquals(1, children().size());
        assertTrue(!screen.isFinishing());
    }

    /** A wrong SMS code is told as such; three refused tries use up the day: the link then only says so. */
    @Test
    public void refusedTriesUseUpTheDay() throws Exception {
        final ShortcutBindActivity screen = shortcutScreen();
        final View shown = screen.getWindow().getDecorView();
        String wrong = "000000".equals(ShellRoutes.smsSentTo(MOBILE)) ? "111111" : "000000";
        fill(screen, "李小明", wrong);
        for (int tries = 1; ; tries++) {
            await("refusal " + tries, shown, () -> "短信验证码错误".equals(Screens.lastToast()));
            if (tries == 3) {
                break;
            }
            org.robolectric.shadows.ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.change_phone_authcode)).setText(wrong);
            screen.findViewById(R.id.btn_confirm).performClick();
        }
        BindChildActivity bind = bindScreen();
        Thread.sleep(1100); // the link takes no second tap within 1 s (the app's ClickThrottle, by the clock)
        tapShortcutLink(bind);
        await("the day's end", bind.getWindow().getDecorView(), () -> "您今日绑定次数已用完，请明日再试".equals(Screens.lastToast()));
        assertEquals(null, nextStarted());
    }

    /** The day's tries used up (on another shortcut screen) while the students found were listed: the pick is the
     *  fourth refused try; a box says so, nothing is bound, and its 确定 closes the screen. */
    @Test
    public void aPickAfterTheDaysTriesIsBoxedAndCloses() throws Exception {
        ShortcutBindActivity screen = shortcutScreen();
        fill(screen, "李小明", null);
        View row = studentRow(screen);
        Thread.sleep(1100); // the link takes no second tap within 1 s (the app's ClickThrottle, by the clock)
        ShortcutBindActivity other = shortcutScreen();
        String wrong = "000000".equals(ShellRoutes.smsSentTo(MOBILE)) ? "111111" : "000000";
        fill(other, "李小明", wrong);
        for (int tries = 1; ; tries++) {
            await("refusal " + tries, other.getWindow().getDecorView(), () -> "短信验证码错误".equals(Screens.lastToast()));
            if (tries == 3) {
                break;
            }
            org.robolectric.shadows.ShadowToast.reset();
            ((EditText) other.findViewById(R.id.change_phone_authcode)).setText(wrong);
            other.findViewById(R.id.btn_confirm).performClick();
        }
        row.performClick();
        final String[] box = {null};
        await("the box", screen.getWindow().getDecorView(), () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            box[0] = latest != null && latest.isShowing() ? Screens.shown(latest.getWindow().getDecorView()) : null;
            return box[0] != null && box[0].contains("由于您绑定的错误次数太多");
        });
        assertEquals(1, children().size());
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(screen.isFinishing());
    }

    /** Cancelling the list of students found binds none and clears the code (a new one is needed). */
    @Test
    public void cancellingTheStudentsFoundClearsTheCode() throws Exception {
        ShortcutBindActivity screen = shortcutScreen();
        fill(screen, "李小明", null);
        studentRow(screen);
        Dialog students = ShadowDialog.getLatestDialog();
        Screens.tap(students.getWindow().getDecorView(), "取消");
        assertTrue(!students.isShowing());
        assertEquals("", ((EditText) screen.findViewById(R.id.change_phone_authcode)).getText().toString());
        assertEquals("李小明", ((EditText) screen.findViewById(R.id.shortcut_bind_item_edit)).getText().toString());
        assertEquals(1, children().size());
    }

    /** Another stage clears the school, the class and the name picked for the one before. */
    @Test
    public void anotherStageClearsSchoolClassAndName() throws Exception {
        ShortcutBindActivity screen = shortcutScreen();
        choose(screen);
        ((EditText) screen.findViewById(R.id.shortcut_bind_item_edit)).setText("李小明");
        pick(screen, R.id.shortcut_bind_xueduan, "小学");
        assertEquals("小学", ((TextView) screen.findViewById(R.id.shortcut_bind_item_xueduan_text)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.shortcut_bind_item_school_text)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.shortcut_bind_item_class_text)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.shortcut_bind_item_edit)).getText().toString());
        assertEquals("安徽省 合肥市 蜀山区",
                ((TextView) screen.findViewById(R.id.shortcut_bind_item_address_text)).getText().toString());
    }

    /** Another district (the area picker reopens where it was left) clears the stage, school and class. */
    @Test
    public void anotherAreaClearsWhatWasPickedBelowIt() throws Exception {
        final ShortcutBindActivity screen = shortcutScreen();
        choose(screen);
        View shown = screen.getWindow().getDecorView();
        screen.findViewById(R.id.shortcut_bind_address).performClick();
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        int row = rowOf(shown, areas, R.id.textView, "包河区");
        areas.performItemClick(null, row, row);
        final TextView address = (TextView) screen.findViewById(R.id.shortcut_bind_item_address_text);
        await("the area", shown, () -> "安徽省 合肥市 包河区".equals(address.getText().toString()));
        for (int text : new int[] {R.id.shortcut_bind_item_xueduan_text, R.id.shortcut_bind_item_school_text,
                R.id.shortcut_bind_item_class_text}) {
            assertEquals("", ((TextView) screen.findViewById(text)).getText().toString());
        }
        screen.findViewById(R.id.shortcut_bind_school).performClick();
        await("the school refused", shown, () -> "学段未选择".equals(Screens.lastToast()));
    }

    /** The pickers follow the order: a school needs an area first; a code needs the whole form. */
    @Test
    public void theFormIsFilledInOrder() throws Exception {
        ShortcutBindActivity screen = shortcutScreen();
        View shown = screen.getWindow().getDecorView();
        screen.findViewById(R.id.shortcut_bind_school).performClick();
        await("the school refused", shown, () -> "地区未选择".equals(Screens.lastToast()));
        screen.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the code refused", shown, () -> "请填写完整信息".equals(Screens.lastToast()));
        assertEquals(null, ShellRoutes.smsSentTo(MOBILE));
    }
}
