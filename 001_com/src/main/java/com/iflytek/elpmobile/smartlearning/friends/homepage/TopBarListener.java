package com.iflytek.elpmobile.smartlearning.friends.homepage;

import com.iflytek.elpmobile.smartlearning.ui.view.userinfo.TopBarListener;

public class TopBarListener extends TopBarListener {
    public TopBarListener(FriendHomepageActivity arg0) {
    }
}
