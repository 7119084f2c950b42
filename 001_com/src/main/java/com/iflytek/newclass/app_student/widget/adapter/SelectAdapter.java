package com.iflytek.newclass.app_student.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.widget.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Options of a select pop-up: one text row per option, the selected one highlighted.
 */
public class SelectAdapter extends RecyclerArrayAdapter<SelectModel> {

    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<SelectModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_select, parent, false));
    }

    private static class SelectHolder extends BaseViewHolder<SelectModel> {
        private final TextView nameView;

        SelectHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(SelectModel model) {
            super.setData(model);
            nameView.setTextColor(Color.parseColor(model.isSelct ? "#00B4FF" : "#666666"));
            nameView.setText(model.name);
        }
    }
}
