/*
 * Holds the disk cache folder and file names for custom exercise data; both classes throw when
 * constructed, so they serve only as constant holders.
 */
package com.iflytek.newclass.app_student.app;

/**
 * 磁盘缓存管理的相关常量
 */

public class DiskCacheConst {
    private DiskCacheConst() {
        throw new  RuntimeException("you cannot new DiskCacheConst!");
    }

    /**
     * 自定义习题的缓存信息
     */
    public static final class CustomDoWorkInfos {
        public static final String DIR_NAME = "custom_dowork";              //自定义习题的缓存子文件夹
        public static final String FILE_NAME = "custom_dowork_infos";       //自定义习题的文件名

        private CustomDoWorkInfos() {
            throw new RuntimeException("you cannot new CustomDoWorkInfos!");
        }
    }
}
