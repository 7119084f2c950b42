/*
 * Shows one SelectModel as a line of text whose color marks whether the item is selected.
 */
package com.iflytek.app_student.widget.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.widget.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/****************************
 * 包    名：com.iflytek.app_student.widget.holder
 * 类    名：SelectViewHolder
 ***************************/
public class SelectViewHolder extends BaseViewHolder<SelectModel> {
    private TextView nameView;

    public SelectViewHolder(View itemView) {
        super(itemView);
        // $ is BaseViewHolder's typed view lookup on the item view.
        nameView = $(R.id.tv_name);
    }

    @Override
    public void setData(SelectModel model) {
        super.setData(model);
        // Both branches set a color because the holder may be reused for an item in the other
        // selection state.
        if(model.isSelct){
            nameView.setTextColor(Color.parseColor("#00B4FF"));
        }else{
            nameView.setTextColor(Color.parseColor("#666666"));
        }
        nameView.setText(model.name);
    }
}
