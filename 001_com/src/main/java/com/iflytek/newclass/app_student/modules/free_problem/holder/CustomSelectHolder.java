/*
 * Binds one answer option to a TextView that acts as a toggle, whose selected state mirrors
 * SelectModel.isCorrect, with white text when selected and base blue otherwise. A click flips
 * isCorrect on the model, reports the new value to the listener, then flips the view and its
 * colour. When not selectable the view is disabled and greyed, overriding the colour set above.
 */
package com.iflytek.newclass.app_student.modules.free_problem.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.model.SelectModel;

/**
 * 选项控件
 */
public class CustomSelectHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder {

    /**
     * Field initializers run after super(v), so the item view is already there for $ to search.
     */
    private TextView optionView=(TextView) $(R.id.tv_option);
    private SelectedListener listener;
    private boolean selectable;

    /**
     * The adapter's data must be a SelectModel; any other type fails the cast.
     */
    @Override
    public void setData(Object data) {
        bind((SelectModel) data);
    }

    public CustomSelectHolder(View v, SelectedListener listener, boolean selectable) {
        super(v);
        this.listener = listener;
        this.selectable=selectable;
    }

    public void bind(SelectModel data) {
        super.setData(data);
        optionView.setText(data.content);
        optionView.setSelected(data.isCorrect);
        // The colour follows the selected state set on the previous line.
        optionView.setTextColor(optionView.isSelected() ? Color.parseColor("#FFFFFF") : getContext().getResources().getColor(R.color.base_blue));
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the listener runs, so the listener sees the new
                // value already stored; the view is flipped afterwards.
                data.isCorrect = !optionView.isSelected();
                listener.onSelected(data.isCorrect);
                optionView.setSelected(!optionView.isSelected());
                if (optionView.isSelected()) {
                    optionView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    optionView.setTextColor(getContext().getResources().getColor(R.color.base_blue));
                }
            }
        });
        // A disabled view ignores clicks, and this grey replaces whichever colour the selected
        // state chose.
        if (!selectable) {
            optionView.setEnabled(false);
            optionView.setTextColor(Color.parseColor("#dbe5f2"));
        }
    }

    /**
     * 选项状态改变回调
     */
    public interface SelectedListener {
        void onSelected(boolean isCorrect);
    }

}
