package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.iflytek.elpmobile.pocketplayer.activity.BaseDialogFragment;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAnswerFragmentNew;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTSpeechFragment;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;

/**
 * Tells the student that the teacher handed out a question. "开始答题" (or the room's answer
 * button, through entrance()) opens the answer page: the speech page for an oral question, the
 * web answer page otherwise. "稍后" leaves the answer button in the room.
 */
public class KDKTTopicDialog extends DialogFragment {

    private KDKTCommandQuestionObject topicInfo;
    private FragmentManager manager;
    private BaseDialogFragment answerFragment;

    public static KDKTTopicDialog show(FragmentManager manager, KDKTCommandQuestionObject topicInfo) {
        KDKTTopicDialog dialog = new KDKTTopicDialog();
        dialog.topicInfo = topicInfo;
        dialog.manager = manager;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(dialog, "topic");
        ft.commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage("老师发布了题目")
                .setPositiveButton("开始答题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        entrance();
                    }
                })
                .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof KDKTLiveRoomActivity) {
                            ((KDKTLiveRoomActivity) getActivity()).setAnswerView(true);
                        }
                    }
                })
                .create();
    }

    /**
     * Opens the answer page for the question, unless it is already open or the question is over.
     */
    public void entrance() {
        dismissPrompt();
        if (topicInfo == null || topicInfo.isOver || topicInfo.questions.isEmpty() || answerFragmentIsShowing()) {
            return;
        }
        if (topicInfo.questions.get(0).oralType > 0) {
            answerFragment = KDKTSpeechFragment.show(manager, topicInfo);
        } else {
            answerFragment = KDKTAnswerFragmentNew.show(manager, topicInfo);
        }
    }

    /**
     * The teacher ended the question: the open answer page is told the time.
     */
    public void handleOverCommand(long time) {
        if (answerFragment != null) {
            answerFragment.handleOverCommand(time);
        }
    }

    public boolean answerFragmentIsShowing() {
        return answerFragment != null && answerFragment.getDialog() != null && answerFragment.getDialog().isShowing();
    }

    public void dismissAllDialogs() {
        if (answerFragment != null && answerFragment.isAdded()) {
            answerFragment.dismissAllowingStateLoss();
        }
        dismissPrompt();
    }

    private void dismissPrompt() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
