/*
 * A broadcast receiver tied to one AddFriendsActivity: every broadcast it receives reloads the
 * recommended friends, ignoring the intent's action and extras. The activity registers it in
 * onCreate and unregisters it in onDestroy.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AddFriendsActivity$JPushReceiver extends BroadcastReceiver {
    final AddFriendsActivity activity;

    public AddFriendsActivity$JPushReceiver(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Log.i("AddFriendsActivity", "JPushReceiver | onReceive.");
        activity.loadRecommendedFriends();
    }
}
