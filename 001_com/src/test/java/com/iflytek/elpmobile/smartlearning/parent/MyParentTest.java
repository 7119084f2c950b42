package com.iflytek.elpmobile.smartlearning.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's parent page (我的家长): the student's invitation code, which the SMS button copies and sends to the
 *  parents with the parent app's address. */
@RunWith(RobolectricTestRunner.class)
public class MyParentTest extends ShellTestSupport {

    @Test
    public void theInvitationCodeShowsAndGoesByMessage() throws Exception {
        MyParentActivity screen = open(MyParentActivity.class, new Intent(app, MyParentActivity.class));
        View shown = screen.getWindow().getDecorView();
        TextView code = (TextView) screen.findViewById(R.id.txt_invite_code);
        await("the parent info", shown, () -> "XM2507".contentEquals(code.getText()));
        assertEquals("我的家长", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bind).getVisibility());

        screen.findViewById(R.id.btn_send_sms).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("邀请码：XM2507") && body.contains("https://www.parent-app.example/download"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XM2507", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
