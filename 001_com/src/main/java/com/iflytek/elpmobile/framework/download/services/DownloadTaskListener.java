package com.iflytek.elpmobile.framework.download.services;

// Written from its callers (members to be filled from their uses).
public interface DownloadTaskListener {
}
