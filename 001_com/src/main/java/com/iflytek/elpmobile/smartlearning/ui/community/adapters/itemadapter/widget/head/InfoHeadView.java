/*
 * Binds the author header of a thread item: the avatar, the name, a subtitle taken from the
 * author's extraData JSON, and a badge shown only for big-V authors. initView inflates the head
 * layout and wires clicks on the avatar and the name. updateView then fills those views from the
 * inherited mThreadInfo, so it depends on initView having run first. Threads already read are
 * drawn in grey. On a board page, tapping the avatar or the name logs event 1030 with the board's
 * id and name, then opens that user's personal homepage.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.head;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CircularImage;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.DefaultIconThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class InfoHeadView<T> extends DefaultIconThreadItemView implements View.OnClickListener {
    private CircularImage mHeadPortrait;
    private TextView mHeadName;
    private ImageView mBigV;
    private TextView mTimeOrAbstract;
    private Boolean mIsBigV;
    /**
     * Set by the caller; clicks on the avatar and name act only when it is true.
     */
    private boolean isBoard;
    /**
     * May be null, in which case the logged event carries an empty map.
     */
    private Board mBoard;

    /**
     * The thread item and callback go to the superclass; the flag and board are used only by
     * onClick.
     */
    public InfoHeadView(Context context, T threadInfo, PageCallback callback, boolean isBoard, Board board) {
        super(context, threadInfo, callback);
        this.isBoard = isBoard;
        this.mBoard = board;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_head_layout, this);
        mHeadPortrait = (CircularImage) findViewById(R.id.thread_list_item_head_portrait);
        mHeadName = (TextView) findViewById(R.id.thread_list_item_head_name);
        mBigV = (ImageView) findViewById(R.id.thread_list_item_head_bigV1);
        mTimeOrAbstract = (TextView) findViewById(R.id.thread_list_item_head_timeORabstract);

        mHeadPortrait.setOnClickListener(this);
        mHeadName.setOnClickListener(this);

    }

    @Override
    public void updateView() {
        // Read items use one grey for both texts, while unread items get a dark name and a lighter
        // subtitle.
        if (mThreadInfo.isIsRead()) {
            mHeadName.setTextColor(getResources().getColor(R.color.color_a5a9af));
            mTimeOrAbstract.setTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            mHeadName.setTextColor(getResources().getColor(R.color.color_262729));
            mTimeOrAbstract.setTextColor(getResources().getColor(R.color.color_c5c9ce));
        }
        mHeadName.setText(mThreadInfo.user.userName);
        com.iflytek.elpmobile.smartlearning.utils.ImageDisplay.displayImage(mThreadInfo.user.avatar, mHeadPortrait, -1, getBitmapOptions(), getBitmapOptions());
        // extraData is JSON. If it is null or its desc is empty, the subtitle text is cleared.
        ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(mThreadInfo.user.extraData);
        mTimeOrAbstract.setText("");
        mBigV.setVisibility(GONE);
        if (extraData != null) {
            if (!TextUtils.isEmpty(extraData.desc)) {
                mTimeOrAbstract.setText(extraData.desc);
            }
            mIsBigV = extraData.bigV;
            // The badge is hidden above and only made visible here for a big-V author.
            if (mIsBigV) {
                mBigV.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The avatar and the name share one branch.
        switch (v.getId()) {
            case R.id.thread_list_item_head_portrait:
            case R.id.thread_list_item_head_name:
                // Acts only when a context exists, the user id is non-empty and the view is on a
                // board page; otherwise the tap is ignored.
                if (getContext() != null && mThreadInfo.user != null &&
                        !TextUtils.isEmpty(mThreadInfo.user.userId) && isBoard) {
                    //圈子详情，点击头像/姓名
                    Map map = new HashMap();
                    if (mBoard != null) {
                        // Concatenating with an empty string turns a null id or name into the text
                        // "null" rather than a null value.
                        map.put("boardId", "" + mBoard.id);
                        map.put("boardName", "" + mBoard.boardName);
                    }
                    // The event is reported under the community module before the homepage opens.
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1030", map);

                    PersonalHomepageActivity.start(getContext(),
                            mThreadInfo.user.userId);
                }
                break;
        }
    }

}
