package com.fenbevel.lib_h5;

/**
 * H5 页面地址
 */
public class H5RouterUrls {

    /** 学生端 H5 页面根地址，由 initStuHost 设置 */
    public static String STU_HOST = "";

    public static void initStuHost(String host) {
        STU_HOST = host;
    }
}
