package com.iflytek.elpmobile.study.locker.permissionguide.launcher;

public class GuideLauncher {
}
