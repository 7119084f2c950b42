package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.ChoiceBookSubjectActivity;

import java.util.ArrayList;

/**
 * The subject list's "choose book" button: the list closes and the book choice opens with the study page's
 * subjects; the choice comes back to the page (onActivityResult).
 */
public class ChoiceBookClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public ChoiceBookClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mChoiceSubjectPopWindow.dismiss();
        Intent intent = new Intent(fragment.getActivity(), ChoiceBookSubjectActivity.class);
        intent.putExtra("INTENT_BOOK_INFO", new ArrayList<Object>(fragment.mBookInfos));
        intent.putExtra("INTENT_JUMP_FROM", ChoiceBookSubjectActivity.FROM_STUDY_PAGE);
        fragment.startActivityForResult(intent, 0);
    }
}
