/*
 * Lists the sub-questions (accessories) of one AnchorTopicBean, each row showing a numbered
 * description and a column of OptionItemView choices, and writes the user's picks back into the
 * accessory models. bindItem rebuilds a row's option views from the model. A tap on an option
 * passes through onClick, which ignores it when mode is 1 or when it falls within the click
 * interval. Otherwise the tap updates the user answer, using single-choice rules when the section
 * category code is "00" and multi-choice rules for any other code. refreshOptions then recomputes
 * every option's state with getOptionState or getMultiOptionState, without rebuilding the row.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class QuestionAccessoryAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;

	private LayoutInflater inflater;

	private AnchorTopicBean topic;

	private int mode;

	/**
	 * Time in milliseconds of the last accepted option tap; it starts at 0, so the first tap
	 * always passes the interval check.
	 */
	private long lastClickTime;

	/**
	 * Minimum gap in milliseconds between two accepted taps.
	 */
	private static int CLICK_INTERVAL = 200;

	public QuestionAccessoryAdapter(Context context,
			AnchorTopicBean anchorTopicBean, int practicemode) {
		this.context = context;
		this.topic = anchorTopicBean;
		this.mode = practicemode;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A missing topic, content or accessory list yields an empty list instead of an exception.
		if (this.topic == null || topic.getContent() == null
				|| topic.getContent().getAccessories() == null) {
			return 0;
		}
		return topic.getContent().getAccessories().size();
	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount, this assumes that content and accessories are present.
		return topic.getContent().getAccessories().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OptionViewHolder holder;
		if (convertView == null) {
			holder = new OptionViewHolder();
			convertView = inflater.inflate(R.layout.assignment_qt_view_item,
					null);
			holder.txtDesc = (FontModeHtmlTextView) convertView
					.findViewById(R.id.txt_desc);
			holder.layoutOptions = (LinearLayout) convertView
					.findViewById(R.id.layout_options);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
			// The position is refreshed on reuse because option taps read it from the holder to
			// find the accessory they change.
			holder.position = position;
		}
		bindItem(position, holder);
		// Measures the row with unconstrained width and height right after binding, so its
		// measured size includes the option views that were just added.
		convertView
				.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return convertView;
	}

	private void bindItem(int position, OptionViewHolder holder) {

		// Numbering is one-based: position 0 shows "(1) " before the description.
		holder.txtDesc.setHtmlText("("
				+ (position + 1)
				+ ") "
				+ topic.getContent().getAccessories().get(position).getDesc());
		// Old options are removed first, since a recycled row would otherwise keep the previous
		// accessory's option views.
		holder.layoutOptions.removeAllViews();
		if (topic.getContent().getAccessories().get(position).getOptions() != null
				&& topic.getContent().getAccessories().get(position)
						.getOptions().size() > 0) {
			ArrayList<OptionInfo> options = topic.getContent()
					.getAccessories().get(position).getOptions();
			for (int i = 0; i < options.size(); i++) {
				OptionItemView optionView = new OptionItemView(context);
				if ("00".equals(topic.getSection().getCategoryCode())) {
					optionView.bindOption(options.get(i),
							getOptionState(position, options.get(i).getIndex()));
				} else {
					optionView.bindOption(options.get(i),
							getMultiOptionState(position, options.get(i)
									.getIndex()));
				}
				// Submitted topics get no click listener, so their options cannot change.
				if (!topic.isSubmit()) {
					optionView.setOnClickListener(this);
				}
				// Each option view carries the row holder; selectSingleAnswer, toggleMultiAnswer
				// and refreshOptions use it to find the accessory and the sibling options.
				optionView.setTag(holder);
				holder.layoutOptions.addView(optionView);
			}

		}
	}

	/**
	 * Returns 0, 1 or 2 for one option of a single-choice accessory. After submission, the correct
	 * answer index gets 1 and a different user pick gets 2; before submission, only the user's
	 * pick gets 1. Example: with answer 2 and user pick 0 on a submitted topic, option 2 gives 1,
	 * option 0 gives 2 and option 1 gives 0.
	 */
	private int getOptionState(int position, int index) {

		int uIndex = 0;
		int state = 0;
		if (topic.isSubmit()) {
			uIndex = topic.getContent().getAccessories().get(position)
					.getAnswerIndex();
			state = 0;
			if (uIndex == index) {
				state = 1;
			} else {
				uIndex = topic.getContent().getAccessories().get(position)
						.getUserAnswerIndex();
				if (uIndex == index) {
					state = 2;
				}
			}
		} else {
			uIndex = topic.getContent().getAccessories().get(position)
					.getUserAnswerIndex();
			state = 0;
			if (uIndex == index) {
				state = 1;
			}
		}
		return state;
	}

	/**
	 * Multi-choice version of the same states, using the index lists; both lists must be non-null.
	 * After submission, every correct index gets 1 and any user pick outside the answers gets 2;
	 * before submission, every picked index gets 1.
	 */
	private int getMultiOptionState(int position, int index) {

		List<Integer> userOptions = topic.getContent().getAccessories()
				.get(position).getUserAnswerIndexArray();
		List<Integer> answerOptions = topic.getContent().getAccessories()
				.get(position).getAnswerIndexArray();
		int state = 0;
		if (topic.isSubmit()) {
			if (answerOptions.contains(index)) {
				state = 1;
			} else {
				if (userOptions.contains(index)) {
					state = 2;
				}
			}
		} else {
			if (userOptions.contains(index)) {
				state = 1;
			}
		}
		return state;
	}

	private void selectSingleAnswer(View view, int index) {
		OptionViewHolder holder = (OptionViewHolder) view.getTag();
		int position = holder.position;

		// Tapping the picked option again clears the pick to -1, and tapping any other option
		// replaces it, so at most one index is held.
		if (topic.getContent().getAccessories().get(position)
				.getUserAnswerIndex() == index) {
			topic.getContent().getAccessories().get(position)
					.setUserAnswerIndex(-1);
		} else {
			topic.getContent().getAccessories().get(position)
					.setUserAnswerIndex(index);
		}
		refreshOptions(view);
	}

	private void toggleMultiAnswer(View view, int index) {

		OptionViewHolder holder = (OptionViewHolder) view.getTag();
		int position = holder.position;
		List<Integer> userOptions = topic.getContent().getAccessories()
				.get(position).getUserAnswerIndexArray();
		if (userOptions.contains(index)) {
			// The Integer cast selects List.remove(Object), which removes the value rather than
			// the element at that position; with picks [3, 0], tapping option 0 leaves [3].
			userOptions.remove((Integer) index);
			// The cast requires the model's list to be an ArrayList.
			topic.getContent().getAccessories().get(position)
					.setUserAnswerIndexArray((ArrayList<Integer>) userOptions);
		} else {
			userOptions.add((Integer) index);
			topic.getContent().getAccessories().get(position)
					.setUserAnswerIndexArray((ArrayList<Integer>) userOptions);
		}
		refreshOptions(view);
	}

	/**
	 * Only the states change, so the existing option views are updated in place; each child's own
	 * option index is checked against the model.
	 */
	private void refreshOptions(View view) {
		OptionViewHolder holder = (OptionViewHolder) view.getTag();
		int count = holder.layoutOptions.getChildCount();
		for (int i = 0; i < count; i++) {
			OptionItemView v = (OptionItemView) holder.layoutOptions
					.getChildAt(i);
			if ("00".equals(topic.getSection().getCategoryCode())) {
				v.setState(getOptionState(holder.position, v.getOptionIndex()));
			} else {
				v.setState(getMultiOptionState(holder.position,
						v.getOptionIndex()));
			}
		}
	}

	@Override
	public void onClick(View view) {

		// 模式为 1 时不能点击选项
		if (mode == 1) {
			return;
		}
		if (view instanceof OptionItemView) {
			long current = System.currentTimeMillis();
			// The comparison is strictly greater than: after an accepted tap at 1000 ms, a tap at
			// 1200 ms is dropped and a tap at 1201 ms is accepted.
			if (current - lastClickTime > CLICK_INTERVAL) {
				lastClickTime = current;
				OptionItemView optionView = (OptionItemView) view;
				if ("00".equals(topic.getSection().getCategoryCode())) {
					selectSingleAnswer(view, optionView.getOptionIndex());
				} else {
					toggleMultiAnswer(view, optionView.getOptionIndex());
				}
			}

		}

	}

	class OptionViewHolder {
		FontModeHtmlTextView txtDesc;
		LinearLayout layoutOptions;
		int position;
	}

}
