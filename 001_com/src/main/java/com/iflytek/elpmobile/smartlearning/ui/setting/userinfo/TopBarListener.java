package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Intent;

import com.iflytek.elpmobile.framework.helper.prefs.SettingUtil;
import com.iflytek.elpmobile.framework.ui.userbar.UserInfoTopBar;

/**
 * The user centre's top bar: the menu button opens the personal settings (and the tip on it is not
 * shown again), the avatar offers a new picture, back closes the screen.
 */
public class TopBarListener implements UserInfoTopBar.UserInfoTopBarListener {

    private final UserInfoMainActivity activity;

    public TopBarListener(UserInfoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuButtonClicked() {
        SettingUtil.setFlag("HAS_CLICK_USER_SETTING", true);
        activity.startActivity(new Intent(activity, UserInfoSettingActivity.class));
    }

    @Override
    public void onAvatarClicked() {
        activity.cropType = UserInfoMainActivity.MODE_DEFAULT;
        activity.showUploadDialog();
    }

    @Override
    public void onBackButtonClicked() {
        activity.onBackPressed();
    }
}
