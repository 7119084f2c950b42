/*
 * Shows SelectModel options in a recycler using CustomSelectHolder rows, which run in single- or
 * multi-select mode as fixed at construction. Rows report selection changes to this adapter, which
 * passes the selected flag on to the ClickCallBack set through setCallBack.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.holder.CustomSelectHolder;
import com.iflytek.newclass.hwCommon.icola.lib_base.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CustomSelectAdapter extends RecyclerArrayAdapter<SelectModel> implements CustomSelectHolder.SelectedListener {

    private ClickCallBack callBack;
    private boolean multiSelect;

    public CustomSelectAdapter(Context context, boolean multiSelect) {
        super(context);
        this.multiSelect = multiSelect;
    }

    /**
     * Must be called before any row reports a selection, since onSelected calls the callback
     * without a null check.
     */
    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomSelectHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_card_select_option, parent, false), this, multiSelect);
    }

    @Override
    public void onSelected(boolean isSelected) {
        callBack.onClick(isSelected);
    }

    public interface ClickCallBack{
        void onClick(boolean isSelected);
    }
}
