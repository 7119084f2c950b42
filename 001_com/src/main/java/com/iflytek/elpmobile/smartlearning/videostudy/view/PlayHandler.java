package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.os.Message;

public class PlayHandler {
    public PlayHandler(VideoPlayView arg0) {
    }

    public void removeMessages(int arg0) {
    }

    public void sendEmptyMessageDelayed(int arg0, long arg1) {
    }

    public Message obtainMessage() {
        return null;
    }

    public void sendMessage(Message arg0) {
    }

    public void sendEmptyMessage(int arg0) {
    }

    public void sendEmptyMessageDelayed(int arg0, int arg1) {
    }
    public void post(VideoLengthTask arg0) {
    }
}
