package com.iflytek.elpmobile.pocket.ui.gensee.download;

public class GenseeDownloadManager {
}
