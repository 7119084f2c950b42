package com.iflytek.elpmobile.pocketplayer.helper;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.ticsdk.core.TICManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the student's classroom commands (mic requests, mic state, sign-in) to the teacher as
 * custom IM messages, in the same form as the commands the room receives: the command string in
 * the push ext and the element ext, and {errorCode, errorMessage, actionData} as element data.
 */
public class KDKTIMHelper {

    private static final String CMD_APPLY_FOR_MIC = "CMD$V1$APPLY_FOR_MIC";
    private static final String CMD_INVITE_MIC = "CMD$V1$INVITE_MIC";
    private static final String CMD_CHANGE_STUDENT_STATUS_MIC = "CMD$V1$CHANGE_STUDENT_STATUS_MIC";
    private static final String CMD_SIGNIN = "CMD$V1$SIGNIN";

    private static final KDKTIMHelper INSTANCE = new KDKTIMHelper();

    public static KDKTIMHelper getInstance() {
        return INSTANCE;
    }

    /** 申请连麦 */
    public void applyForMicOpen(String ownerId, TICManager.TICCallback<TIMMessage> callback) {
        Map<String, Object> data = actionData(CMD_APPLY_FOR_MIC);
        data.put("connection", true);
        send(ownerId, CMD_APPLY_FOR_MIC, data, callback);
    }

    /** 取消连麦申请 */
    public void applyForMicCancel(String ownerId, TICManager.TICCallback<TIMMessage> callback) {
        Map<String, Object> data = actionData(CMD_APPLY_FOR_MIC);
        data.put("connection", false);
        send(ownerId, CMD_APPLY_FOR_MIC, data, callback);
    }

    /** 拒绝老师的连麦邀请 */
    public void rejectInviteMic(String senderId) {
        Map<String, Object> data = actionData(CMD_INVITE_MIC);
        data.put("reject", true);
        send(senderId, CMD_INVITE_MIC, data, null);
    }

    /** 上报麦克风打开/关闭成功 */
    public void reportChangeMicSuccess(boolean enable, String ownerId) {
        Map<String, Object> data = actionData(CMD_CHANGE_STUDENT_STATUS_MIC);
        data.put("linked", enable);
        send(ownerId, CMD_CHANGE_STUDENT_STATUS_MIC, data, null);
    }

    /** 签到 */
    public void applyForSignReport(String ownerId) {
        send(ownerId, CMD_SIGNIN, actionData(CMD_SIGNIN), null);
    }

    private static Map<String, Object> actionData(String command) {
        Map<String, Object> data = new HashMap<>();
        data.put("ext", command);
        return data;
    }

    private static void send(String userId, String command, Map<String, Object> actionData,
                             final TICManager.TICCallback<TIMMessage> callback) {
        KDKTCommandObject<Map<String, Object>> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("success");
        commandObject.setActionData(actionData);

        TIMMessage message = new TIMMessage();
        TIMMessageOfflinePushSettings pushSettings = new TIMMessageOfflinePushSettings();
        pushSettings.setExt(command.getBytes());
        message.setOfflinePushSettings(pushSettings);
        TIMCustomElem element = new TIMCustomElem();
        element.setData(new Gson().toJson(commandObject).getBytes());
        element.setExt(pushSettings.getExt());
        message.addElement(element);

        TICManager.getInstance().sendMessage(userId, message, new TICManager.TICCallback<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(module, errCode, errMsg);
                }
            }
        });
    }
}
