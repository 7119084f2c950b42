/*
 * Joins the TIC classroom for a room and updates the user's nickname and group name card from the
 * shared state in KDKTManager. The result of a join goes to KDKTClassroomView, and the time the
 * join took is logged on success and on failure. The results of the two profile updates are
 * ignored.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

import com.blankj.utilcode.util.LogUtils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

import java.util.HashMap;

public class KDKTClassroomPresenter {
    private KDKTClassroomView KDKTClassroomView;

    public KDKTClassroomPresenter(KDKTClassroomView KDKTClassroomView) {
        this.KDKTClassroomView = KDKTClassroomView;
    }

    /**
     * 进入房间
     */
    public void joinClassroom(final int roomId) {

        final long start = System.currentTimeMillis();
        // Every join uses the fixed role 1, and the room id doubles as the class id.
        TICClassroomOption option = new TICClassroomOption()
                .setClassId(roomId)
                .setRole(1);
        // start is taken before the call, so both callbacks log the full round trip in
        // milliseconds.
        TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                KDKTClassroomView.onJoinClassroomSuccess(roomId);
                LogUtils.e(new Object[]{"joinClassroom time:" + (System.currentTimeMillis() - start)});
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTClassroomView.onJoinClassroomFail(module, errCode, errMsg);
                LogUtils.e(new Object[]{"joinClassroom onError time---->:" + (System.currentTimeMillis() - start)});
            }
        });
    }

    public void modifySelfProfile() {
        HashMap<String, Object> profile = new HashMap<>();
        // The current user name is stored under the "Tag_Profile_IM_Nick" profile key.
        profile.put("Tag_Profile_IM_Nick", KDKTManager.getInstance().userName);//修改昵称

        // The group id is the room id written as a decimal string (room 1024 becomes "1024"), and
        // the member is the current userId. This request and the self-profile change below are
        // sent without waiting for each other.
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(KDKTManager.getInstance().roomId + "", KDKTManager.getInstance().userId);
        param.setNameCard(KDKTManager.getInstance().userName);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });

        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
