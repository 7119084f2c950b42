package com.iflytek.elpmobile.pocketplayer.util.permission;

public interface IOnPermissionCallback {
}
