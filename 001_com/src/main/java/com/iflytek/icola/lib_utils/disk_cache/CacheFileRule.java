package com.iflytek.icola.lib_utils.disk_cache;

public class CacheFileRule {
}
