/*
 * Renders a multiple-choice topic from the first accessory of its content, in the same way as the
 * single-choice view, but it keeps the user's picks as a list of indexes. Each accepted option tap
 * adds that index to the list or removes it, re-renders all option states and then notifies the
 * option listener. Once the topic is submitted, or whenever mode is not 0, the analysis is shown.
 * In mode 0 the answer line calls the answer correct only when the user's index set matches the
 * correct set, compared as bitmasks regardless of order.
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
import java.util.List;

/**
 * 多选题作业项
 */
public class AnchorMulityChoiceContentView extends AnchorTopicQtView {

	private OptionItemView.OptionSelectListener optionListener;
	/**
	 * This value is static, so every instance shares it; taps closer than this to the last
	 * accepted one are ignored.
	 */
	private static int clickIntervalMs = 200;
	private long lastClickTime;
	
	public AnchorMulityChoiceContentView(Context context) {
		super(context);
	}

    public AnchorMulityChoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public AnchorMulityChoiceContentView(Context context,
			AnchorTopicBean pAssignBean, int mode, int index) {
		super(context, pAssignBean, mode, index);
	}
	
	@Override
	public void setOptionListener(OptionItemView.OptionSelectListener listener) {
		this.optionListener = listener;
	}
	
	@Override
	protected void bindBody() {
        // A topic with no options renders no rows, and the content needs at least one accessory
        // for get(0) to succeed.
        if(topic.getContent().getAccessories().get(0).getOptions() == null ||
                topic.getContent().getAccessories().get(0).getOptions().size() <= 0) return;
        ArrayList<OptionInfo> options = topic.getContent().getAccessories().get(0).getOptions();
		for (int i = 0; i < options.size(); i++) {
			OptionItemView itemView = new OptionItemView(getContext());
            itemView.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
			// Rows are clickable only before submission, so picks cannot change afterwards from
			// this view.
			if (isNotSubmitted())
				itemView.setOnClickListener(this);
			optionsLayout.addView(itemView);
		}
	}

	@Override
	protected void bindAnswer() {
        // Before submission in mode 0, only the result image is hidden.
        if (isNotSubmitted() && mode == 0) {
            resultImage.setVisibility(View.GONE);
        }else{
            parseLayout.setVisibility(View.VISIBLE);
            if(mode == 0) {
                resultImage.setVisibility(View.VISIBLE);

                if ("CORRECT".equals(topic.getResultType())) {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_right);
                } else {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
                }
                // The first optionAnswer entry supplies the correct-answer text, which is empty
                // when that list is null or empty.
                String correctAnswer = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",topic.getOptionAnswer()
                        !=null? topic.getOptionAnswer().size()>0?topic.getOptionAnswer().get(0).getAnswer():"":"");
                String userAnswer;
                // A correct answer needs both lists non-null, of equal size and with equal
                // bitmasks. For example, correct [0, 2] and user [2, 0] both give 1|4 = 5, so
                // order does not matter, while user [0] differs in size and is wrong.
                if (topic.getContent().getAccessories().get(0).getAnswerIndexArray() != null && topic.getContent()
                        .getAccessories().get(0).getUserAnswerIndexArray() != null && topic.getContent()
                        .getAccessories().get(0).getAnswerIndexArray().size() == topic.getContent()
                        .getAccessories().get(0).getUserAnswerIndexArray().size() && buildBitmask(topic.getContent()
                        .getAccessories().get(0).getAnswerIndexArray()) == buildBitmask(topic.getContent().getAccessories
                        ().get(0).getUserAnswerIndexArray())) {
                    userAnswer = correctAnswer +"回答正确。";
                } else if(topic.getContent().getAccessories().get(0).getUserAnswerIndexArray()!=null &&
                        (topic.getContent()
                                .getAccessories().get(0).getUserAnswerIndexArray()==null || topic.getContent()
                                .getAccessories().get(0).getUserAnswerIndexArray().size()!=0)) {
                    // getUserAnswerModel must be non-null here, because its text is read directly.
                    userAnswer = correctAnswer + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",topic.getContent()
                            .getAccessories().get(0).getUserAnswerModel().getText());
                }else {
                    userAnswer = correctAnswer + "您未作答。";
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

	// 1 为选中或正确答案，2 为选错，0 为未选
	private int getOptionState(int i) {
		// Both lists must be non-null, since contains is called on them directly; the int argument
		// is boxed, so contains compares values.
		List<Integer> userIndexes = topic.getContent().getAccessories().get(0).getUserAnswerIndexArray();
		List<Integer> correctIndexes = topic.getContent().getAccessories().get(0).getAnswerIndexArray();

		if(topic.isSubmit()) {
            // The correct test comes first, so a correct pick shows 1 and only wrong picks show 2.
            // For example, correct [0, 2] and user [1, 2] give 1, 2 and 1 for options 0, 1 and 2.
            if(correctIndexes.contains(i))
                return 1;
			if(userIndexes.contains(i))
				return 2;
			return 0;
		} else {
            if(userIndexes.contains(i))
                return 1;
			return 0;
		}
	}

	private void onOptionChosen(int position) {
		boolean checked;
		final List<Integer> userAnswers = topic.getContent().getAccessories().get(0).getUserAnswerIndexArray();
		// Boxing matters: remove(Integer) deletes the value, whereas remove(int) would delete the
		// element at that position. For example, list [2, 0] with a tap on 0 becomes [2].
		Integer answer = Integer.valueOf(position);
		if (userAnswers.contains(answer)) {
			userAnswers.remove(answer);
			// The cast requires the stored list to be an ArrayList; the same list, changed in
			// place, is written back.
			topic.getContent().getAccessories().get(0).setUserAnswerIndexArray((ArrayList<Integer>) userAnswers);
			checked = false;
		} else {
			// New picks are appended, so the list keeps tap order.
			userAnswers.add(answer);
			topic.getContent().getAccessories().get(0).setUserAnswerIndexArray((ArrayList<Integer>) userAnswers);
			checked = true;
		}
		// Rows are re-rendered before the listener call, so the listener sees the updated states.
		bindHeader();

		if (optionListener != null)
			optionListener.onSelected(position, checked);
	}
	
	private void bindHeader() {
		// optionsLayout must hold only OptionItemView children, because each child is cast.
		int count = optionsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			OptionItemView view = (OptionItemView) optionsLayout.getChildAt(i);
			view.setState(getOptionState(view.getOptionIndex()));
		}
	}
	
	private String joinOptionIds(List<Integer> optionIndex) {
		StringBuilder sb = new StringBuilder();
        ArrayList<OptionInfo> options = topic.getContent().getAccessories().get(0).getOptions();
		for(Integer i : optionIndex) {
			sb.append(options.get(i).getId());
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(mode != 1 && v instanceof OptionItemView) {
			long now = System.currentTimeMillis();
			// lastClickTime starts at 0, so the first tap passes. After a tap accepted at 1000 ms,
			// one at 1150 is ignored and one at 1201 is taken.
			if(now - lastClickTime > clickIntervalMs) {
				lastClickTime = now;
				onOptionChosen(((OptionItemView) v).getOptionIndex());
			}
		}
	}

	private boolean isAnswerCorrect() {
        if(topic.getContent().getAccessories().get(0).getAnswerIndexArray().size() == topic.getContent().getAccessories().get(0).getUserAnswerIndexArray().size())
            return buildBitmask(topic.getContent().getAccessories().get(0).getAnswerIndexArray()) == buildBitmask(topic.getContent().getAccessories().get(0).getUserAnswerIndexArray());
        return false;
	}

	/**
	 * Sets bit i for each index; for example, [1, 3] gives 2|8 = 10. Duplicates set the same bit,
	 * and because Java takes the shift distance mod 32, only indexes 0 to 31 get distinct bits.
	 */
	private static int buildBitmask(List<Integer> indexes) {
		int bitmask = 0;
		for(Integer i : indexes) {
			bitmask |= 1 << i;
		}
		return bitmask;
	}

    private boolean hasUserAnswer() {
        return topic.getContent().getAccessories().get(0).getUserAnswerIndexArray().size() > 0;
    }

}
