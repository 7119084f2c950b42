package com.iflytek.icola.lib_utils.disk_cache;

public class DiskCacheManager {

    public static class OnGetUserIdListener {
    }

    public static class OnAsynOperateListener {
    }
}
