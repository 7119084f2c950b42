/*
 * Renders a single-choice topic from the first accessory of its content, with one OptionItemView
 * per option. Once the topic is submitted, or whenever mode is not 0, it also shows the analysis;
 * in mode 0 it adds a right or wrong image and an HTML line comparing the correct answer with the
 * user's. Options are clickable only before submission. An accepted click toggles the single user
 * answer index, re-renders every option's state and then notifies the option listener.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * 单选题作业项
 * 
 */
public class AnchorChoiceContentView extends AnchorTopicQtView{

	private OptionItemView.OptionSelectListener optionListener;
	/**
	 * This value is static, so every instance shares it; clicks within this many milliseconds of
	 * the last accepted one are dropped.
	 */
	private static int clickIntervalMs = 200;
	private long lastClickTime;
	
	public AnchorChoiceContentView(Context context) {
		super(context);
	}

    public AnchorChoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public AnchorChoiceContentView(Context context,
								   AnchorTopicBean pAssignBean, int mode, int index) {
		super(context, pAssignBean, mode, index);
	}
	
	@Override
	public void setOptionListener(OptionItemView.OptionSelectListener listener) {
		this.optionListener = listener;
	}
	
	@Override
	protected void bindBody() {
		// A topic without options renders no option rows, and the content needs at least one
		// accessory for get(0) to succeed.
		if(topic.getContent().getAccessories().get(0).getOptions() == null ||
				topic.getContent().getAccessories().get(0).getOptions().size() <= 0) return;
		ArrayList<OptionInfo> options = topic.getContent().getAccessories().get(0).getOptions();
		for (int i = 0; i < options.size(); i++) {
			OptionItemView itemView = new OptionItemView(getContext());
            itemView.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
			// After submission rows get no click listener, so the stored answer cannot change from
			// this view.
			if (isNotSubmitted())
				itemView.setOnClickListener(this);
			optionsLayout.addView(itemView);
		}
	}

	// 1 为选中或正确答案，2 为选错，0 为未选
	private int getOptionState(int i) {
		if(topic.isSubmit()) {
			if (topic.getContent().getAccessories().get(0).getAnswerIndex() == i)
				return 1;
			if(topic.getContent().getAccessories().get(0).getUserAnswerIndex() == i)
				return 2;
			return 0;
		} else {
			if(topic.getContent().getAccessories().get(0).getUserAnswerIndex() == i)
				return 1;
			return 0;
		}
	}
	
	@Override
	protected void bindAnswer() {
        // Before submission in mode 0, only the result image is hidden and nothing else is bound.
        if (isNotSubmitted() && mode == 0) {
            resultImage.setVisibility(View.GONE);
        }else{
            parseLayout.setVisibility(View.VISIBLE);
            if(mode == 0) {
                resultImage.setVisibility(View.VISIBLE);

                // The image follows resultType, while the text line below compares indexes, so the
                // two are worked out separately.
                if ("CORRECT".equals(topic.getResultType())) {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_right);
                } else {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
                }
                // The correct-answer text is the first optionAnswer entry, or empty when that list
                // is null or empty.
                String correctAnswer = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",topic.getOptionAnswer()
                        !=null? topic.getOptionAnswer().size()>0?topic.getOptionAnswer().get(0).getAnswer():"":"");
                String userAnswer;
                // A correct index of -1 never counts as a match, so a -1 user index always reaches
                // the not-answered branch.
                if (topic.getContent().getAccessories().get(0).getAnswerIndex() != -1 && topic.getContent()
                        .getAccessories().get(0).getAnswerIndex() ==topic.getContent().getAccessories().get(0).getUserAnswerIndex()) {
                    userAnswer = correctAnswer +"回答正确。";
                } else if(topic.getContent().getAccessories().get(0).getUserAnswerIndex()==-1) {
                    userAnswer = correctAnswer + "您未作答。";
                } else {
                    // getUserAnswerModel must be non-null whenever a wrong index is held, because
                    // its text is read directly.
                    userAnswer = correctAnswer + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。"
                            ,topic.getContent()
                            .getAccessories().get(0).getUserAnswerModel().getText());
                }
                rightAnswerView.setHtml(userAnswer);
                rightAnswerView.setVisibility(View.VISIBLE);
            }else if (mode == 1){
                rightAnswerView.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
            }
            answerParseView.setHtml(topic.getAnalysisHtml());
        }
	}

	private void onOptionChosen(int position) {
		boolean checked;
		// Tapping the chosen option clears the answer to -1, and tapping another replaces it, so
		// at most one index is ever held.
		if (topic.getContent().getAccessories().get(0).getUserAnswerIndex() == position) {
			topic.getContent().getAccessories().get(0).setUserAnswerIndex(-1);
			checked = false;
		} else {
			topic.getContent().getAccessories().get(0).setUserAnswerIndex(position);
			checked = true;
		}
		// Rows are refreshed before the listener is called, so the listener sees the updated
		// states.
		bindHeader();

		if (optionListener != null)
			optionListener.onSelected(position, checked);
	}

    private void bindHeader() {
        // optionsLayout must hold only OptionItemView children, as bindBody adds, because each
        // child is cast.
        int count = optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView view = (OptionItemView) optionsLayout.getChildAt(i);
            view.setState(getOptionState(view.getOptionIndex()));
        }
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(mode != 1 && v instanceof OptionItemView) {
			long now = System.currentTimeMillis();
			// lastClickTime starts at 0, so the first click passes. If a click was accepted at
			// 1000 ms, a tap at 1150 is dropped and one at 1201 is taken; a gap of exactly 200 is
			// also dropped.
			if(now - lastClickTime > clickIntervalMs) {
				lastClickTime = now;
				onOptionChosen(((OptionItemView) v).getOptionIndex());
			}
		}
	}

    private boolean hasUserAnswer() {
        return topic.getContent().getAccessories().get(0).getUserAnswerIndex() >= 0;
    }

}
