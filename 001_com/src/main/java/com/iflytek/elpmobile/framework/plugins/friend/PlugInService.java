package com.iflytek.elpmobile.framework.plugins.friend;

// Written from its callers.
public class PlugInService {

    public void showFriendRequests(com.iflytek.elpmobile.paper.guess.GuessGradeActivity arg0) {
    }

    public void startFriendActivity(android.content.Context arg0, android.content.Intent arg1) {
    }
}
