package com.iflytek.elpmobile.smartlearning.ui.album;

public class QueryTask {
    public QueryTask(AlbumActivity arg0) {
    }

    public void execute() {
    }
}
