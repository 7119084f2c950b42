package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.content.Context;
import java.util.List;

public class PartsAdapter {
    public PartsAdapter(Context arg0) {
    }

    public void setPartNames(List<String> arg0) {
    }

    public void notifyDataSetChanged() {
    }

    public void setSelectedIndex(int arg0) {
    }
}
