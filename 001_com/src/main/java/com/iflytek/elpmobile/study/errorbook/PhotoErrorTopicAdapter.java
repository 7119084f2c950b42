package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;

import java.util.List;

/**
 * The photo error topic list (see PictureListAdapter) with a single item listener: a tap on the
 * picture or on its delete button both report the item.
 */
public class PhotoErrorTopicAdapter extends PictureListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public PhotoErrorTopicAdapter(Context context, List<ErrorTopicInfo> topics) {
        super(context, topics);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setListener(listener == null ? null : new PictureActionListener() {
            @Override
            public void onPictureClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });
    }
}
