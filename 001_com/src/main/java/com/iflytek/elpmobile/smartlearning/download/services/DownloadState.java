package com.iflytek.elpmobile.smartlearning.download.services;

/** Where a download request stands. */
public enum DownloadState {
    waiting, start, downloading, pause, canceled, error, finish
}
