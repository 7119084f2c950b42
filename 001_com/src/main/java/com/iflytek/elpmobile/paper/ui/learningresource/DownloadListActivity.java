/*
 * Opens a full-screen activity that hosts one EnhanceVolumeDownloadFragment in the content area.
 * The activity passes its intent extras to that fragment as arguments and forwards every framework
 * message to it. initFragment reuses a fragment the system restored, so the content area holds a
 * single instance. Back simply finishes the activity.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeDownloadFragment;

public class DownloadListActivity extends BaseFragmentActivity {
    EnhanceVolumeDownloadFragment downloadFragment;

    @Override
    public boolean onMessage(Message message) {
        // Every message goes to the fragment, which is assigned in onCreateActivity. The method
        // always returns false.
        downloadFragment.onMessageMsg(message);
        return false;
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        initFragment();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    private void initFragment() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EnhanceVolumeDownloadFragment) {
            // Reuse the fragment the system restored, so only one instance exists.
            downloadFragment = (EnhanceVolumeDownloadFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        downloadFragment = new EnhanceVolumeDownloadFragment();
        // A new fragment gets the intent extras as its arguments. With no intent, it starts
        // without arguments.
        if (getIntent() != null) {
            downloadFragment.setArguments(getIntent().getExtras());
        }
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction fragTrans = fragManager.beginTransaction();

        fragTrans.add(android.R.id.content, downloadFragment);
        fragTrans.commit();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity, without going through the base back handling.
        finish();
    }

}
