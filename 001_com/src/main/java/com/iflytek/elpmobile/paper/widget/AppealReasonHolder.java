/*
 * Binds one reason row and turns a click into a call on the adapter's ReasonSelectListener. The
 * "无" row asks for a reset, and any other row reports its position and new checked state.
 */
package com.iflytek.elpmobile.paper.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * 申诉原因选择器Holder
 */
class AppealReasonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView label;
    private ReasonSelectListener listener;

    private int position;
    private boolean selected = false;
	private boolean isNoneReason = false;

    public AppealReasonHolder(View group) {
        super(group);
        label = (TextView) group.findViewById(R.id.tv_appeal_reason_item);
        label.setOnClickListener(this);
    }

    public void bind(int pos, String reason, ReasonSelectListener l) {
        position = pos;
        //无原因之一
        isNoneReason = reason.equals("无");
        label.setText(reason);
        // A null listener keeps whichever listener an earlier bind set.
        if (l != null)
            this.listener = l;
    }

    public void select() {
        this.selected = true;
        label.setSelected(true);
    }

    public void deselect() {
        this.selected = false;
        label.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The toggle reads the label's own selected state, but the adapter rebinds afterwards, so
        // its flags decide what the row finally shows.
        if (v.isSelected()) {
        	v.setSelected(false);
        	selected = false;
        } else {
        	v.setSelected(true);
        	selected = true;
        }
        if(isNoneReason){
        	listener.onResetRequested();
        }else{
        	listener.onItemChecked(position,selected);
        }
    }

    interface ReasonSelectListener {
        void onResetRequested();
        void onItemChecked(int pos,boolean selected);
        
    }
}
