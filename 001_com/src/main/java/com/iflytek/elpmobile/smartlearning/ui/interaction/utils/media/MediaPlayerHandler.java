package com.iflytek.elpmobile.smartlearning.ui.interaction.utils.media;

public class MediaPlayerHandler {
    public static Object PlayType;
}
