package com.iflytek.collector.common.version;

/**
 * 采集端配置
 */
public class CollectConfig {

    /** 本进程已成功上传的次数（首次上传附带设备信息） */
    public static int uploadCount = 0;

    /** 单个缓存文件的大小上限（字节），超过后写入下一个文件 */
    public static long cacheFileSize = 50 * 1024L;

    /** 存储剩余空间低于该值（字节）时删除最旧的缓存 */
    public static long minAvailableSize = 10 * 1024 * 1024L;

    /** 是否在启动时扫描局域网地址 */
    public static boolean scanEnabled = false;

    /** 上传时不附带设备信息 */
    public static boolean skipDeviceInfo = false;
}
