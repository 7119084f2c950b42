package com.iflytek.elpmobile.modules.filedownload;

public class BookShelfDTO {

    public Object id;
    public Object name;
    public Object url;
}
