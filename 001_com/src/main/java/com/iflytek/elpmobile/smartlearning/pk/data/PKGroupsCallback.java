package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * Result of loading the PKs the user was challenged to.
 */
public interface PKGroupsCallback {

    void onRivalGroupsLoaded(PKStateGroups pkGroups);

    void onRivalGroupsFailed();
}
