package com.iflytek.icola.lib_base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The homework pages' two-button prompt (DialogHelper.newInstanceTwoKey, shown as its callers show it): the box is
 *  wide enough for its message, which runs over several lines, and its two buttons show under it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the message runs over lines
public class CommonDialogTest {

    @Test
    public void aLongMessageShowsWholeAboveBothButtons() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String message = "作业还没有提交，现在退出的话，已经作答的内容会保存在本机，下次进入时可以继续作答。确定要退出吗？";
        CommonDialog ask = DialogHelper.newInstanceTwoKey("提示", message);
        ask.show(page.getSupportFragmentManager(), "ask");
        shadowOf(Looper.getMainLooper()).idle();

        View box = ask.getDialog().getWindow().getDecorView();
        TextView content = (TextView) ask.getView().findViewById(R.id.tv_content);
        View left = ask.getView().findViewById(R.id.btn_left);
        View right = ask.getView().findViewById(R.id.btn_right);
        assertEquals(message, content.getText().toString());
        assertTrue(content.getLayout().getLineCount() > 1);
        assertTrue(content.getHeight() >= content.getLayout().getHeight());
        assertTrue(box.getWidth() > page.getWindow().getDecorView().getWidth() / 2);
        assertTrue(left.isShown() && left.getWidth() > 0 && right.isShown() && right.getWidth() > 0);
        int[] text = new int[2];
        int[] button = new int[2];
        content.getLocationInWindow(text);
        right.getLocationInWindow(button);
        assertTrue(button[1] >= text[1] + content.getHeight() && button[1] + right.getHeight() <= box.getHeight());
    }
}
