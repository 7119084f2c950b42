package com.iflytek.elpmobile.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.study.entities.SummerAnswerSheetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the papers of a holiday homework: one cell per paper with its name and how much of it
 * is done. Submitted papers are shown in the accent color.
 */
public class AnswerSheetGridAdapter extends BaseAdapter {

    private static final int COLOR_SUBMITTED = Color.parseColor("#06C1AE");
    private static final int COLOR_OPEN = Color.parseColor("#666666");

    private final Context context;
    private final List<SummerAnswerSheetInfo> items;
    private final int itemLayout;

    public AnswerSheetGridAdapter(Context context, List<SummerAnswerSheetInfo> items, int itemLayout) {
        this.context = context;
        this.items = items == null ? new ArrayList<SummerAnswerSheetInfo>() : items;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SummerAnswerSheetInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            if (convertView instanceof TextView) {
                label = (TextView) convertView;
            } else {
                label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        context.getResources().getDisplayMetrics());
                label.setPadding(pad, pad, pad, pad);
                ((ViewGroup) convertView).addView(label, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            convertView.setTag(label);
        } else {
            label = (TextView) convertView.getTag();
        }
        SummerAnswerSheetInfo info = getItem(position);
        label.setText(describe(info, position));
        label.setTextColor(info != null && info.ismSubmitted() ? COLOR_SUBMITTED : COLOR_OPEN);
        return convertView;
    }

    /** "name\n done/total" or "name\n percent%" when no counts are known. */
    private static String describe(SummerAnswerSheetInfo info, int position) {
        if (info == null) {
            return String.valueOf(position + 1);
        }
        String name = TextUtils.isEmpty(info.getmPaperName()) ? String.valueOf(position + 1) : info.getmPaperName();
        String progress;
        if (info.getmTotalCount() > 0) {
            progress = info.getmDoneCount() + "/" + info.getmTotalCount();
        } else if (!TextUtils.isEmpty(info.getmPercent())) {
            progress = info.getmPercent() + "%";
        } else {
            progress = "";
        }
        return progress.length() == 0 ? name : name + "\n" + progress;
    }
}
