/*
 * RecyclerView adapter that shows one question's answer options as short labels on the answer card
 * and records choices on the VotePlayerAnswer objects. bindQuestion stores the type before
 * setItems and the notify, so the rebound labels use it. updateSubmitted tells the caller whether
 * the submitted flag really changed, so it can refresh only then. Clicks follow the same rules as
 * the list adapter: a single choice for 200 and 203, and a toggle for 201.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;

/**
 * 答题卡的答案选项
 */
public class MyVoteCardAnswerAdapter extends BaseRvAdapter<VotePlayerAnswer, MyVoteCardAnswerAdapter.CardAnswerViewHolder>
    implements View.OnClickListener {

    private VotePlayerQuestion question;
    private boolean submitted = false;
    private int questionType = 200;

    public MyVoteCardAnswerAdapter(Context context) {
        super(context);
        addLayoutId(R.layout.item_pocket_my_vote_card);
    }

    public void bindQuestion(VotePlayerQuestion q, int qType) {
        question = q;
        questionType = qType;
        setItems(question.getM_answers());
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the flag changes: going from false to true returns true, while true
     * then true returns false. The caller must notify on its own to redraw.
     */
    public boolean updateSubmitted(boolean b) {
        boolean equal = submitted == b;
        submitted = b;
        return !equal;
    }

    @Override
    protected void onViewHolderCreated(CardAnswerViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setOnClickListener(this);
    }

    private void bindOption(CardAnswerViewHolder holder, VotePlayerAnswer item, int position) {
        // A disabled row receives no clicks, so after submission the choices cannot change.
        holder.itemView.setEnabled(!submitted);
        holder.optionText.setEnabled(true);
        holder.optionText.setSelected(item.isM_bChoose());

        switch (questionType) {
            case 200:
            case 201:
                // Labels come from the GenseeUtils arrays by position, so the answer count must
                // fit the array. Any other type keeps the text the recycled holder already had.
                holder.optionText.setText(GenseeUtils.OPTION_LABELS[position]);

                break;
            case 203:
                holder.optionText.setText(GenseeUtils.CHECK_MARKS[position]);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindItem(CardAnswerViewHolder holder, VotePlayerAnswer item, int position) {
        // for find and process
        holder.itemView.setTag(position);
        bindOption(holder, item, position);
    }

    @Override
    public void onClick(View view) {
        // The cast unboxes the Integer tag that bindItem set.
        VotePlayerAnswer answer = getItem((int)view.getTag());
        if (answer != null) {
            switch (questionType) {

                case 200:
                case 203:
                    // Picking an unchosen answer clears all others; clicking the chosen one does
                    // nothing.
                    if (!answer.isM_bChoose()) {
                        answer.setM_bChoose(true);
                        for (VotePlayerAnswer votePlayerAnswer : items) {
                            if (votePlayerAnswer != answer) {
                                // 选择某个为true，置空其余的
                                votePlayerAnswer.setM_bChoose(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    break;
                case 201:
                    answer.setM_bChoose(!answer.isM_bChoose());
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    static class CardAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView optionText;

        public CardAnswerViewHolder(View itemView) {
            super(itemView);
            optionText = (TextView)itemView.findViewById(R.id.txt_option);
        }
    }
}
