package com.iflytek.elpmobile.modules.task;

public class BaseDownloadTask {

    public Object mCallback;
    public Object mFileName;
    public Object mFileStoredDirectoryPath;
    public Object mTaskUrl;
}
