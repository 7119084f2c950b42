package com.iflytek.elpmobile.framework.micro.utils;

// Written from its callers.
public class MicroLauncher {

    public static void launchByUrl(com.iflytek.elpmobile.paper.ui.TopicParseActivity arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public static void openMicroVideo(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public static void startPlay(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public static void launch(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public static void launchMicroVideo(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }
}
