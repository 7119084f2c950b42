package com.iflytek.elpmobile.pocketplayer.soundpool;

public class HXSound {
}
