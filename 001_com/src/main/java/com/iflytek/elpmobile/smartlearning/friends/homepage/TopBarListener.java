package com.iflytek.elpmobile.smartlearning.friends.homepage;


/** The friend homepage's top bar. */
public class TopBarListener extends com.iflytek.elpmobile.smartlearning.ui.view.userinfo.TopBarListener {
    private final FriendHomepageActivity activity;

    public TopBarListener(FriendHomepageActivity activity) {
        this.activity = activity;
    }
}
