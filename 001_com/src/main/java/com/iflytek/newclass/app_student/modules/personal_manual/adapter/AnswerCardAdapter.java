/*
 * Shows an answer card as a vertical list of question groups. Each row takes one inner list of
 * HwMainModel items, gets a heading chosen from its first item, and gets a grid filled by an
 * AnswerCardListAdapter. The offset given here is passed unchanged to every grid, which uses it to
 * turn local cell positions into the indices it posts on click.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.AllSizeGridView;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class AnswerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each inner list is one row; getItemCount counts the outer list, so an empty inner list still
     * takes a row but is not bound.
     */
    private List<List<HwMainModel>> answerGroups;
    private int offset;
    private Context context;
    private AnswerCardListAdapter listAdapter;

    public AnswerCardAdapter(Context context, List<List<HwMainModel>> answerGroups, int offset) {
        this.context = context;
        this.answerGroups = answerGroups;
        this.offset = offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View answerCardView = LayoutInflater.from(context).inflate(R.layout.stu_answer_card_list_item, null);
        AnswefrCardHolder answefrCardHolder = new AnswefrCardHolder(answerCardView);
        return answefrCardHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AnswefrCardHolder answefrCardHolder = (AnswefrCardHolder) viewHolder;
        // Only the first item's isMineQuestion picks the heading, so a group is treated as all
        // mine or all class questions; the emptiness check keeps get(0) from failing.
        if (!CommonUtils.isEmpty(answerGroups.get(i))) {
            if (answerGroups.get(i).get(0).isMineQuestion()) {
                answefrCardHolder.tvType.setText("我的错题");
            } else {
                answefrCardHolder.tvType.setText("班级错题");
            }
            // A new grid adapter is built on every bind, so a recycled row always shows the group
            // at its current position.
            listAdapter = new AnswerCardListAdapter(context, answerGroups.get(i), offset);
            answefrCardHolder.allSizeGridView.setAdapter(listAdapter);
        }

    }

    @Override
    public int getItemCount() {
        return answerGroups.size();
    }

    class AnswefrCardHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private AllSizeGridView allSizeGridView;

        public AnswefrCardHolder(View view) {
            super(view);
            tvType = (TextView) view.findViewById(R.id.tv_question_type);
            allSizeGridView = (AllSizeGridView) view.findViewById(R.id.asgv_list);
        }
    }
}
