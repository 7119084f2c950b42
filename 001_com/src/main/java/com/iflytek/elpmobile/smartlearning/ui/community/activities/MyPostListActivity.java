/*
 * Lists the user's own posts by hosting a single PostListFragment in the activity's content area.
 * The static launch method starts it for a result with the board in the intent and does nothing
 * when the board is null. The fragment is created in onCreateActivity, and the message and
 * activity-result callbacks that follow pass everything on to it. When the activity is destroyed,
 * it asks the community service to refresh its posts.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.ui.community.fragments.PostListFragment;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

/**
 * 我的帖子
 */
public class MyPostListActivity extends BaseFragmentActivity {

    private PostListFragment fragment;

    static public void launch(Activity activity, Board board) {
        if (board == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("board", board);
        i.setClass(activity, MyPostListActivity.class);
        // It is started for a result with request code 0, so the calling activity receives its
        // result in its own onActivityResult.
        activity.startActivityForResult(i, 0);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Messages go to the fragment created in initFragment, so this relies on onCreateActivity
        // having run first.
        fragment.handleMessage(msg);
        return false;
    }

    @Override
    public void onCreateActivity(Bundle paramBundle) {
        initFragment();
    }

    private void initFragment() {
        fragment = (PostListFragment) Fragment.instantiate(this, PostListFragment.class.getName());
        FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the root of the window, so the fragment takes up the whole
        // screen and needs no layout of its own.
        localFragmentTransaction.add(android.R.id.content, fragment);
        localFragmentTransaction.commit();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Leaving this screen triggers a post refresh in the community service with the arguments
        // false and 0.
        ServiceFactory.getInstance().getCommunityService().refreshPosts(false,0);
    }

    @Override
    public void onFragmentMessage(int what, Object... args) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment so that screens it starts can report back to it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
