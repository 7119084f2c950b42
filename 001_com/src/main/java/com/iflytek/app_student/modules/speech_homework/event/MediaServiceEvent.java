package com.iflytek.app_student.modules.speech_homework.event;

/**
 * MediaService.play 的播放状态：1 开始，2 停止，3 播放结束（含出错）
 */
public class MediaServiceEvent {

    private final int state;

    public MediaServiceEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
