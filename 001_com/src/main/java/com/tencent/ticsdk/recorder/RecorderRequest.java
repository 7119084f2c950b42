/*
 * Builds recording-control messages to send over the instant-messaging channel. A request is
 * created with one of the TYPE_ codes and may be given a timestamp or a show-content source.
 * buildTIMMessage then wraps a JSON payload in a custom element tagged with its own ext bytes, and
 * attaches offline-push settings that carry a second ext tag. The JSON always holds the type and
 * the current AV SDK time; a source-switch request adds show_content, and every other type adds
 * time_line.
 */
package com.tencent.ticsdk.recorder;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.boardsdk.log.Logger;
import com.tencent.ticsdk.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderRequest {

    /**
     * 录制 -> 同步时间戳
     */
    public static final int TYPE_RECORD_TIME_SYNC    = 1003;

    /**
     * 录制 -> 开始录制
     */
    public static final int TYPE_START_RECORD        = 1008;
    /**
     * 录制 -> 停止录制
     */
    public static final int TYPE_STOP_RECORD         = 1009;
    /**
     * 录制 -> 录制源切换
     */
    public static final int TYPE_RECORD_SRC_SWITCH   = 1012;

    /**
     * {@link #TYPE_RECORD_SRC_SWITCH}
     * 以白板为录制源
     */
    public static final int RECORD_SRC_TYPE_WHITEBOARD = 0;
    /**
     * {@link #TYPE_RECORD_SRC_SWITCH}
     * 以屏幕为录制源
     */
    public static final int RECORD_SRC_TYPE_SCREEN     = 1;
    /**
     * {@link #TYPE_RECORD_SRC_SWITCH}
     * 以播放器为录制源
     */
    public static final int RECORD_SRC_TYPE_PLAY_VIDEO = 2;


    /**
     * Selects which extra field buildJsonString writes.
     */
    private int type;
    /**
     * Stays 0 unless setTimestamp is called, so such a request sends time_line 0.
     */
    private long timestamp;
    private int showContent;

    public RecorderRequest(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        // Zero means now: setTimestamp(0) stores the current wall-clock milliseconds, while any
        // other value, negative ones included, is kept as given.
        this.timestamp = timestamp == 0 ? System.currentTimeMillis() : timestamp;
    }

    /**
     * Returns this for chaining, unlike setTimestamp. The value is only read for
     * TYPE_RECORD_SRC_SWITCH and is one of the RECORD_SRC_TYPE_ values 0, 1 or 2.
     */
    public RecorderRequest setShowContent(int showContent) {
        this.showContent = showContent;
        return this;
    }

    /**
     * 将请求封装成为{@link TIMMessage}
     */
    public TIMMessage buildTIMMessage() {
        TIMMessage message = new TIMMessage();

        TIMMessageOfflinePushSettings offlinePushSettings = new TIMMessageOfflinePushSettings();
        offlinePushSettings.setExt("TXWhiteBoardExt".getBytes());
        message.setOfflinePushSettings(offlinePushSettings);

        TIMCustomElem elem = new TIMCustomElem();
        // For a TYPE_STOP_RECORD request given timestamp 5000, the payload holds type 1009,
        // avsdk_time and time_line 5000, encoded with the platform default charset.
        elem.setData(buildJsonString().getBytes());
        elem.setExt("TXConferenceExt".getBytes());

        message.addElement(elem);
        return message;
    }

    private String buildJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("avsdk_time", TimeUtil.getAVSDKTimestampV2());

            switch (type) {
                // For example, type 1012 with showContent 1 writes show_content 1 and omits
                // time_line.
                case TYPE_RECORD_SRC_SWITCH :
                    jsonObject.put("show_content", showContent);
                    break;
                default:
                    jsonObject.put("time_line", timestamp);
                    break;
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.e("", "buildJsonString: ", e);
        } catch (Throwable ignored) {
            // any other failure falls back to an empty string
        }

        // Reached only after an exception, so the element then carries an empty payload.
        return "";
    }
}
