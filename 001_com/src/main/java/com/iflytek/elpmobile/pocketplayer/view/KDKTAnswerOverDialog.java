/*
 * Shows a closing dialog with the correct answer when the quiz ends. Touching outside does not
 * dismiss it, and both of its buttons only dismiss it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerOverDialog extends Dialog implements View.OnClickListener {

    private TextView mRightAnswer;

    public KDKTAnswerOverDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_dialog_answer_over);
        mRightAnswer = (TextView) findViewById(R.id.right_answer);
        findViewById(R.id.over_close).setOnClickListener(this);
        findViewById(R.id.over_go).setOnClickListener(this);

    }

    /**
     * An empty answer hides the answer line instead of showing a blank one. The dialog is shown in
     * either case.
     */
    public void showCorrect(String rightAnswer) {
        if (!TextUtils.isEmpty(rightAnswer)) {
            mRightAnswer.setVisibility(View.VISIBLE);
            mRightAnswer.setText(rightAnswer);
        } else {
            mRightAnswer.setVisibility(View.GONE);
        }
        show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.over_close) {
            dismiss();
        } else if (view.getId() == R.id.over_go) {
            dismiss();
        }
    }
}
