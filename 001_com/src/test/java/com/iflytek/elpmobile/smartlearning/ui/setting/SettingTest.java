package com.iflytek.elpmobile.smartlearning.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings (the user centre's gear): the bound third-party accounts, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ShellTestSupport {

    private SettingActivity openSettings() throws Exception {
        SettingActivity.start(host());
        final SettingActivity settings = open(SettingActivity.class, nextStarted());
        await("the bound accounts", settings.getWindow().getDecorView(), () -> texts(settings).contains("小明同学"));
        return settings;
    }

    /** Rows in the fixed order QQ, WeChat, Weibo; only the account that the stand-in binds shows its nickname. */
    @Test
    public void showsTheBoundThirdPartyAccount() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(3, ((android.widget.ListView) settings.findViewById(R.id.bind_list_view)).getAdapter().getCount());
        assertTrue(texts(settings), texts(settings).contains("QQ"));
    }

    /** Signing out asks first; on yes the user is forgotten and the login screen opens. */
    @Test
    public void signingOutClearsTheUserAndOpensTheLogin() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_user_exit).performClick();
        MessageBox.MessageDialog ask = (MessageBox.MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("您真的确定退出吗？"));
        ask.getRightButton().performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
