package com.iflytek.newclass.app_student.router;

import com.fenbevel.lib_h5.H5RouterUrls;

/**
 * 学生端 H5 页面的根地址（页面路径拼在其后）。取自 H5RouterUrls.STU_HOST，
 * 即应用启动时 initStuHost 设好的地址；本类在首次使用时读取它
 */
public class AppRouter {

    public static final String H5_BASE_URL = H5RouterUrls.STU_HOST;
    public static final String WEB_BASE_URL = H5RouterUrls.STU_HOST;
    public static final String BASE_URL = H5RouterUrls.STU_HOST;
    public static final String BASE_WEB_URL = H5RouterUrls.STU_HOST;
}
