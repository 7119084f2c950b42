package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.BaseQtContentView;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorrectQtContentView extends BaseQtContentView implements TextWatcher {

    private static final String NON_ASCII_REGEX = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    LoadingDialog loadingDialog = new LoadingDialog(getContext());

    private FontModeEditText answerEditText;

    private ImageView photoButton;

    private CorrectionAccessoryInfo correctionInfo;

    private LinearLayout resultLayout;

    private TextView commitButton;

    private LinearLayout homeworkLayout;

    private LinearLayout illegalTipsLayout;

    private OnAnswerSubmittedListener submitListener;

    public void setSubmitListener(OnAnswerSubmittedListener submitListener) {
        this.submitListener = submitListener;
    }

    public CorrectQtContentView(Context context) {
        super(context);
    }

    public CorrectQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void refreshVideoPackageView() {
        correctionInfo = (CorrectionAccessoryInfo) accessoryInfo;

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.correct_photo_answer, null);
        answerEditText = (FontModeEditText) contentView.findViewById(R.id.photo_answer_text);
        photoButton = (ImageView) contentView.findViewById(R.id.photo_answer_img);
        resultLayout = (LinearLayout) contentView.findViewById(R.id.layout_get_result);
        homeworkLayout = (LinearLayout) contentView.findViewById(R.id.layout_do_homework);
        illegalTipsLayout = (LinearLayout) contentView.findViewById(R.id.layout_illegal_tips);
        commitButton = (TextView) contentView.findViewById(R.id.btn_commit_text);

        optionsLayout.addView(contentView);
        refreshContent();

    }

    public void refreshContent() {
        evaluateLayout.setVisibility(View.GONE);

        if (activityType == ActivityType.Parse) {
            homeworkLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(correctionInfo.getTextUserAnswer())) {
                homeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else {
                homeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            setBackgroundColor(Color.WHITE);
            answerEditText.setEnabled(true);
            answerEditText.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }
    }

    @Override
    protected void refreshParseView() {
        if (activityType == ActivityType.Parse) {
            homeworkLayout.setVisibility(GONE);
            resultLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void refreshAnswerView() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == photoButton) {
            ((CameraService) PlugManager.getInstance().getPlug(7)).takePhoto(getContext(), correctionInfo.getPigaiInstanceId());
        } else if (v == commitButton) {
            if (validateAnswer(answerEditText.getText())) {
                illegalTipsLayout.setVisibility(INVISIBLE);
                MessageBox.createDialog(
                        getContext(),
                        "温馨提示",
                        getResources().getString(R.string.dialog_CANCEL),
                        getResources().getString(R.string.dialog_YES),
                        "提交答案后将无法修改，是否继续？",
                        null,
                        new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                shareQuestion();
                            }
                        }
                );
            } else {
                illegalTipsLayout.setVisibility(VISIBLE);
                answerEditText.setSelection(answerEditText.getText().length());
            }
        }
    }

    private boolean validateAnswer(CharSequence text) {
        boolean valid = false;
        if (TextUtils.isEmpty(text)) {
            valid = true;
        } else {
            Pattern pattern = Pattern.compile(NON_ASCII_REGEX);
            SpannableString ss = new SpannableString(text);
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                CharSequence charAt = text.subSequence(i, i + 1);
                Matcher matcher = pattern.matcher(charAt);
                if (matcher.matches()) {
                    count++;
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fca20a)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            answerEditText.setText(ss);
            if (count == 0) {
                valid = true;
            }
        }
        return valid;
    }

    private void shareQuestion() {
        loadingDialog.showLoading("正在提交智批改~");
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.submitMarking(correctionInfo.getPigaiInstanceId(), answerEditText.getText().toString(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object json_obj) {
                loadingDialog.dismissLoading();
                correctionInfo.setTextUserAnswer(answerEditText.getText().toString());
                submitListener.onAnswerSubmitted(CorrectQtContentView.this);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                loadingDialog.dismissLoading();
                CustomToast.showToast(getContext(), errorMessage, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            commitButton.setVisibility(VISIBLE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo_disable);
            photoButton.setOnClickListener(null);
        } else {
            commitButton.setVisibility(GONE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo);
            photoButton.setOnClickListener(this);
        }
    }

    public interface OnAnswerSubmittedListener {

        void onAnswerSubmitted(CorrectQtContentView contentView);

    }

}
