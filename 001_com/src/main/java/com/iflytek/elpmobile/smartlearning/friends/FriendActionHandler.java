package com.iflytek.elpmobile.smartlearning.friends;

/** The friend list's row actions (FriendsActivity): its rows are friends, whom the swipe menu deletes. */
public class FriendActionHandler implements FriendActionListener {
    private final FriendsActivity activity;

    public FriendActionHandler(FriendsActivity activity) {
        this.activity = activity;
    }
}
