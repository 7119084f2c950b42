package com.iflytek.elpmobile.smartlearning.friends;

import android.widget.AdapterView;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.friends.homepage.FriendHomepageActivity;

/** A classmate's row opens the classmate's homepage; letter rows do nothing. */
public class ItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final AddFriendsActivity activity;

    public ItemClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // only rows are listened to (onItemClick)
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.friends.size()
                || Friend.LIST_LETTER_SEPARATOR.equals(activity.friends.get(position).mUserRelationType)) {
            return;
        }
        FriendHomepageActivity.start(activity, activity.friends.get(position));
    }
}
