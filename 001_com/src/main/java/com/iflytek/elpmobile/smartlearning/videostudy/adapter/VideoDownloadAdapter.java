package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import java.util.List;

public class VideoDownloadAdapter extends BaseAdapter{
    public VideoDownloadAdapter(Context arg0, List<VideoDownloadItem> arg1) {
    }

    public void setItemListener(SubjectItemListener arg0) {
    }

    public void setEditMode(boolean arg0) {
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
