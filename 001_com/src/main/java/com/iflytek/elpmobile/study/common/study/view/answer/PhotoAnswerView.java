package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoAnswerView extends LinearLayout implements TextWatcher, View.OnClickListener {
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private FontModeEditText answerText;
    private ImageView answerImage;
    private TextView btnCommitText;
    private StudyUtils.ActivityType activityType;
    private LinearLayout layoutDoHomework;
    private LinearLayout layoutGetResult;
    private LinearLayout layoutIllegalTips;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private QuestionStemView.QuestionCallback listener;
    private static final String illegalCharPattern = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    public PhotoAnswerView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType type,
                           QuestionStemView.QuestionCallback listener) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = type;
        this.homeworkConfigs = configs;
        subTopicIndex = this.topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }
        this.listener = listener;

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View contentView = inflater.inflate(R.layout.correct_photo_answer, null);
        answerText = (FontModeEditText) contentView.findViewById(R.id.photo_answer_text);
        answerImage = (ImageView) contentView.findViewById(R.id.photo_answer_img);
        layoutGetResult = (LinearLayout)contentView.findViewById(R.id.layout_get_result);
        layoutDoHomework = (LinearLayout)contentView.findViewById(R.id.layout_do_homework);
        layoutIllegalTips = (LinearLayout)contentView.findViewById(R.id.layout_illegal_tips);
        btnCommitText = (TextView)contentView.findViewById(R.id.btn_commit_text);
        addView(contentView);
        applyActivityMode();
    }

    private void applyActivityMode() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (!TextUtils.isEmpty(subTopic.getTextUserAnswer())) {
                layoutDoHomework.setVisibility(View.GONE);
                layoutGetResult.setVisibility(View.VISIBLE);
            } else {
                layoutDoHomework.setVisibility(View.VISIBLE);
                layoutGetResult.setVisibility(View.GONE);
            }
            setBackgroundColor(Color.WHITE);
            answerText.setEnabled(true);
            answerText.addTextChangedListener(this);
            answerImage.setOnClickListener(this);
            btnCommitText.setOnClickListener(this);
        } else if (activityType == StudyUtils.ActivityType.PARSE) {
            layoutDoHomework.setVisibility(View.GONE);
            layoutGetResult.setVisibility(View.GONE);
        }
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
            btnCommitText.setVisibility(View.VISIBLE);
            layoutIllegalTips.setVisibility(View.INVISIBLE);
            answerImage.setBackgroundResource(R.drawable.btn_photo_disable);
            answerImage.setOnClickListener(null);
        } else {
            btnCommitText.setVisibility(View.GONE);
            layoutIllegalTips.setVisibility(View.INVISIBLE);
            answerImage.setBackgroundResource(R.drawable.btn_photo);
            answerImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == answerImage) {
            CameraService utils = (CameraService) PlugManager.getInstance().getPlug(7);
            utils.takePhoto(getContext(), topic.getPigaiInstanceId());
        } else if (view == btnCommitText) {
            if (highlightIllegalChars(answerText.getText())) {
                layoutIllegalTips.setVisibility(View.INVISIBLE);
                MessageBox.createDialog(getContext(),
                        "温馨提示",
                        getResources().getString(R.string.dialog_CANCEL),
                        getResources().getString(R.string.dialog_YES),
                        "提交答案后将无法修改，是否继续？",
                        null,
                        new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (listener != null) {
                                    listener.showDialog(topic.getPigaiInstanceId(), answerText.getText().toString());
                                }
                            }
                        });
            } else {
                layoutIllegalTips.setVisibility(View.VISIBLE);
                answerText.setSelection(answerText.getText().length());    //设置光标
            }
        }
    }

    // 高亮非法字符
    // 如果有违法字符，返回false
    private boolean highlightIllegalChars(CharSequence input) {
        boolean isValid = true;
        if (TextUtils.isEmpty(input)) {
            isValid = true;
        } else {
            Pattern p = Pattern.compile(illegalCharPattern);
            SpannableString spanString = new SpannableString(input);
            int count = 0;
            for (int i=0; i<input.length(); i++) {
                Matcher m = p.matcher(input.subSequence(i, i+1));
                while (m.matches()) {
                    count ++;
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fca20a)), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
            answerText.setText(spanString);
            if (count != 0) {
                isValid = false;
            } else {
                isValid = true;
            }
        }

        return isValid;
    }
}
