/*
 * Question view for material-based topics: the shared material text sits in a resizable container
 * above the sub-question slots, and dragging a handle changes the container's height. The base
 * constructor calls setupViews to build the body and bindContent to fill in the material text.
 * refreshSlots moves each stem view to another sub-question. scrollContentTo scrolls the material
 * and, while the scroll has not reached the target, retries through a Handler every 5 ms until it
 * does or the view is detached.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialScrollView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialScrollView.ScrollChangedListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView.QuestionCallback;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;

import java.util.HashMap;

public class MaterialView extends AssignmentBaseView implements OnTouchListener, ScrollChangedListener {

	/**
	 * These fields are filled in setupViews during the base constructor and have no initializers,
	 * so the subclass field initialization that runs afterward leaves them intact.
	 */
	private LinearLayout optionRoot;

	private RelativeLayout materialContainer;

	private TextView dragHintView;

	private FontModeHtmlTextView materialText;

	private MaterialScrollView scrollView;

	/**
	 * Lower bound for the container height in pixels, read from the px85 dimension in setupViews.
	 */
	private int minHeight;

	/**
	 * Y of the touch-down point on the handle; every move is measured against it.
	 */
	private float lastTouchY;

	/**
	 * A constant variable, which lets it serve as a case label in the handler's switch.
	 */
	private final int scrollMessageWhat = 1001;

	/**
	 * Set by any move since the last touch-down; a release without one shows a hint toast.
	 */
	private boolean dragged = false;

	public MaterialView(Context context, ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> config, QuestionCallback callback, SlotViewProvider control) {

		super(context, activityType, topic, config, callback, control);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				// A tap without a drag shows the "拖动试试~" (try dragging) hint for two seconds.
				CustomToast.showToast(context, "拖动试试~", 2000);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragged = true;
			// The delta is taken from the touch-down point and is positive when the finger is
			// above it, so dragging up shrinks the container.
			resizeContainer(lastTouchY - event.getY());
			break;
		}

		// Returning false leaves the event unconsumed by this listener.
		return false;
	}

	/**
	 * Sets the container height to its current measured height minus height, clamped between
	 * minHeight and this view's height less the topic-number line. For example, current 400 and
	 * height 30.4 give round(369.6) = 370, kept if within bounds. A target at or below minHeight
	 * becomes minHeight.
	 */
	private void resizeContainer(float height) {

		int absoluteMaxHeight = getMeasuredHeight() - topicIdText.getMeasuredHeight();

		int currentHeight = materialContainer.getMeasuredHeight();
		int targetHeight = Math.round(currentHeight - height);

		int newHeight = 0;
		if (targetHeight <= minHeight) {
			newHeight = minHeight;
		} else if (targetHeight <= absoluteMaxHeight) {
			newHeight = targetHeight;
		} else {
			newHeight = absoluteMaxHeight;
		}

		ViewGroup.LayoutParams params = materialContainer.getLayoutParams();
		params.height = newHeight;
		materialContainer.setLayoutParams(params);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending scroll retry so the handler stops calling into a detached view.
		scrollHandler.removeMessages(scrollMessageWhat);
		super.onDetachedFromWindow();
	}

	/**
	 * If the scroll view's position does not equal y after scrollTo, the call reposts itself after
	 * 5 ms with x and y in arg1 and arg2, repeating until getScrollY equals y.
	 */
	public void scrollContentTo(int x, int y) {
		scrollView.scrollTo(x, y);
		if (scrollView.getScrollY() != y) {
			Message msg = scrollHandler.obtainMessage(scrollMessageWhat, x, y);
			scrollHandler.sendMessageDelayed(msg, 5);
		}
	}

	/**
	 * Created with the default constructor, so it posts to the looper of the thread that
	 * constructs the view.
	 */
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case scrollMessageWhat:
				scrollContentTo(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void setupViews() {

		inflate(context, R.layout.material_qt_view, rootView);

		materialContainer = (RelativeLayout) findViewById(R.id.layout_material_container);
		dragHintView = (TextView) findViewById(R.id.txt_drag_view);
		materialText = (FontModeHtmlTextView) findViewById(R.id.txt_material);
		scrollView = (MaterialScrollView) findViewById(R.id.scroll_view);
		optionRoot = (LinearLayout) findViewById(R.id.opiton_item_root);

		dragHintView.setOnTouchListener(this);
		scrollView.setOnScrollChangedListener(this);

		minHeight = context.getResources().getDimensionPixelSize(R.dimen.px85);

		TextView smallQueNumText = new TextView(context);
		// Numbering is 1-based, so sub-topic index 0 shows 第1小题; the label is set once here and
		// refreshSlots does not change it.
		smallQueNumText.setText("第" + (topic2.getSubTopicIndex() + 1) + "小题");
		smallQueNumText.setGravity(Gravity.CENTER_HORIZONTAL);
		smallQueNumText.setPadding(0, 20, 0, 0);
		smallQueNumText.setTextColor(this.getResources().getColor(R.color.color_05c1ae));

		// The label and the slot group are added to the option area only when the base class built
		// a slot group.
		if (slotViewGroup != null) {
			optionRoot.addView(smallQueNumText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			optionRoot.addView(slotViewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void bindContent() {

		// Prefixes the material with the 1-based topic number; for example, index 2 gives "3. "
		// before the HTML material.
		materialText.setHtml((topic2.getIndex() + 1) + ". " + topic2.getMaterial());
	}

	@Override
	protected void refreshSlots(int subTopicIndex) {
		// Only QuestionStemView children are given the new index; other slot views are left as
		// they are.
		if (slotViewGroup != null) {
			for (int i = 0; i < slotViewGroup.getChildCount(); i++) {

				if (slotViewGroup.getChildAt(i) instanceof QuestionStemView) {
					((QuestionStemView) slotViewGroup.getChildAt(i)).selectIndex(subTopicIndex);
				}
			}
		}
	}

}
