package com.iflytek.elpmobile.pocketplayer.view;

public class Top10Dialog extends android.support.v4.app.DialogFragment {
}
