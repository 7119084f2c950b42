package com.iflytek.elpmobile.pocketplayer.constant;

public class NetworkConstants {
}
