/*
 * Lists the states a download can be in and converts a stored ordinal back into one of them.
 */
package com.iflytek.elpmobile.zhijiaofu.filedownload.state;

public class FileDownloadState {

    public enum state {
        init,                       // 初始化状态
        downloading,                // 下载中
        success,                    // 下载成功
        failed,                     // 下载失败
        pause;                      // 暂停
    };

    /**
     * Linear search by ordinal; any index outside 0 to 4 falls back to init. For example, 3 gives
     * failed and 7 gives init.
     */
    public static state obtainState(int index) {
        state localState = state.init;
        for (state item : state.values()) {
            if (index == item.ordinal()) {
                localState = item;
                break;
            }
        }
        return localState;
    }
}
