package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View.OnClickListener;

/** A row of the improve-score list: icon, title, two lines of text and a button. */
public class ImproveItem {

    public final Integer iconRes;
    public final String title;
    public final CharSequence content;
    public final CharSequence info;
    public final String buttonText;
    public final OnClickListener buttonListener;

    public ImproveItem(ImproveScoreFragment fragment, Integer iconRes, String title, CharSequence content,
                       CharSequence info, String buttonText, OnClickListener buttonListener) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.info = info;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
    }
}
