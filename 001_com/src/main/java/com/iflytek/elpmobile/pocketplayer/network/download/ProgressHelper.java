package com.iflytek.elpmobile.pocketplayer.network.download;

public class ProgressHelper {
}
