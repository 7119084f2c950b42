// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;
import com.sobot.chat.listener.SobotLeaveMsgListener;

/**
 * Entry of the customer-service chat. There is no chat service here: starting a chat shows that
 * the service is unavailable, there are never unread messages, and the settings are only kept.
 */
public class SobotApi {

    private static HyperlinkListener hyperlinkListener;
    private static SobotLeaveMsgListener leaveMsgListener;
    private static SobotChatTitleDisplayMode titleDisplayMode = SobotChatTitleDisplayMode.Default;
    private static boolean channelOpen;

    public static void initSobotSDK(Context context, String appkey, String uid) {
    }

    public static void initSobotChannel(Context context) {
        channelOpen = true;
    }

    public static void initSobotChannel(Context context, String uid) {
        channelOpen = true;
    }

    public static void disSobotChannel(Context context) {
        channelOpen = false;
    }

    public static void startSobotChat(Context context, Information information) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void exitSobotChat(Context context) {
        channelOpen = false;
    }

    public static int getUnreadMsg(Context context) {
        return 0;
    }

    public static int getUnreadMsg(Context context, String uid) {
        return 0;
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }

    public static void hideHistoryMsg(Context context, long timeMillis) {
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text) {
        titleDisplayMode = mode;
    }

    public static void setCustomAdminHelloWord(Context context, String text) {
    }

    public static void setCustomRobotHelloWord(Context context, String text) {
    }

    public static void setCustomUserTipWord(Context context, String text) {
    }

    public static void setCustomAdminTipWord(Context context, String text) {
    }

    public static void setCustomAdminNonelineTitle(Context context, String text) {
    }

    public static void setCustomUserOutWord(Context context, String text) {
    }

    public static void setSobotLeaveMsgListener(SobotLeaveMsgListener listener) {
        leaveMsgListener = listener;
    }

    public static void setHyperlinkListener(HyperlinkListener listener) {
        hyperlinkListener = listener;
    }
}
