/*
 * Shows one question as a material area above an answer panel, where the material area can be
 * resized by dragging a handle. initContent inflates the layout, wires the drag handle and scroll
 * view to this object, and picks the answer panel by the accessory's class. It also colours the
 * panel background from the stored day/night preference. loadMaterial then fills the material text
 * and hands the question to that panel. Drags resize the container within bounds, and scroll
 * changes are forwarded to the optional MaterialScrollListener. Retried scrolls and drag releases
 * are posted as delayed messages to uiHandler.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.MutiChoiceQtContentView;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * 题目视图
 *
 */
public class MaterialQtView extends BaseQtView implements View.OnTouchListener,ScrollChangeListener
{
	/**
	 * Lower bound for the material container height while dragging; read from resources once per
	 * instance.
	 */
	private int minHeight = getResources().getDimensionPixelSize(R.dimen.material_min_height);

	private MaterialScrollView scrollView;
	private TextView dragHint;
	private float touchStartY;
	private BaseQtContentView contentView;
	private boolean dragging = false;
	private FontModeHtmlTextView materialText;
	/**
	 * Optional; onTouch and onScrollChanged both check it for null before use.
	 */
	MaterialScrollListener scrollListener;
	RelativeLayout container;

	public MaterialQtView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MaterialQtView(Context context,ActivityType activityType, String subjectId, QuestionInfo questionInfo, AccessoryInfo accessory, int position,boolean isReview)
	{
		super(context, activityType, subjectId, questionInfo, accessory, position,isReview);
	}

	public final void setScrollListener(MaterialScrollListener listener)
	{
		scrollListener = listener;
	}

	/**
	 * 设置材料区域高度
	 * @param height
     */
	public final void setContainerHeight(int height)
	{
		// container is only assigned in initContent, so this must not run before the layout is
		// inflated.
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 滚动题目内容
	 * @param l
	 * @param t
     */
	public final void scrollContent(int l,int t)
	{
		scrollView.scrollTo(l,t);
	}

	public final void scrollContentDelayed(int l,int t)
	{
		// If the requested offset was not reached (for example because the content is not yet tall
		// enough), the target l and t are packed into arg1 and arg2 of a scrollMsgId message and
		// sent to uiHandler 5 ms later.
		scrollView.scrollTo(l,t);
		int currentY = scrollView.getScrollY();
		if (currentY != t)			//滚动不成功，发送延时消息滚动到指定位置
		{
			Message msg = uiHandler.obtainMessage(scrollMsgId,l,t);
			uiHandler.sendMessageDelayed(msg,5);
		}
	}

	protected final void loadMaterial()
	{
		materialText.setHtmlText(questionInfo.getMaterial());
		contentView.showQuestion(subjectId,activityType,questionInfo,accessoryInfo,reviewMode);
	}

	@SuppressLint("NewApi")
	@Override
	protected final void initContent()
	{
		inflate(context, R.layout.material_qt_view, contentLayout);

		container = (RelativeLayout)findViewById(R.id.container);

		//拖动条
		dragHint = (TextView)findViewById(R.id.drag);
		dragHint.setOnTouchListener(this);
		//题目材料
		materialText = (FontModeHtmlTextView)findViewById(R.id.material);
		materialText.markLoaded();

		scrollView = (MaterialScrollView)findViewById(R.id.material_scroll);
		scrollView.setScrollChangeListener(this);

		// Any other accessory type, including null, gets the subjective panel, because instanceof
		// is false for null.
		if (accessoryInfo instanceof ChoiceAccessoryInfo)
		{
			contentView = new ChoiceQtContentView(getContext());		// 单选题
		}
		else if (accessoryInfo instanceof MutiChoiceAccessoryInfo)
		{
			contentView = new MutiChoiceQtContentView(getContext());		// 多选题
		}
		else
		{
			contentView = new SubjectiveQtContentView(getContext());	// 主观题
		}
		LinearLayout frameLayout = (LinearLayout)findViewById(R.id.qt_bg_layout);

		// The preference defaults to true, so day mode applies when nothing is stored.
		if (PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode",true))
		{
			frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else
		{
			frameLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_bg_black));
		}
		frameLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				// Cleared on every press, so a press followed directly by release counts as a tap,
				// not a drag.
				dragging = false;
				touchStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				dragging = true;

				// A finger moving up gives a positive offset and shrinks the container. Example:
				// container 400 px, start y 50, current y 20, so offset 30 and the new height is
				// 370.
				float offset = touchStartY - event.getY();
				// The upper bound leaves room for sourceText inside this view's measured height.
				int maxHeight = getMeasuredHeight() - sourceText.getMeasuredHeight();
				int temp = Math.round(container.getMeasuredHeight() - offset);
				// The minimum is tested first, so it wins if minHeight exceeds maxHeight.
				if (temp <= minHeight)
				{
					temp = minHeight;
				}
				else if (temp > maxHeight)
				{
					temp = maxHeight;
				}

				ViewGroup.LayoutParams lp = container.getLayoutParams();
				lp.height = temp;
				container.setLayoutParams(lp);

				break;
			case MotionEvent.ACTION_UP:

				// A tap shows the "try dragging" hint for 2000 ms. After a real drag, releaseMsgId
				// is posted 10 ms later, but only when a scroll listener is set.
				if (!dragging)
				{
					CustomToast.showText(context, "拖动试试~", 2000);
				}
				else if (scrollListener != null)
				{
					uiHandler.sendEmptyMessageDelayed(releaseMsgId,10);
				}
				break;
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		if (scrollListener != null)
		{
			// Reports the scroll view's current offsets rather than the callback arguments, tagged
			// with the topic id and position so the listener can tell which question moved.
			scrollListener.onScrollChange(scrollView.getScrollX(),scrollView.getScrollY(),questionInfo.getTopicId(),position);
		}
	}

	/**
	 * 设置选项点击监听器
	 * @param listener
     */
	public final void setOptionListener(OptionSelectedListener listener)
	{
		// Only choice panels take option listeners; for a subjective panel, or before initContent,
		// this does nothing.
		if (contentView instanceof ChoiceQtContentView)
		{
			((ChoiceQtContentView)contentView).setOnOptionSelectedListener(listener);
		}
		else if (contentView instanceof MutiChoiceQtContentView)
		{
			((MutiChoiceQtContentView)contentView).setOnOptionSelectedListener(listener);
		}
	}

	public final void setSubjectiveListener(PhotoClickListener listener)
	{
		if (contentView instanceof SubjectiveQtContentView)
		{
			((SubjectiveQtContentView)contentView).setPhotoClickListener(listener);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public final void setDayMode(boolean dayMode)
	{
		super.setDayMode(dayMode);
		// The background is re-applied from the argument rather than the stored preference.
		// contentView must already exist, because it is dereferenced without a null check.
		LinearLayout frameLayout = (LinearLayout)findViewById(R.id.qt_bg_layout);
		if (dayMode)
		{
			frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else
		{
			frameLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_bg_black));
		}

		contentView.handleModeSwitch(dayMode);
	}

	/**
	 * Receives scrollMsgId (1001) and releaseMsgId (1002) messages sent by this view.
	 */
	private Handler uiHandler = new MaterialHandler(this);

	private final int scrollMsgId = 1001;
	private final int releaseMsgId = 1002;
}
