package com.iflytek.elpmobile.pocketplayer.util;

public class ViewUtils {
}
