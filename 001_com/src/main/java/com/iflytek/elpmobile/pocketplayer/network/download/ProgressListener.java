package com.iflytek.elpmobile.pocketplayer.network.download;

public interface ProgressListener {
}
