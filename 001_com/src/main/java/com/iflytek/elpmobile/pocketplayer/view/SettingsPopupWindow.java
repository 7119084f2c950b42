package com.iflytek.elpmobile.pocketplayer.view;

public class SettingsPopupWindow extends android.widget.PopupWindow {
}
