/*
 * Shows a result dialog that is reused for each submission. showError and showCorrect set the
 * icon, the message and the optional answer line on the same views, then show the dialog. Touching
 * outside does not dismiss it, and both buttons only dismiss it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerResultDialog extends Dialog implements View.OnClickListener {

    private ImageView mImage;
    private TextView mRightAnswer;
    private TextView mResultMsg;

    public KDKTAnswerResultDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_dialog_answer_result);
        mImage = (ImageView) findViewById(R.id.result_icon);
        mRightAnswer = (TextView) findViewById(R.id.right_answer);
        mResultMsg = (TextView) findViewById(R.id.result_msg);
        findViewById(R.id.result_close).setOnClickListener(this);
        findViewById(R.id.result_go).setOnClickListener(this);

    }

    /**
     * An empty message falls back to a default wrong-answer text. An empty answer hides the answer
     * line, so text left from an earlier call is not shown.
     */
    public void showError(String msg, String rightAnswer) {
        mImage.setImageResource(R.drawable.kdkt_answer_error);
        mResultMsg.setText(TextUtils.isEmpty(msg) ? "答错了，要注意听课啦~" : msg);
        if (!TextUtils.isEmpty(rightAnswer)) {
            mRightAnswer.setVisibility(View.VISIBLE);
            mRightAnswer.setText(rightAnswer);
        } else {
            mRightAnswer.setVisibility(View.GONE);
        }
        show();
    }

    /**
     * Works like showError but uses the right-answer icon and a default congratulation.
     * AnswerSheetView passes a locally built answer here when the server sends none.
     */
    public void showCorrect(String msg, String rightAnswer) {
        mImage.setImageResource(R.drawable.kdkt_answer_right);
        if (!TextUtils.isEmpty(rightAnswer)) {
            mRightAnswer.setVisibility(View.VISIBLE);
            mRightAnswer.setText(rightAnswer);
        } else {
            mRightAnswer.setVisibility(View.GONE);
        }
        mResultMsg.setText(TextUtils.isEmpty(msg) ? "太棒了！恭喜你，回答正确~" : msg);
        show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.result_close) {
            dismiss();
        } else if (view.getId() == R.id.result_go) {
            dismiss();
        }
    }
}
