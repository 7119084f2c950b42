package com.iflytek.elpmobile.zhijiaofu.modules.filedownload;

/**
 * 书架上的一本电子书（业务表BookShelfDTO的一行）：书籍id、文件名、下载链接
 */
public class BookShelfDTO {

    public String id;

    public String name;

    public String url;
}
