package com.iflytek.elpmobile.pocketplayer.helper;

public class KDKTIMHelper {
}
