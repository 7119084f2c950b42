/*
 * Shows a question whose shared material sits in a scrollable, height-adjustable container above
 * the answer area for one accessory. initData picks the answer area from the accessory's type
 * (choice, multi-choice or subjective) and wires the views that initContent and the listener
 * setters rely on. Dragging the handle resizes the container within a minimum and a maximum
 * height. Scroll changes and post-drag heights are reported to a ScrollListener keyed by topic id
 * and question index. setContainerHeight, scrollMaterialTo and scrollToWithRetry let callers push
 * a height or scroll position back in.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.component.BaseQtContentView;
import com.iflytek.elpmobile.study.component.BaseQtView;
import com.iflytek.elpmobile.study.component.ChoiceQtContentView;
import com.iflytek.elpmobile.study.component.FontModeHtmlTextView;
import com.iflytek.elpmobile.assignment.ui.component.MaterialScrollView;
import com.iflytek.elpmobile.study.component.MutiChoiceQtContentView;

/**
 * 带材料的题目View 支持DragView拖动调整材料区域高度
 *
 */
public class MaterialQtView extends BaseQtView implements View.OnTouchListener, MaterialScrollView.OnScrollChangedListener {

    private RelativeLayout contentContainer;
    private FontModeHtmlTextView materialText;
    private TextView dragView;
    private MaterialScrollView scrollView;

    private ScrollListener scrollListener;
    private BaseQtContentView contentView;

    private int minHeight = getResources().getDimensionPixelSize(AppResources.dimen.px85);
    /**
     * Y of the touch-down point in the drag handle's coordinates. It is not updated during moves,
     * so each move's delta is measured from the down point.
     */
    private float lastTouchY;
    /**
     * Set on the first move, so a release without any move is treated as a tap.
     */
    private boolean isDragging = false;

    public MaterialQtView(Context context) {
        super(context);
    }

    public MaterialQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialQtView(Context context, ActivityType activityType, String sourceName,
                          QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
                          int questionIndex, boolean isMulitTopics) {
        super(context, activityType, sourceName, questionInfo, accessoryInfo, questionIndex, isMulitTopics);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setContainerHeight(int height) {
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = height;
        contentContainer.setLayoutParams(params);
    }

    /**
     * A single scrollTo, which can be clamped if the material is not yet tall enough;
     * scrollToWithRetry keeps trying instead.
     */
    public void scrollMaterialTo(int sx, int sy) {
        scrollView.scrollTo(sx, sy);
    }

    private final int MSG_SCROLL_RETRY = 1001;
    private final int MSG_SCROLL_SYNC = 1002;

    /**
     * Target of a retry still in progress. It is kept so onAttachedToWindow can restart the loop
     * after onDetachedFromWindow has dropped the queued message.
     */
    private boolean retryPending = false;
    private int retryX;
    private int retryY;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check prevents a second retry loop from starting when one is already
        // queued.
        if (retryPending && !handler.hasMessages(MSG_SCROLL_RETRY)) {
            scrollToWithRetry(retryX, retryY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_SCROLL_RETRY);
        super.onDetachedFromWindow();
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_RETRY:
                    scrollToWithRetry(msg.arg1, msg.arg2);
                    break;
                case MSG_SCROLL_SYNC:
                    // Only queued by onTouch when a listener was set. The delay lets the layout
                    // requested by adjustContainerHeight run before the measured height is read.
                    scrollListener.onHeightChange(contentContainer.getMeasuredHeight(), questionInfo.getTopicId(), questionIndex);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * scrollTo is clamped while the content is shorter than the target. This method reposts itself
     * every 5 ms for as long as scrollY differs from sy, pausing while the view is detached.
     */
    public void scrollToWithRetry(int sx, int sy) {
        scrollView.scrollTo(sx, sy);
        retryPending = scrollView.getScrollY() != sy;
        if (retryPending) {
            retryX = sx;
            retryY = sy;
            Message message = handler.obtainMessage(MSG_SCROLL_RETRY, sx, sy);
            handler.sendMessageDelayed(message, 5);
        }
    }

    @Override
    public void initContent() {
        materialText.setHtml(questionInfo.getMaterial());
        contentView.bindQuestion(sourceName, activityType, questionInfo, accessoryInfo, readOnly);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // Inflates the layout into rootView, then wires the drag handle and the scroll view to
        // this class's listeners.
        View.inflate(context, AppResources.LayoutRes.study_lib_material_qt_view, rootView);
        contentContainer = (RelativeLayout) findViewById(AppResources.IdRes.layout_material_container);
        dragView = (TextView) findViewById(AppResources.IdRes.txt_drag_view);
        dragView.setOnTouchListener(this);
        materialText = (FontModeHtmlTextView) findViewById(AppResources.IdRes.txt_material);
        materialText.applyFontMode();
        scrollView = (MaterialScrollView) findViewById(AppResources.IdRes.scroll_view);
        scrollView.setOnScrollChangedListener(this);

        // Any accessory that is neither a choice nor a multi-choice accessory gets the subjective
        // content view.
        if (accessoryInfo instanceof ChoiceAccessoryInfo) {
            contentView = new ChoiceQtContentView(getContext());
        } else if (accessoryInfo instanceof MutiChoiceAccessoryInfo) {
            contentView = new MutiChoiceQtContentView(getContext());
        } else {
            contentView = new SubjectiveQtContentView(getContext());
        }

        LinearLayout optionLayout = (LinearLayout) findViewById(AppResources.IdRes.opiton_item_root);
        // The initial background follows the stored day-mode preference, which defaults to day;
        // setDayMode changes it later.
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            optionLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
        } else {
            optionLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
        }
        optionLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                lastTouchY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                adjustContainerHeight(lastTouchY - motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // A release with no move counts as a tap and shows a drag hint for 2000 ms.
                    CustomToast.show(context, "拖动试试~", 2000);
                } else {
                    if (scrollListener != null) {
                        handler.sendEmptyMessageDelayed(MSG_SCROLL_SYNC, 10);
                    }
                }
                break;
        }

        return false;
    }

    private void adjustContainerHeight(float deltaHeight) {
        // The maximum is this view's measured height less the origin info text. The new height is
        // clamped to minHeight at the low end and to that maximum at the high end.
        int maxHeight = getMeasuredHeight() - originInfoText.getMeasuredHeight() ;
        int newHeight = Math.round(contentContainer.getMeasuredHeight() - deltaHeight);
        if (newHeight <= minHeight) {
            newHeight = minHeight;
        } else if (newHeight > maxHeight) {
            newHeight = maxHeight;
        }

        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = newHeight;
        contentContainer.setLayoutParams(params);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onSizeChange(scrollView.getScrollX(), scrollView.getScrollY(), questionInfo.getTopicId(), questionIndex);
        }
    }

    /**
     * Forwards only to choice and multi-choice content; for subjective content it does nothing.
     */
    public void setOptionCheckedListener(OptionItemView.OptionCheckedListener optionListener) {

        if (contentView instanceof ChoiceQtContentView) {
            ((ChoiceQtContentView) contentView).setOptionListener(optionListener);
        }else if(contentView instanceof MutiChoiceQtContentView){
            ((MutiChoiceQtContentView) contentView).setOnOptionClickListener(optionListener);
        }
    }

    /**
     * Forwards only to subjective content and does nothing otherwise.
     */
    public void setAnswerClickListener(SubjectiveQtContentView.AnswerClickListener answerClickListener) {
        if (contentView instanceof  SubjectiveQtContentView) {
            ((SubjectiveQtContentView) contentView).setAnswerClickListener(answerClickListener);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public  void setDayMode(boolean dayMode){
        // Applies the mode passed in rather than the preference read in initData, then forwards it
        // to the content view.
        super.setDayMode(dayMode);
        LinearLayout optionLayout = (LinearLayout) findViewById(AppResources.IdRes.opiton_item_root);
        if (dayMode) {
            optionLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
        } else {
            optionLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
        }
        contentView.setDayMode(dayMode);
    }

    /**
     * onSizeChange carries the material's scroll offsets, and onHeightChange carries the container
     * height after a drag.
     */
    public interface  ScrollListener {
        void onSizeChange(int x, int y, String topicId, int index);

        void onHeightChange(int h, String topicId, int index);
    }
}
