package com.iflytek.elpmobile.pocketplayer.view;

public class KDKTTopicDialog extends android.support.v4.app.DialogFragment {
}
