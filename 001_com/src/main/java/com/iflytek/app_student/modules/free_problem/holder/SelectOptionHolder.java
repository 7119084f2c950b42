/*
 * Renders one lettered option as a toggleable text. Selected options show white text and others
 * show the base blue. A tap flips the model's isCorrect flag and reports the new state to the
 * listener. When the holder is disabled, the text cannot be tapped and takes a fixed pale color.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectOptionHolder extends BaseViewHolder<SelectModel> {


    private OnOptionSelectedListener listener;
    private TextView optionText;
    private boolean enabled;

    public SelectOptionHolder(View itemView, OnOptionSelectedListener listener, boolean enabled) {
        super(itemView);
        optionText = $(R.id.tv_option);
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public void setData(SelectModel data) {
        bindData(data);
    }

    public void bindData(SelectModel data) {
        // Uses the base setData, since this class's setData calls bindData.
        super.setData(data);
        optionText.setText(data.content);
        optionText.setSelected(data.isCorrect);
        optionText.setTextColor(optionText.isSelected() ? Color.parseColor("#FFFFFF") : getContext().getResources().getColor(R.color.base_blue));
        optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is computed from the view before the view is toggled, and the
                // listener hears it before the view changes.
                data.isCorrect = !optionText.isSelected();
                listener.onSelected(data.isCorrect);
                optionText.setSelected(!optionText.isSelected());
                if (optionText.isSelected()) {
                    optionText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    optionText.setTextColor(getContext().getResources().getColor(R.color.base_blue));
                }
            }
        });

        // Applied after the normal color, so the pale color overrides it.
        if (!enabled) {
            optionText.setEnabled(false);
            optionText.setTextColor(Color.parseColor("#dbe5f2"));
        }
    }

    public interface OnOptionSelectedListener {
        void onSelected(boolean selected);
    }

}
