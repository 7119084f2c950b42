package com.iflytek.elpmobile.smartlearning.friends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.smartlearning.friends.homepage.FriendHomepageActivity;

/** A friend's row: picked as the rival when the screen was opened from a PK (the friend goes back as
 *  "INTENT_FRIEND"), otherwise the friend's homepage opens; letter rows do nothing. */
public class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final FriendsActivity activity;

    public FriendItemClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.friends.size()
                || !Friend.FRIEND.equals(activity.friends.get(position).mUserRelationType)) {
            return;
        }
        Friend friend = activity.friends.get(position);
        if (activity.fromPk) {
            Intent result = new Intent();
            result.putExtra("INTENT_FRIEND", friend);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            FriendHomepageActivity.start(activity, friend);
        }
    }
}
