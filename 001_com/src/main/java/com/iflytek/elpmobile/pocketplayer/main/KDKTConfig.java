package com.iflytek.elpmobile.pocketplayer.main;

public class KDKTConfig {
}
