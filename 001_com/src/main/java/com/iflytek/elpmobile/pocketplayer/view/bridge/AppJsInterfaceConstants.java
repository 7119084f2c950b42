/*
 * Holds the web bridge's action names as string constants, each described in its own comment; the
 * class has no behavior.
 */
package com.iflytek.elpmobile.pocketplayer.view.bridge;

public final class AppJsInterfaceConstants {

    /** 更新时间 **/
    public static final String UPDATE_TIME = "update_time";

    /** html页面加载完成通知App **/
    public static final String LOADING_FINISH = "loading_finish";

    /** 答题成功 **/
    public static final String ANSWER_SUCCESS = "answer_success";

    /** App-关闭弹窗* */
    public static final String CLOSE_DIALOG = "close_dialog";

}
