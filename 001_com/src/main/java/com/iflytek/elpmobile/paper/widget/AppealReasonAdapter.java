/*
 * Backs a multi-select list of appeal reasons. The adapter keeps one flag per reason, and each
 * AppealReasonHolder reports clicks back through ReasonSelectListener. Clicking the "无" entry
 * resets the list so only that entry is on. Clicking any other entry clears "无", toggles that
 * entry, and turns "无" back on once nothing else remains selected. Every change rebinds the whole
 * list, so row looks always follow the flags.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 * 申诉原因选择器Adapter
 */
public class AppealReasonAdapter extends RecyclerView.Adapter implements AppealReasonHolder.ReasonSelectListener {

    private ArrayList<String> reasons;
    private boolean[] selected;
    private LayoutInflater inflater;
	/**
	 * Index of the "无" entry, or -1 when the list has none; with several matches initSelection
	 * leaves the last one here.
	 */
	private int noneIndex = -1;

    AppealReasonAdapter(Context context, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.reasons = data;
        this.selected = new boolean[data.size()];
        initSelection();
    }

    @NonNull
    @Override
    public AppealReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View group = inflater.inflate(R.layout.paper_apply_dialog_appeal_reson_item, parent, false);
        return new AppealReasonHolder(group);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int pos) {
        AppealReasonHolder holder = (AppealReasonHolder) h;
        holder.bind(pos, reasons.get(pos), this);
        if (selected[pos]) {
            holder.select();
        }else{
            holder.deselect();
        }
    }

    @Override
    public int getItemCount() {
        return reasons != null ? reasons.size() : 0;
    }

    private void initSelection() {
    	for (int i = 0; i < reasons.size(); i++) {
    		if(reasons.get(i).equals("无")){
    			//初始化完默认选中
    			selected[i] = true;
    			noneIndex = i;
    		}else{
    			selected[i] = false;
    		}
		}
    }

    public String getSelectedReasons() {
    	StringBuilder sBuilder = new StringBuilder();
    	for (int i = 0; i < selected.length; i++) {
			if(selected[i]){
				sBuilder.append(","+reasons.get(i));
			}
		}
    	// Each chosen text gets a leading comma, and the first comma is cut off: with A and C of
    	// A, B, C selected the builder holds ",A,C" and the result is "A,C"; with nothing selected
    	// the result is "".
    	return sBuilder.toString().length() == 0 ? "" : sBuilder.toString().substring(1);
    }

	@Override
	public void onResetRequested() {
		initSelection();
		notifyDataSetChanged();
	}

	@Override
	public void onItemChecked(int pos,boolean checked) {
		if(noneIndex != -1){
			//先清除无选项
			selected[noneIndex] = false;
		}
		selected[pos] = checked;
		// Example: only "无" is on and the user checks B, so "无" is cleared and B is set.
		// Unchecking B then leaves every flag false, so "无" is switched back on.
		if(noneIndex != -1 && isAllUnselected()){
			selected[noneIndex] = true;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 判断是全不选
	 */
	private boolean isAllUnselected(){
		// Counts false flags; an empty array also counts as all unselected.
		int count = 0;
		for (int i = 0; i < selected.length; i++) {
			if(selected[i] == false){
				++count;
			}
		}
		return count == selected.length;
	}
}
