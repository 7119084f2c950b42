/*
 * Opens the thread list for one notify tag. start reports a community analytics event carrying the
 * tag and passes a ThreadInfo as a Serializable extra. The base-class hooks then read it back,
 * title the screen with the tag, and build a Board whose id is the thread's cagelogId.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题帖子列表
 *
 */
public class TagPostActivity extends PostListBaseActivity {

    /**
     * boardInfo must be non-null, because its notifyTag is read for the analytics map before the
     * intent is built.
     */
    public static void start(Context activity, ThreadInfo boardInfo) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("tag", boardInfo.notifyTag);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1010", data);
        Intent i = new Intent(activity, TagPostActivity.class);
        i.putExtra(KEY_TAG_POST, boardInfo);
        activity.startActivity(i);
    }

    @Override
    void loadExtras() {
        if (getIntent().getSerializableExtra(KEY_TAG_POST) != null) {
            threadInfo = (ThreadInfo) getIntent().getSerializableExtra(KEY_TAG_POST);
        }
        // finish() only schedules closing, so the base class still runs the remaining hooks.
        // setupTitle and initBoard therefore guard against a null threadInfo.
        if (threadInfo == null) {
            finish();
        }

    }

    @Override
    void setupTitle() {
        if (threadInfo != null && !TextUtils.isEmpty(threadInfo.notifyTag)) {
            titleView.setText(threadInfo.notifyTag);
        }
    }

    @Override
    void initBoard() {
        // Builds a Board that carries only an id, taken from cagelogId; for example, 35 becomes
        // "35". A non-null board makes bindThreadList take its board branch.
        if (board == null) {
            if (threadInfo != null) {
                board = new Board();
                board.id = threadInfo.cagelogId + "";
            }
        }
    }

    @Override
    void afterInit() {

    }

}
