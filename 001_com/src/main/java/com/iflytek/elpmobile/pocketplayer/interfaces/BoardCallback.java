package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface BoardCallback {
}
