// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

/**
 * Live room player. No live service is reachable here: join reports "connection to the server
 * failed" (10) to the listener, and every task reports failure.
 */
public class Player {

    /** onJoin result: the connection to the server failed. */
    public static final int JOIN_CONNECT_SERVER_FAILED = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private OnVoteListener voteListener;
    private UserInfo selfInfo;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        this.playListener = listener;
        if (param != null) {
            selfInfo = new UserInfo(param.getUserId(), param.getNickName(), 0);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onJoin(JOIN_CONNECT_SERVER_FAILED);
                }
            }
        });
    }

    public void leave() {
        playListener = null;
    }

    public void release(Context context) {
        playListener = null;
        chatListener = null;
        voteListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void audioSet(boolean mute) {
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setGSChatView(View view) {
    }

    public void setGSVoteView(View view) {
    }

    public void setOnChatListener(OnChatListener listener) {
        this.chatListener = listener;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.voteListener = listener;
    }

    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    /** Name of the current server line; none without a connection. */
    public String getCurIdc() {
        return null;
    }

    /** Chat text as it would be shown; the stand-in filters nothing. */
    public String textFilter(String text) {
        return text;
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        fail(ret);
    }

    public void rollCallAck(boolean ack, OnTaskRet ret) {
        fail(ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        fail(ret);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        fail(ret);
    }

    public void handUp(boolean up, OnTaskRet ret) {
        fail(ret);
    }

    public void setIdcId(String idcId, OnTaskRet ret) {
        fail(ret);
    }

    public void voteSubmit(final VotePlayerGroup group) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (voteListener != null) {
                    voteListener.onVoteSubmitRet(-1);
                }
            }
        });
    }

    private void fail(final OnTaskRet ret) {
        if (ret == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(false, -1, "not connected");
            }
        });
    }
}
