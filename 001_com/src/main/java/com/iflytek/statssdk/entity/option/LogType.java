package com.iflytek.statssdk.entity.option;

import android.util.Pair;

/**
 * 日志类型：名称、类别（1 键值日志，2 按天合并的统计日志，3 不重复日志，4 二进制日志，5 监控日志）、
 * 是否原始日志、上传方式（1 二进制上传）和二进制上传时的压缩/加密设置。
 */
public class LogType {

    private final String name;
    private final int type;
    private final boolean raw;
    private final int uploadMode;
    private final Pair<Boolean, Integer> encryptConfig;

    public LogType(String name, int type, boolean raw, int uploadMode, Pair<Boolean, Integer> encryptConfig) {
        this.name = name;
        this.type = type;
        this.raw = raw;
        this.uploadMode = uploadMode;
        this.encryptConfig = encryptConfig;
    }

    public String getName() {
        return name;
    }

    /** 类别 */
    public int getType() {
        return type;
    }

    /** 类别（按类别合并日志时用） */
    public int getCategory() {
        return type;
    }

    /** 类别（存储时区分日志表用） */
    public int getId() {
        return type;
    }

    public boolean isRaw() {
        return raw;
    }

    public boolean isRawLog() {
        return raw;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    /** first：是否压缩；second：加密方式，0 不加密 */
    public Pair<Boolean, Integer> getEncryptConfig() {
        return encryptConfig;
    }
}
