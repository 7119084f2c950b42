package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/** The add-friend guide bar (shown once, to a user who came from a PK): it goes away for good and the search for
 *  friends opens; the head's add icon comes back. */
public class AddFriendClickListener implements View.OnClickListener {
    private final FriendsActivity activity;

    public AddFriendClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtil.putBoolean("KEY_HAS_SHOW_ADD_FRIENDS_GUIDE", true);
        activity.addFriendLayout.setVisibility(View.GONE);
        activity.headView.setRightViewVisibility(View.VISIBLE);
        activity.startActivity(new Intent(activity, AddFriendsActivity.class));
    }
}
