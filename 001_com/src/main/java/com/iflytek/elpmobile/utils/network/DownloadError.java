package com.iflytek.elpmobile.utils.network;

public class DownloadError {
}
