package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/** The "no friends yet" picture: opens the search for friends. */
public class NoFriendClickListener implements View.OnClickListener {
    private final Context context;

    public NoFriendClickListener(NoFriendView view, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, AddFriendsActivity.class));
    }
}
