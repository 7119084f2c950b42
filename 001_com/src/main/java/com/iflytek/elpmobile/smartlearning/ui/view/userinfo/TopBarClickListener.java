package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

/** Hands a tap on the user info bar to the bar's listener, by the view tapped. */
public class TopBarClickListener implements View.OnClickListener {
    private final UserInfoTopBar bar;

    public TopBarClickListener(UserInfoTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        TopBarListener listener = bar.listener;
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.user_info_top_bar_container) {
            listener.onContainerClick();
        } else if (id == R.id.user_info_top_bar_action) {
            listener.onActionClick();
        } else if (id == R.id.user_info_top_bar_avatar) {
            listener.onAvatarClick();
        } else if (id == R.id.user_info_top_bar_praise) {
            listener.onPraiseClick(bar.isPraised());
        } else if (id == R.id.user_info_top_bar_follow) {
            listener.onFollowClick();
        }
    }
}
