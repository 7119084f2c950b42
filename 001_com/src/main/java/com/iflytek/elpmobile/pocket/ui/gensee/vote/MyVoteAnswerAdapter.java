/*
 * Binds the answer options of one question into rows for BaseNineGridLayout and records the user's
 * choices on the VotePlayerAnswer objects. bindQuestion sets the question, the list and the type,
 * then notifies. setPublishResult and setSubmitted must be called before it, because bindItem
 * reads them when the grid rebuilds. Before results are published, rows are selectable and clicks
 * update the choices. After publishing, rows show a statistics block with each option's share of
 * the question's total, and clicks are ignored.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;

public class MyVoteAnswerAdapter extends VHBaseAdapter<VotePlayerAnswer, MyVoteAnswerAdapter.AnswerViewHolder>
        implements View.OnClickListener {

    /**
     * Supplies the total used as the denominator for percentages.
     */
    private VotePlayerQuestion question;
    private boolean publishResult = false;
    private boolean submitted = false;
    /**
     * When set, option text is hidden; the caller sets it from the card flag.
     */
    private boolean readOnly = false;
    /**
     * Defaults to 200. A type other than 200, 201 and 203 binds only the label and text
     * visibility.
     */
    private int questionType = 200;


    public MyVoteAnswerAdapter(Context context) {
        super(context);
        addLayoutId(R.layout.item_pocket_my_vote_answer_layout);
    }

    /**
     * The list is set before notifying so the grid's rebuild sees the new answers.
     */
    public void bindQuestion(VotePlayerQuestion q, int qType, boolean isReadOnly) {
        question = q;
        setList(question.getM_answers());
        questionType = qType;
        readOnly = isReadOnly;
        notifyDataSetChanged();
    }

    public void setPublishResult(boolean publishResult) {
        this.publishResult = publishResult;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Disabling the item view stops clicks from reaching it. Example: qTotal 8 and itemTotal 3
     * give 300.0 / 8 = 37.5, cast down to 37 and shown as "37%". A zero total yields 0 instead of
     * a division by zero.
     */
    private void bindStaticResult(AnswerViewHolder holder, VotePlayerAnswer item) {
        // 禁用之
        holder.itemView.setEnabled(false);
        holder.staticContainer.setVisibility(View.VISIBLE);

        switch (questionType) {
            case 200:
            case 201:
            case 203:
                holder.optionLabel.setEnabled(item.isM_bCorrect());
                holder.optionLabel.setSelected(item.isM_bCorrect());
                // INVISIBLE keeps the marker's space, so rows without a choice stay aligned.
                holder.myAnswerText.setVisibility(item.isM_bChoose() ? View.VISIBLE : View.INVISIBLE);
                int qTotal = question.getTotal();
                int itemTotal = item.getTotal();
                int percent = qTotal != 0 ? (int)((itemTotal * 100.0) / qTotal) : 0;

                // Correct options fill the primary progress and the others the secondary one, so
                // both use the same percentage scale but can be drawn differently.
                if (item.isM_bCorrect()) {
                    holder.progressBar.setProgress(percent);
                    holder.progressBar.setSecondaryProgress(0);
                } else {
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setSecondaryProgress(percent);
                }

                holder.percentText.setSelected(item.isM_bCorrect());
                holder.percentText.setText(String.format("%d%s", percent, "%"));
                break;
            default:
                break;
        }

    }

    private void bindSelectableOption(AnswerViewHolder holder, VotePlayerAnswer item) {
        // After submission the row is disabled and gets no clicks, so the choices freeze while
        // still showing which ones were made.
        holder.itemView.setEnabled(!submitted);
        holder.staticContainer.setVisibility(View.GONE);
        switch (questionType) {
            case 200:
            case 201:
            case 203:
                holder.optionLabel.setEnabled(true);
                holder.optionLabel.setSelected(item.isM_bChoose());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewHolderCreated(AnswerViewHolder viewHolder, int viewType) {
        // A single listener, this adapter, serves all rows; onClick finds the row through
        // getViewHolder(view).
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(AnswerViewHolder holder, VotePlayerAnswer item, int position) {
        if (203 == questionType) {
            // Labels are indexed by position, so a question must not have more answers than the
            // label array holds.
            holder.optionLabel.setText(GenseeUtils.CHECK_MARKS[position]);
        } else {
            holder.optionLabel.setText(GenseeUtils.OPTION_LABELS[position]);
        }

        // 只读或已公布结果时，隐藏选项内容
        if (readOnly || publishResult) {
            holder.answerText.setVisibility(View.GONE);
        } else {
            // 展示选项文本
            holder.answerText.setVisibility(View.VISIBLE);
            holder.answerText.setText(item.getM_strText());
        }

        // Once published, every row switches to the statistics form, whether or not the group was
        // submitted.
        if (publishResult) {
            bindStaticResult(holder, item);
        } else {
            bindSelectableOption(holder, item);
        }
    }

    @Override
    public void onClick(View view) {
        // 结果发布后，不处理点击选项
        if (publishResult) {
            return;
        }

        AnswerViewHolder holder = getViewHolder(view);
        VotePlayerAnswer answer = holder == null ? null : getItem(holder.getPosition());
        if (holder != null && answer != null) {
            switch (questionType) {
                case 200:
                case 203:
                    // For 200 and 203 only one answer stays chosen: picking one clears all the
                    // others, and clicking the one already chosen changes nothing.
                    if (!answer.isM_bChoose()) {
                        answer.setM_bChoose(true);
                        for (VotePlayerAnswer votePlayerAnswer : mList) {
                            if (votePlayerAnswer != answer) {
                                // 选择某个为true，置空其余的
                                votePlayerAnswer.setM_bChoose(false);
                            }
                        }
                        // In BaseNineGridLayout this triggers a rebuild that reuses cached views,
                        // so every option's selected state is redrawn.
                        notifyDataSetChanged();
                    }
                    break;
                case 201:
                    // For 201 each click toggles only this answer, so any number of answers may be
                    // chosen.
                    answer.setM_bChoose(!answer.isM_bChoose());
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    static class AnswerViewHolder extends VHBaseAdapter.ViewHolder2 {
        TextView optionLabel;
        TextView answerText;
        View staticContainer;
        TextView myAnswerText;
        ProgressBar progressBar;
        TextView percentText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView)itemView.findViewById(R.id.txt_answer);
            optionLabel = (TextView)itemView.findViewById(R.id.txt_option);
            staticContainer = itemView.findViewById(R.id.ll_static_answer);
            myAnswerText = (TextView)itemView.findViewById(R.id.txt_my_answer);
            progressBar = (ProgressBar)itemView.findViewById(R.id.pro_statics);
            percentText = (TextView)itemView.findViewById(R.id.txt_statics_num);
        }
    }
}
