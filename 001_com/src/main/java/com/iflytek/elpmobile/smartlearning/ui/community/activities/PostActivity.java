/*
 * Hosts PostFragment, where the user writes a post for one board. The three static starters each
 * do nothing when the board id is empty. Otherwise they report the same community analytics event
 * with the board id, then open this activity for a result with request code 0. The extras grow
 * with each starter: boardId, then isNeedTitle, then info. onCreateActivity attaches the fragment,
 * and the back key and activity results go on to it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.fragments.PostFragment;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.HashMap;
import java.util.Map;

public class PostActivity extends BaseFragmentActivity {
    /**
     * Set in initFragment. onActivityResult and onBackPressed use it without a null check, so it
     * must be set before they run.
     */
    private PostFragment fragment;

    public static void startPost(Activity activity, String boardModuleId) {
        // A null or empty board id returns before any logging, so no event is reported for
        // launches that never happen.
        if (TextUtils.isEmpty(boardModuleId)) return;

        Map<String, String> extras = new HashMap<String, String>();
        extras.put("boardId", boardModuleId);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1016", extras);

        Intent toPostIntent = new Intent();
        toPostIntent.setClass(activity, PostActivity.class);
        toPostIntent.putExtra("boardId", boardModuleId);
        // The caller receives request code 0 in its own onActivityResult when the post screen
        // closes.
        activity.startActivityForResult(toPostIntent, 0);
    }

    public static void startPostWithTitle(Activity activity, String boardModuleId, boolean isDefaultBoard) {
        if (TextUtils.isEmpty(boardModuleId)) return;

        Map<String, String> extras = new HashMap<String, String>();
        extras.put("boardId", boardModuleId);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1016", extras);

        Intent toPostIntent = new Intent();
        toPostIntent.setClass(activity, PostActivity.class);
        toPostIntent.putExtra("boardId", boardModuleId);
        // The isDefaultBoard argument is stored under the key isNeedTitle.
        toPostIntent.putExtra("isNeedTitle", isDefaultBoard);
        activity.startActivityForResult(toPostIntent, 0);
    }

    public static void startPostWithThread(Activity activity, String boardModuleId, boolean isDefaultBoard, ThreadInfo threadInfo) {
        if (TextUtils.isEmpty(boardModuleId)) return;

        Map<String, String> extras = new HashMap<String, String>();
        extras.put("boardId", boardModuleId);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1016", extras);

        Intent toPostIntent = new Intent();
        toPostIntent.setClass(activity, PostActivity.class);
        toPostIntent.putExtra("boardId", boardModuleId);
        toPostIntent.putExtra("isNeedTitle", isDefaultBoard);
        // The ThreadInfo travels as an intent extra, so it must be a type that Intent.putExtra
        // accepts, such as Parcelable or Serializable.
        toPostIntent.putExtra("info", threadInfo);
        activity.startActivityForResult(toPostIntent, 0);
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false for every message and handles none of them.
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        initFragment();
    }

    private void initFragment() {
        // Reuses a restored fragment, else creates a new one and adds it over android.R.id.content.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager has already restored the fragment, and
        // reusing it keeps a second PostFragment from being added on top.
        Fragment existing = fragmentManager.findFragmentById(android.R.id.content);
        if (existing instanceof PostFragment) {
            fragment = (PostFragment) existing;
            return;
        }
        // Instantiated with no argument bundle.
        fragment = (PostFragment) Fragment.instantiate(this, PostFragment.class.getName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, fragment);
        // commit is asynchronous, but the field is assigned before the transaction runs, so later
        // callbacks can rely on it.
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment whatever the request code, after the base class
        // has handled it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the fragment's
        // confirmExit closes it.
        fragment.confirmExit();
    }
}
