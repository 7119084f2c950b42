package com.iflytek.elpmobile.smartlearning.friends.homepage;


public class TopBarListener extends com.iflytek.elpmobile.smartlearning.ui.view.userinfo.TopBarListener {
    public TopBarListener(FriendHomepageActivity arg0) {
    }
}
