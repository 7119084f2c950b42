// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

/** Events of a live room. */
public interface OnPlayListener {
    void onJoin(int result);
    void onLeave(int reason);
    void onErr(int errCode);
    void onReconnecting();
    void onCaching(boolean start);
    void onAudioLevel(int level);
    void onCameraNotify(int notify);
    void onMicNotify(int notify);
    void onInvite(int type, boolean open);
    void onDocSwitch(int docId, String docName);
    void onPageSize(int docId, int width, int height);
    void onFileShare(int state, String info, String name);
    void onFileShareDl(int progress, String info, String name);
    void onGetUserInfo(UserInfo[] users);
    void onUserJoin(UserInfo user);
    void onUserLeave(UserInfo user);
    void onUserUpdate(UserInfo user);
    void onGotoPay(PayInfo payInfo);
    void onIdcList(List<PingEntity> list);
    void onLiveInfo(LiveInfo liveInfo);
    void onLiveText(String text, String sender);
    void onLottery(int type, String desc);
    void onModuleFocus(int moduleType);
    void onPublicMsg(BroadCastMsg msg);
    void onPublish(boolean publish);
    void onRedBagTip(RewardResult result);
    void onRewordEnable(boolean enable, boolean mallVisible);
    void onRollcall(int seconds);
    void onRosterTotal(int total);
    void onScreenStatus(boolean screenShare);
    void onSubject(String subject);
    void onThirdVote(String json);
    void onVideoBegin();
    void onVideoEnd();
    void onVideoDataNotify();
    void onVideoSize(int width, int height, boolean vertical);
}
