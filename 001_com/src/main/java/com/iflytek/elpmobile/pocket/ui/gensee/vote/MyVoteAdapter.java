/*
 * Binds each question of a VotePlayerGroup to a list row showing a numbered stem and either a grid
 * of options or a free-text answer. Rows of types 200, 201 and 203 hand their options to a
 * MyVoteAnswerAdapter held by the row's BaseNineGridLayout, set up with the group's publish and
 * submit flags. Type 202 shows an EditText, or a read-only answer once results are published. Each
 * EditText gets an EditTextWatcher whose afterTextChanged calls saveAnswer, which finds the row
 * through the key in watcherPositions and copies the text into that row's question. setGroup must
 * come before rows bind, since bindItem reads the group's flags.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyVoteAdapter extends VHBaseAdapter<VotePlayerQuestion, MyVoteAdapter.QuestionViewHolder> {

    /**
     * Read by every bindItem call; stays null until setGroup.
     */
    private VotePlayerGroup group;

    /**
     * Maps each watcher to the hashCode of the item view it was created for; saveAnswer passes
     * that value to getViewHolderAt.
     */
    private Map<EditTextWatcher, Integer> watcherPositions = new HashMap<>();

    public MyVoteAdapter(Context context) {
        super(context);
        addLayoutId(R.layout.item_pocket_my_vote_layout);
    }

    /**
     * Replaces the list with the group's questions and notifies, so every row rebinds with the new
     * group's flags.
     */
    public void setGroup(VotePlayerGroup votePlayerGroup) {
        this.group = votePlayerGroup;

        setList(group.getM_questions());
        notifyDataSetChanged();
    }

    @Override
    protected void onViewHolderCreated(final QuestionViewHolder viewHolder, int viewType) {
        // 设置watcher，以itemView的hashCode关联对应的ViewHolder
        EditTextWatcher editTextWatcher = new EditTextWatcher(this);
        watcherPositions.put(editTextWatcher, viewHolder.itemView.hashCode());
        // Each holder gets one watcher, added once at creation, so it stays with the same EditText
        // across rebinds.
        viewHolder.answerInput.addTextChangedListener(editTextWatcher);
    }

    @Override
    protected void bindItem(QuestionViewHolder holder, VotePlayerQuestion item, int position) {
        // Card groups hide the stem entirely.
        boolean isCard = GenseeUtils.isCardGroup(group);

        if (isCard) {
            holder.stemText.setVisibility(View.GONE);
        } else {
            holder.stemText.setVisibility(View.VISIBLE);
            String lablePrefix = GenseeUtils.getQuestionTypeLabel(item);
            // Example: position 0 with label L and text T gives "1.LT", and the span colours only
            // "1.", the length of qIdxText.
            String qIdxText = String.format("%s.", position + 1);
            String stemDisplayText = String.format("%s%s", qIdxText, lablePrefix + item.getM_strText());

            SpannableString stem = new SpannableString(stemDisplayText);
            int colorId = mContext.getResources().getColor(R.color.subject_black_gray_color);
            stem.setSpan(new ForegroundColorSpan(colorId), 0, qIdxText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.stemText.setText(stem);
        }

        int qType = GenseeUtils.getQuestionType(item);
        if (202 == qType) {
            holder.answerGrid.setVisibility(View.GONE);
            holder.textAnswerContainer.setVisibility(View.VISIBLE);

            // Once results are published the answer is shown read-only; otherwise it is editable.
            if (group.isM_bPublishResult()) {
                holder.answerInput.setVisibility(View.GONE);
                holder.textAnswer.setVisibility(View.VISIBLE);
                holder.textAnswer.setText(item.getM_strAnwser());
            } else {
                holder.answerInput.setVisibility(View.VISIBLE);
                holder.textAnswer.setVisibility(View.GONE);
                // setText fires the row's EditTextWatcher, so saveAnswer runs during binding and
                // writes the shown text back to the question.
                holder.answerInput.setText(item.getM_strAnwser());
            }
        } else if (200 == qType
                || 201 == qType ||
                203 == qType) {
            // Types 200, 201 and 203 show the option grid. Any other type leaves both containers
            // with whatever visibility the recycled row already had.
            holder.answerGrid.setVisibility(View.VISIBLE);
            holder.textAnswerContainer.setVisibility(View.GONE);
            MyVoteAnswerAdapter adapter = (MyVoteAnswerAdapter)holder.answerGrid.getAdapter();
            // The flags are set before bindQuestion because that call ends with
            // notifyDataSetChanged, which makes the grid rebuild its option views using them.
            // isCard becomes the option adapter's read-only flag.
            adapter.setPublishResult(group.isM_bPublishResult());
            adapter.setSubmitted(group.isM_bSubmited());
            adapter.bindQuestion(item, qType, isCard);
        }
    }

    private void saveAnswer(EditTextWatcher editTextWatcher) {
        // Unboxing to int requires the watcher to be in watcherPositions; onViewHolderCreated puts
        // in every watcher it creates.
        int pos = watcherPositions.get(editTextWatcher);
        QuestionViewHolder holder = getViewHolderAt(pos);
        // The question comes from the holder's current position, so the text lands on whichever
        // question that row is bound to now. With no holder or no item, nothing is saved.
        VotePlayerQuestion playerQuestion = holder == null ? null : getItem(holder.getPosition());
        if (holder != null && playerQuestion != null) {
            playerQuestion.setM_strAnwser(holder.answerInput.getText().toString());
        }
    }

    static class QuestionViewHolder extends VHBaseAdapter.ViewHolder2 {
        TextView stemText;
        BaseNineGridLayout answerGrid;
        View textAnswerContainer;
        TextView textAnswer;
        EditText answerInput;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            stemText = (TextView)itemView.findViewById(R.id.txt_stem);
            answerGrid = (BaseNineGridLayout)itemView.findViewById(R.id.bngl);
            // Set before setAdapter, one column only stores the count, since nothing is laid out
            // yet; the grid then builds one full-width option per line.
            answerGrid.setColumnCount(1);
            // Each row owns its own option adapter, which bindItem gets back by casting
            // answerGrid.getAdapter().
            MyVoteAnswerAdapter answerAdapter = new MyVoteAnswerAdapter(itemView.getContext());
            answerGrid.setAdapter(answerAdapter);
            textAnswerContainer = itemView.findViewById(R.id.fl_text_ques_container);
            textAnswer = (TextView)itemView.findViewById(R.id.txt_text_answer);
            answerInput = (EditText)itemView.findViewById(R.id.edt_text_input_answer);
        }
    }

    private static class EditTextWatcher implements TextWatcher {

        // 需要提供编辑UI和playerQuestion对应关系
        private MyVoteAdapter adapter;

        public EditTextWatcher(MyVoteAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // save answer
            adapter.saveAnswer(this);
        }
    }
}
