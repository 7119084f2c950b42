package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NewReplysInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NewReplysListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.RingReply;

/**
 * The new replies to the user's talk posts, one line each (who: what); the screen is told of them
 * so it can offer to answer the first.
 */
public class ReplyListView extends ReplyView {

    private final NewReplysListener listener;
    private final LinearLayout rows;

    public ReplyListView(Context context, AttributeSet attrs, NewReplysListener listener) {
        super(context, attrs);
        this.listener = listener;
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reload();
    }

    /** Loads the new replies again. */
    public void reload() {
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.getNewReplys(UserInfo.getInstanceToken(), new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                NewReplysInfo info;
                try {
                    info = new Gson().fromJson(String.valueOf(result), NewReplysInfo.class);
                } catch (Exception e) {
                    info = null;
                }
                show(info);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                show(null);
            }
        });
    }

    private void show(NewReplysInfo info) {
        rows.removeAllViews();
        if (info == null || info.getRingReplys() == null || info.getRingReplys().isEmpty()) {
            TextView empty = row("暂无新消息");
            empty.setTextColor(Color.parseColor("#999999"));
            rows.addView(empty);
            return;
        }
        for (RingReply reply : info.getRingReplys()) {
            rows.addView(row(reply.getNickname() + "：" + reply.getContent()));
        }
        if (listener != null) {
            listener.onNewReplys(info);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#333333"));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
