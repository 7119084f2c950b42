/*
 * Wraps the SobotApi customer-chat library in a chainable builder plus static pass-through
 * helpers. An instance holds one Information object that the constructor seeds with the app key.
 * Each with... method writes settings into that object and returns this, and startChat hands the
 * collected object to SobotApi, so those calls must come before startChat to take effect.
 * withTitleDisplayMode is the exception: it configures SobotApi directly. The static methods each
 * forward one call to SobotApi with the given Context, except registerUnreadReceiver, which
 * registers a broadcast receiver on that Context.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotLeaveMsgListener;
import com.sobot.chat.utils.ToastUtil;

import java.util.HashMap;

/**
 * 简化Sobot sdk的API调用
 */
public class SobotApiHelper {

    /**
     * Session settings collected by the with... methods and passed unchanged to SobotApi in
     * startChat; one object per helper instance.
     */
    private Information chatInfo;
    /**
     * Used both by withTitleDisplayMode and by startChat, so it must still be valid when the chat
     * is started.
     */
    private Context context;

    private static final String APP_KEY = "YOUR_SOBOT_APP_KEY";

    /**
     * 构造函数，创建Sobot必要参数
     *
     * @param context 该方法创建的上下文，通常为Fragment或Activity
     */
    public SobotApiHelper(Context context) {
        this.context = context;
        chatInfo = new Information();
        chatInfo.setAppkey(APP_KEY);
    }

    /**
     * 加载用户信息
     */
    public SobotApiHelper withUserInfo() {
        try {
            // If the user id cannot be read, the UserInfoException skips both the uid and the
            // custom-info map, but the chain still continues because this is returned.
            chatInfo.setUid(CommonUserInfo.getInstance().getUserId());
            HashMap<String, String> customInfo = new HashMap<String, String>();
            chatInfo.setCustomInfo(customInfo);
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 加载自定义标题图
     */
    public SobotApiHelper withTitleImage() {
        // 设置标题图ID
        chatInfo.setTitleImgId(com.iflytek.elpmobile.R.drawable.chat_title_image);
        // 设置标题背景颜色
        chatInfo.setColor("");
        return this;
    }

    /**
     * 设置聊天界面标题栏显示样式，mode为空时使用默认样式
     *
     * @param mode
     * @param customText
     */
    public SobotApiHelper withTitleDisplayMode(SobotChatTitleDisplayMode mode, String customText) {
        if (mode == null) {
            mode = SobotChatTitleDisplayMode.Default;
        }
        // Applied at once through SobotApi with the stored context rather than kept in chatInfo,
        // so it does not travel inside the Information object.
        SobotApi.setChatTitleDisplayMode(context, mode, customText);
        return this;
    }

    /**
     * 设置默认的会话参数
     */
    public SobotApiHelper withDefaultSettings() {
        // Overwrites these four fields without checks, so any value set for them earlier in the
        // chain is replaced.
        chatInfo.setArtificialIntelligence(false);
        chatInfo.setArtificialIntelligenceNum(2);
        chatInfo.setUseVoice(true);
        chatInfo.setInitModeType(-1);
        return this;
    }

    /**
     * 设置机器人Code
     */
    public SobotApiHelper withRobotCode() {
        chatInfo.setRobotCode("your robot code");
        return this;
    }

    /**
     * 转接指定客服，id为空时不转接
     *
     * @param receptionistId 客服id
     */
    public SobotApiHelper withReceptionist(String receptionistId) {
        // A null or empty id leaves the transfer flag and receptionist id as they were; e.g.
        // withReceptionist("42") followed by withReceptionist("") still transfers to 42.
        if (!TextUtils.isEmpty(receptionistId)) {
            chatInfo.setTranReceptionistFlag(1);
            chatInfo.setReceptionistId(receptionistId);
        }
        return this;
    }

    /**
     * 设置聊天界面是否显示满意度
     *
     * @param isShown true: 显示
     */
    public SobotApiHelper withSatisfactionShown(boolean isShown) {
        chatInfo.setShowSatisfaction(isShown);
        return this;
    }

    /**
     * 启动聊天
     */
    public void startChat() {
        // Uses whatever chatInfo holds at this moment; fields no with... call set keep the
        // Information object's own defaults, apart from the app key set in the constructor.
        SobotApi.startSobotChat(context, chatInfo);
    }

    /**
     * 初始化客服渠道
     */
    public static void initChannel(Context context) {
        SobotApi.initSobotChannel(context);
    }

    /**
     * 暂停接收客服信息
     */
    public static void disableChannel(Context context) {
        SobotApi.disSobotChannel(context);
    }

    /**
     * 消息未读数广播
     *
     * @param receiver 接收未读数广播的接收器
     */
    public static void registerUnreadReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        // The receiver is registered on the given context, so unregistering it must use that same
        // context.
        context.registerReceiver(receiver, filter);
    }

    /**
     * 获取未读消息数量
     */
    public static int getUnreadCount(Context context) {
        return SobotApi.getUnreadMsg(context);
    }

    /**
     * 通知消息是否开启,动态设置SDK消息通知功能是否开启
     *
     * @param context
     * @param flag       是否开启
     * @param smallIcon  A resource ID in the application's package of the drawable to use. int smallIcon, (小图标)
     * @param largeIcon  A resource ID in the application's package of the drawable to use. int largeIcon,(大图标)
     */
    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        SobotApi.setNotificationFlag(context, flag, smallIcon, largeIcon);
    }

    /**
     * 隐藏指定时间之前的历史会话记录
     */
    public static void hideHistoryMsg(Context context, long time) {
        SobotApi.hideHistoryMsg(context, time);
    }

    /**
     * 评价完成后是否退出SDK
     */
    public static void setEvaluationExit(Context context, boolean flag) {
        SobotApi.setEvaluationCompletedExit(context, flag);
    }

    /**
     * 留言监听器
     */
    public static void setLeaveMsgListener(Context context) {
        SobotApi.setSobotLeaveMsgListener(new SobotLeaveMsgListener() {
            @Override
            public void onLeaveMsg() {

                // The anonymous listener captures the context passed to this method and shows its
                // toast with it each time onLeaveMsg fires.
                ToastUtil.showToast(context, "在这⾥实现⽅法，跳转页⾯");
            }
        });
    }

    /**
     * 设置自定义文字
     */
    public static void setCustomWords(Context context) {
        // 自定义欢迎语
        SobotApi.setCustomAdminHelloWord(context, "⾃定义客服欢迎语");
        SobotApi.setCustomRobotHelloWord(context, "⾃定义机器⼈欢迎语");
        //自定义用户和客服超时提示语
        SobotApi.setCustomUserTipWord(context, "⾃定义⽤户超时提⽰语");
        SobotApi.setCustomAdminTipWord(context, "⾃定义客服超时提⽰语");
        //自定义客服不在线的文字
        SobotApi.setCustomAdminNonelineTitle(context, " ⾃定义客服不在线的说辞");
        //自定义用户超时下线提示语
        SobotApi.setCustomUserOutWord(context, " ⾃定义⽤户超时下线提⽰语");
    }

    /**
     * Static like the channel helpers, so a chat can be closed without keeping the helper instance
     * that started it.
     */
    public static void exitChat(Context context) {
        SobotApi.exitSobotChat(context);
    }
}
