package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * Result of loading the PKs the user started.
 */
public interface PKMergeCallback {

    void onSelfGroupsLoaded(PKStateGroups pkGroups);

    void onSelfGroupsFailed();
}
