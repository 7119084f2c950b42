package com.iflytek.elpmobile.modules.filedownload;

public class BookShelfDTO {

    public String id;
    public String name;
    public String url;
}
