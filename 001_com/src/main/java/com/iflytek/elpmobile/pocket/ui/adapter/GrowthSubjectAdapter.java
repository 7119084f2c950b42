/*
 * Shows each subject name as a one-character badge in a RecyclerView, using the name's first
 * character.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;

/**
 * 个人中心-我的成长-学科首字母Adapter
 */
public class GrowthSubjectAdapter extends BaseRvAdapter<String, GrowthSubjectAdapter.GrowthSubjectViewHolder> {

    public GrowthSubjectAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_growth_subject);
    }

    @Override
    protected void bindItem(GrowthSubjectViewHolder viewHolder, String item, int position) {
        final String subjectName = item;
        // A null or empty name leaves the TextView untouched, so a reused holder keeps whatever
        // text it had before.
        if (!TextUtils.isEmpty(subjectName)) {
            // For example, "数学" shows "数". substring takes one UTF-16 unit, not one code point.
            if (subjectName.length() > 1) {
                viewHolder.subjectText.setText(subjectName.substring(0, 1));
            } else {
                viewHolder.subjectText.setText(subjectName);
            }
        }
    }

    static class GrowthSubjectViewHolder extends RecyclerView.ViewHolder {

        TextView subjectText;

        public GrowthSubjectViewHolder(View itemView) {
            super(itemView);

            subjectText = (TextView) itemView.findViewById(R.id.txt_subject);
        }
    }
}
