package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class PhotoAnswerView extends BaseAssignmentContentView implements TextWatcher {
    private FontModeEditText answerEditText;
    private LinearLayout resultLayout;
    private LinearLayout doHomeworkLayout;
    private ImageView photoButton;
    private TextView commitButton;
    private LinearLayout illegalTipsLayout;

    /**
     * 匹配非法字符
     */
    private final static String NON_ASCII_REGEX = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    public PhotoAnswerView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, ContentListener listener) {
        super(context, activityType, topic, configs, listener);
    }

    @Override
    protected void onIndexChanged(int index) {
        if(topic.getIndex() == index) {

        }
    }

    private boolean highlightNonAsciiChars(CharSequence text){
        if (TextUtils.isEmpty(text))
            return true;
        Pattern p = Pattern.compile(NON_ASCII_REGEX);
        SpannableString ss =  new SpannableString(text);
        int count = 0;
        for (int i=0;i<text.length();i++){
            if (p.matcher(text.subSequence(i, i+1)).matches()){
                count++;
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fca20a)), i, i+1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i+1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        answerEditText.setText(ss);
        if (count==0)
            return true;
        else
            return false;
    }

    private void bindTopic() {
        if(activityType == StudyUtils.ActivityType.STUDY) {
            if (!TextUtils.isEmpty(currentSubTopic.getTextUserAnswer())) {
                doHomeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }else{
                doHomeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }
            setBackgroundColor(Color.WHITE);
            answerEditText.setEnabled(true);
            answerEditText.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }
    }

    @Override
    protected void bindOptions() {
        View optionView = LayoutInflater.from(getContext()).inflate(R.layout.correct_photo_answer, null);
        answerEditText = (FontModeEditText)optionView.findViewById(R.id.photo_answer_text);
        photoButton = (ImageView) optionView.findViewById(R.id.photo_answer_img);
        resultLayout = (LinearLayout) optionView.findViewById(R.id.layout_get_result);
        doHomeworkLayout = (LinearLayout) optionView.findViewById(R.id.layout_do_homework);
        illegalTipsLayout = (LinearLayout) optionView.findViewById(R.id.layout_illegal_tips);
        commitButton = (TextView) optionView.findViewById(R.id.btn_commit_text);
        optionsLayout.addView(optionView);
        bindTopic();
    }

    @Override
    protected void bindAnalysis() {
        if(activityType == StudyUtils.ActivityType.PARSE){
            doHomeworkLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == photoButton) {
            CameraService service = (CameraService) PlugManager.getInstance().getPlug(7);
            service.takePhoto(getContext(), topic.getPigaiInstanceId());
        }else if(v == commitButton){
            if(highlightNonAsciiChars(answerEditText.getText())){
                illegalTipsLayout.setVisibility(View.INVISIBLE);
                MessageBox.createDialog(getContext(),"温馨提示",getResources().getString(R.string.dialog_CANCEL), getResources().getString(R.string.dialog_YES),  "提交答案后将无法修改，是否继续？",  null, new MessageBox.Command(){
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        if(listener != null)
                            listener.onAnswerUpdated(topic.getPigaiInstanceId(),answerEditText.getText().toString());
                    }
                });
            }else {
                illegalTipsLayout.setVisibility(View.VISIBLE);
                answerEditText.setSelection(answerEditText.getText().length());
            }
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
       if(!TextUtils.isEmpty(s.toString().trim())) {
           commitButton.setVisibility(View.VISIBLE);
           illegalTipsLayout.setVisibility(View.INVISIBLE);
           //禁用拍图
           photoButton.setBackgroundResource(R.drawable.btn_photo_disable);
           photoButton.setOnClickListener(null);
       }else{
           if(TextUtils.isEmpty(s.toString().trim())){
               if (!s.toString().trim().equalsIgnoreCase(s.toString())){
                   answerEditText.setText("");
               }
           }
           commitButton.setVisibility(View.GONE);
           //启用拍图
           illegalTipsLayout.setVisibility(View.INVISIBLE);
           photoButton.setBackgroundResource(R.drawable.btn_photo);
           photoButton.setOnClickListener(this);
       }
    }

}
