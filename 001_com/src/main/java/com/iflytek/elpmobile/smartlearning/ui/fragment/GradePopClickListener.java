package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.component.BookSelectPopWindow;

/**
 * The study page's book title: the subject's books to choose from, the current one marked; the one chosen
 * goes to the page (onGradeChange), which shows its tree.
 */
public class GradePopClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public GradePopClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mBooks.isEmpty()) {
            return;
        }
        String[] names = new String[fragment.mBooks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = fragment.mBooks.get(i).getName();
        }
        fragment.mSelPopWindow = new BookSelectPopWindow();
        new AlertDialog.Builder(fragment.getActivity())
                .setSingleChoiceItems(names, fragment.mCurrBookIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fragment.onGradeChange(which);
                    }
                }).show();
    }
}
