package com.iflytek.app_student.modules.speech_homework.event;

/**
 * MediaService.play 的播放状态：1 开始，2 停止，3 播放结束（含出错）
 */
public class MediaServiceEvent {

    private final int state;
    /** Tag the playback was started with ("" when none). */
    private final String tag;

    public MediaServiceEvent(int state) {
        this(state, "");
    }

    public MediaServiceEvent(int state, String tag) {
        this.state = state;
        this.tag = tag == null ? "" : tag;
    }

    public String getTag() {
        return tag;
    }

    /** Same as getState. */
    public int getType() {
        return state;
    }

    public int getState() {
        return state;
    }
}
