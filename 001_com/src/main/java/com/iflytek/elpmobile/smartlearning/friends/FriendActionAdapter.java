package com.iflytek.elpmobile.smartlearning.friends;

/** The classmates' row actions (AddFriendsActivity): the swipe menu sends the friend application. */
public class FriendActionAdapter implements FriendActionListener {
    private final AddFriendsActivity activity;

    public FriendActionAdapter(AddFriendsActivity activity) {
        this.activity = activity;
    }
}
