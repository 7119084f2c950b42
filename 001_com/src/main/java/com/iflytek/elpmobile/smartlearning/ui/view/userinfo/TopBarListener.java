package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

/**
 * What the user info bar's taps ask of its screen (UserInfoTopBar.setListener): a screen's listener overrides the
 * taps its bar offers; the others are left alone.
 */
public class TopBarListener {

    /** The bar's title area. */
    public void onContainerClick() {
    }

    /** The bar's action button. */
    public void onActionClick() {
    }

    /** The user's avatar. */
    public void onAvatarClick() {
    }

    /** The praise button; whether the user is praised already. */
    public void onPraiseClick(boolean praised) {
    }

    /** The follow button. */
    public void onFollowClick() {
    }
}
