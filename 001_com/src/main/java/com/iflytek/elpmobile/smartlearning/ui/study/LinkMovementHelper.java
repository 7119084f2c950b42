package com.iflytek.elpmobile.smartlearning.ui.study;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** The link movement of the question texts: taps on links (and image spans with links) open them. */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
