package com.iflytek.elpmobile.smartlearning.videostudy.view;

import com.iflytek.elpmobile.smartlearning.videostudy.util.TimeFormatter;

/** Shows a video's length (ms) once the player knows it: both bars' range and the length text. */
public class VideoLengthTask implements Runnable {

    private final VideoPlayView view;
    private final int duration;

    public VideoLengthTask(VideoPlayView view, int duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void run() {
        String text = TimeFormatter.format(duration);
        view.progressBar.setMax(duration);
        view.progressBar.setEnabled(true);
        view.durationText.setText(text);
        view.bottomSeekBar.setMax(duration);
        view.bottomSeekBar.setEnabled(true);
        view.bottomDurationText.setText(text);
    }
}
