package com.iflytek.elpmobile.paper.widget.topicfeedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback on one topic: the evaluation options to tick, a free text and a submit button. Submit
 * hands the text and the ticked option codes to the listener and closes; with nothing ticked and
 * no text it does nothing.
 */
public class FeedbackDialog extends Dialog {

    /** Receives one topic's feedback. */
    public interface OnFeedbackSubmitListener {
        void submitEvaluation(String content, List<Integer> evaluations);
    }

    private final List<CheckBox> optionBoxes = new ArrayList<CheckBox>();
    private final List<TopicFeedback> options;
    private final EditText contentEdit;
    private final OnFeedbackSubmitListener listener;

    public FeedbackDialog(Context context, List<TopicFeedback> options, OnFeedbackSubmitListener listener) {
        super(context);
        this.options = options == null ? new ArrayList<TopicFeedback>() : options;
        this.listener = listener;

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("题目反馈");
        title.setTextSize(18);
        root.addView(title);

        for (TopicFeedback option : this.options) {
            CheckBox box = new CheckBox(context);
            box.setText(option.getName());
            box.setChecked(option.isIsSelected());
            optionBoxes.add(box);
            root.addView(box);
        }

        contentEdit = new EditText(context);
        contentEdit.setHint("其他问题（选填）");
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        List<Integer> evaluations = new ArrayList<Integer>();
        for (int i = 0; i < optionBoxes.size(); i++) {
            TopicFeedback option = options.get(i);
            option.setIsSelected(optionBoxes.get(i).isChecked());
            if (option.isIsSelected()) {
                evaluations.add(option.getCode());
            }
        }
        String content = contentEdit.getText().toString().trim();
        if (evaluations.isEmpty() && TextUtils.isEmpty(content)) {
            return;
        }
        if (listener != null) {
            listener.submitEvaluation(content, evaluations);
        }
        dismiss();
    }
}
