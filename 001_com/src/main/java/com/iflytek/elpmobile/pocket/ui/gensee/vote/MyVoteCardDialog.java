/*
 * Bottom-anchored dialog that shows the first question of a card group as a horizontal strip of
 * answer options, with a submit button. showGroup binds the question and shows the dialog. A
 * submit click hands the group to the GenseeVoteManager from setAnswerProvider, which must be set
 * first, and feeds its result back as the adapter's submitted flag. After each step, the button's
 * enabled and selected states follow the group's submitted flag.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

/**
 * 投票卡片对话框
 */

public class MyVoteCardDialog extends Dialog implements View.OnClickListener {

    private RecyclerView questionList;
    private TextView submitButton;
    private MyVoteCardAnswerAdapter answerAdapter;
    private GenseeVoteManager answerProvider;
    private VotePlayerGroup group;

    public MyVoteCardDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // requestWindowFeature must come before setContentView, and setContentView must run before
        // the findViewById calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_p_my_vote_card);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        questionList = (RecyclerView)findViewById(R.id.rec_question);
        questionList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionList.setLayoutManager(manager);
        int paddingRightPx = getContext().getResources().getDimensionPixelSize(R.dimen.px54);
        // Every item, the last one included, gets px54 of space on its right.
        questionList.addItemDecoration(new SpaceItemDecoration(paddingRightPx));

        submitButton = (TextView)findViewById(R.id.txt_submit);
        submitButton.setOnClickListener(this);

        answerAdapter = new MyVoteCardAnswerAdapter(context);
        questionList.setAdapter(answerAdapter);

    }

    public void setAnswerProvider(GenseeVoteManager voteManager) {
        answerProvider = voteManager;
    }

    public void showGroup (VotePlayerGroup group) {

        this.group = group;
        // The group is stored even when it is then rejected. A null group, or one without
        // questions, is not shown.
        if (null == group || ListUtils.isEmpty(group.getM_questions())) {
            return;
        }

        submitButton.setEnabled(!this.group.isM_bSubmited());
        submitButton.setSelected(this.group.isM_bSubmited());
        // 题型
        VotePlayerQuestion question = group.getM_questions().get(0);
        int qType = GenseeUtils.getQuestionType(question);
        // The flag is set before bindQuestion so that its notify draws rows with it; the change
        // result is not needed, because bindQuestion notifies anyway.
        answerAdapter.updateSubmitted(this.group.isM_bSubmited());
        answerAdapter.bindQuestion(question, qType);
        // 显示在屏幕底部
        show();
    }



    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.txt_submit == viewId) {
            // The return of submitGroup is taken as the new submitted state. Rows are redrawn only
            // when it differs, for example false before and true returned.
            if (answerAdapter.updateSubmitted(answerProvider.submitGroup(group))) {
                answerAdapter.notifyDataSetChanged();
            }
            // Read back from the group rather than from submitGroup's result.
            submitButton.setEnabled(!this.group.isM_bSubmited());
            submitButton.setSelected(this.group.isM_bSubmited());

        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration (int space) {
            spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds the same gap after each item; the other sides are left as they are.
            outRect.right = spacing;
        }
    }
}
