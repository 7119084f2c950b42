/*
 * Shows homework items as numbered cells starting from 1, each a TextView built in code.
 * createView builds the cell and attaches the click listener once. setView then tags it with its
 * position and sets the number. A click serializes that position's LessionHomework to JSON with
 * Gson and passes it to ModuleLaunchUtils.openListenModuleWith. It then notifies the optional
 * listener.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.ModuleLaunchUtils;

/**
 * 作业列表Adapter
 */
public class HomeworkAdapter extends ViewBaseAdapterEx implements View.OnClickListener {
    private OnItemClickListener itemClickListener;

    @Override
    public void setView(int position, View view, Object data) {
        bindItemView(position, view, (LessionHomework) data);
    }

    public HomeworkAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindItemView.
        final int position = (Integer) v.getTag();
        final LessionHomework lessionHomework = (LessionHomework) getItem(position);
        // Any exception from serializing or launching is swallowed, and the item listener is still
        // notified afterward.
        try {
            final String json = new Gson().toJson(lessionHomework);
            ModuleLaunchUtils.openListenModuleWith(getContext(), json);
        }catch (Exception e) {}

        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    @Override
    public View createView(int position) {
        TextView textView = new TextView(mContext);
        // The text size is given in pixels, so the px28 dimension is applied without further
        // scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.px28));
        textView.setTextColor(mContext.getResources().getColorStateList(R.color.lession_video_text_selector));
        textView.setBackgroundResource(R.drawable.bg_p_playback_item);
        textView.setGravity(Gravity.CENTER);

        int dHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.px110);
        // AbsListView.LayoutParams is used because the cell lives in an AbsListView. The px110
        // height also serves as minimum width and height, so each cell is at least square.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dHeight);
        textView.setMinWidth(dHeight);
        textView.setMinHeight(dHeight);
        textView.setLayoutParams(layoutParams);

        // One listener is attached at creation; which homework was clicked comes from the per-bind
        // position tag.
        textView.setOnClickListener(this);

        return textView;
    }

    public void bindItemView(int position, View view, LessionHomework lessionHomework) {
        view.setTag(position);

        TextView textView = (TextView) view;

        // Numbers start at 1, so position 0 shows "1". Only the index is displayed, not any
        // homework field.
        final int index = position + 1;
        textView.setText(String.valueOf(index));
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
