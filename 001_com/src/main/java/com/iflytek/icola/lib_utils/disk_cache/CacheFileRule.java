package com.iflytek.icola.lib_utils.disk_cache;

/**
 * 某类数据的磁盘缓存规则：存放目录、文件名前缀、是否按用户分开存放
 */
public class CacheFileRule {

    final String dirName;
    final String filePrefix;
    final boolean separateByUser;

    public CacheFileRule(String dirName, String filePrefix, boolean separateByUser) {
        this.dirName = dirName;
        this.filePrefix = filePrefix;
        this.separateByUser = separateByUser;
    }
}
