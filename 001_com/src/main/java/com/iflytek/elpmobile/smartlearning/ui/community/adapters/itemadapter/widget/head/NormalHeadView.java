/*
 * Binds the author header of a thread item in the same way as InfoHeadView, with two differences.
 * The subtitle shows when the thread was created, relative to the app's current time, and this
 * class never changes the big-V badge. initView inflates the head layout and wires clicks on the
 * avatar and the name, and updateView fills those views from the inherited mThreadInfo on each
 * bind. On a board page, a tap on the avatar or the name logs event 1030 with board details and
 * opens the author's personal homepage.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.head;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CircularImage;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.DefaultIconThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class NormalHeadView<T> extends DefaultIconThreadItemView implements View.OnClickListener {
    private CircularImage headPortrait;
    private TextView headName;
    private ImageView bigVBadge;
    private TextView timeOrAbstract;
    /**
     * Gates the clicks on the avatar and the name.
     */
    private boolean isBoard;
    /**
     * May be null, in which case the logged event carries an empty map.
     */
    private Board board;

    public NormalHeadView(Context context, T threadInfo, PageCallback callback, boolean isBoard, Board board) {
        super(context, threadInfo, callback);
        this.isBoard = isBoard;
        this.board = board;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_head_layout, this);
        headPortrait = (CircularImage) findViewById(R.id.thread_list_item_head_portrait);
        headName = (TextView) findViewById(R.id.thread_list_item_head_name);
        bigVBadge = (ImageView) findViewById(R.id.thread_list_item_head_bigV1);
        timeOrAbstract = (TextView) findViewById(R.id.thread_list_item_head_timeORabstract);

        headPortrait.setOnClickListener(this);
        headName.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // Read threads grey out both texts, while unread ones use a dark name and a lighter
        // subtitle.
        if (mThreadInfo.isIsRead()) {
            headName.setTextColor(getResources().getColor(R.color.color_a5a9af));
            timeOrAbstract.setTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            headName.setTextColor(getResources().getColor(R.color.color_262729));
            timeOrAbstract.setTextColor(getResources().getColor(R.color.color_c5c9ce));
        }
        headName.setText(mThreadInfo.user.userName);
        com.iflytek.elpmobile.smartlearning.utils.ImageDisplay.displayImage(mThreadInfo.user.avatar,
                headPortrait, -1, getBitmapOptions(), getBitmapOptions());
        // The subtitle is createTime formatted relative to AppInfo.getCurrTime(). It is recomputed
        // only when updateView runs, so it does not update on its own.
        timeOrAbstract.setText(
                DateTimeUtils.formatTimeRelativeTo(AppInfo.getCurrTime(), mThreadInfo.createTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.thread_list_item_head_portrait:
            case R.id.thread_list_item_head_name:
                // Ignored unless a context exists, the author has a non-empty user id and isBoard
                // is true.
                if (getContext() != null && mThreadInfo.user != null &&
                        !TextUtils.isEmpty(mThreadInfo.user.userId) && isBoard) {
                    // Both values are sent as strings, so a null board name becomes "null".
                    Map map = new HashMap();
                    if (board != null) {
                        map.put("boardId", "" + board.id);
                        map.put("boardName", "" + board.boardName);
                    }
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1030", map);
                    // Opens the author's homepage after the event is logged.
                    PersonalHomepageActivity.start(getContext(),
                            mThreadInfo.user.userId);
                }
                break;
        }
    }


}
