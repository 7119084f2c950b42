package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTShutupObject {
}
