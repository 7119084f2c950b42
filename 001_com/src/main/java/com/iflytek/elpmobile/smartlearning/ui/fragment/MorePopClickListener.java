package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.component.MorePopWindow;

/** The study page's "more" button: its menu, whose item 收藏 opens the subject's collected questions (onCollect). */
public class MorePopClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public MorePopClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mMorePopWindow = new MorePopWindow();
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(new String[] {"收藏"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.onCollect();
                    }
                }).show();
    }
}
