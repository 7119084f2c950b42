package com.iflytek.elpmobile.pocketplayer.util.permission;

public class KDKTPermission {
}
