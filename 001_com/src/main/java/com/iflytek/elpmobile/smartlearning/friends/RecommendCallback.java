package com.iflytek.elpmobile.smartlearning.friends;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import java.util.ArrayList;

/**
 * The classmates to add as friends: sorted by the pinyin of their names with letter rows; a hint when the class has
 * no one else or all are friends already.
 */
public class RecommendCallback implements NetworkCallback {
    private final AddFriendsActivity activity;

    public RecommendCallback(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        AddFriendsActivity.dismissLoading(activity);
        AddFriendsActivity.showNetworkError(activity);
    }

    @Override
    public void onSuccess(Object result) {
        AddFriendsActivity.dismissLoading(activity);
        ArrayList<Friend> classmates = FriendsParser.parse(String.valueOf(result));
        if (classmates.isEmpty()) {
            AddFriendsActivity.showNoClassmates(activity);
            return;
        }
        ArrayList<Friend> others = new ArrayList<Friend>();
        for (Friend classmate : classmates) {
            if (!Friend.FRIEND.equals(classmate.mUserRelationType)) {
                others.add(classmate);
            }
        }
        activity.friends.clear();
        activity.friends.addAll(others);
        AddFriendsActivity.addListSeparator(activity.friends);
        activity.adapter.notifyDataSetChanged();
        AddFriendsActivity.showAllFriendsHint(activity, others.isEmpty());
    }
}
