package com.iflytek.elpmobile.smartlearning.friends;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import java.util.ArrayList;

/**
 * The student's friends: sorted by the pinyin of their names, with a letter row where the first letter changes.
 */
public class FriendsLoadCallback implements NetworkCallback {
    private final FriendsActivity activity;

    public FriendsLoadCallback(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        FriendsActivity.closeLoadingDialog(activity);
        FriendsActivity.showLoadFailed(activity);
    }

    @Override
    public void onSuccess(Object result) {
        FriendsActivity.closeLoadingDialog(activity);
        ArrayList<Friend> friends = FriendsParser.parse(String.valueOf(result));
        activity.friends.clear();
        activity.friends.addAll(friends);
        FriendsActivity.addListSeparator(activity.friends);
        activity.adapter.notifyDataSetChanged();
        FriendsActivity.showEmptyView(activity, activity.friends.isEmpty());
    }
}
