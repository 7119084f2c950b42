/*
 * A question view with a material panel whose height the user changes by dragging a hint bar. The
 * panel sits above a sub-question built by QuestionContentViewHelp. bindContent inflates the
 * layout, wires the drag and scroll listeners and adds the sub-question title and delegate.
 * bindListeners fills the material text, and onStateChanged forwards index changes to the
 * delegate. scrollContentTo retries through a Handler, and those messages are cleared when the
 * view is detached.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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
import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

public class MaterialQuestionView extends BaseAssignmentView implements OnTouchListener, MaterialScrollView.ScrollChangedListener {
    private RelativeLayout materialContainer;
    private MaterialScrollView scrollView;
    private TextView dragHintText;
    private FontModeHtmlTextView materialText;
    private LinearLayout optionContainer;

    /**
     * 获取滚动消息标识
     */
    private final int SCROLL_MESSAGE = 1001;

    /**
     * Lower bound for the panel height, read from a dimension resource in bindContent.
     */
    private int minHeight;

    /**
     * Y of the ACTION_DOWN, in the hint view's coordinates. It is not updated during the move.
     */
    private float touchStartY;

    public MaterialQuestionView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, BaseAssignmentContentView.ContentListener listener) {
        super(context, activityType, topic, configs, listener);
    }

    /**
     * Set on any ACTION_MOVE. An ACTION_UP with no move shows the drag hint toast instead.
     */
    private boolean dragged = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    CustomToast.showToast(context, "拖动试试~", 2000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                //  拖动处理
                float dragHeight = touchStartY - event.getY();
                resizeMaterialContainer(dragHeight);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * 调整材料描述栏高度
     */
    private void resizeMaterialContainer(float deltaHeight) {
        int min = minHeight;
        // Upper bound: the whole view height minus the topic id row.
        int allHeight = getMeasuredHeight() - topicIdView.getMeasuredHeight();

        int height = Math.round(materialContainer.getMeasuredHeight() - deltaHeight);
        // Clamps to [min, allHeight]. For example, with min 85 and allHeight 900, a result of 60
        // becomes 85, 380 stays 380, and 1000 becomes 900.
        if(height <= min) {
            height = min;
        } else if(height <= allHeight) {
            height = height;
        } else {
            height = allHeight;
        }
        ViewGroup.LayoutParams params = materialContainer.getLayoutParams();
        params.height = height;
        materialContainer.setLayoutParams(params);
    }

    /**
     * Scrolls the content to (x, y), retrying until the scroll view reaches y.
     */
    public void scrollContentTo(int x, int y) {
        scrollView.scrollTo(x, y);
        // scrollTo can stop short, for example when the content is not tall enough yet. A message
        // then reposts the same target after 5 ms. Retries stop only when y is reached or the view
        // is detached.
        if (scrollView.getScrollY() != y) {
            Message message = scrollHandler.obtainMessage(SCROLL_MESSAGE, x, y);
            scrollHandler.sendMessageDelayed(message, 5);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending retries, so no scroll is attempted on a detached view.
        scrollHandler.removeMessages(SCROLL_MESSAGE);
        super.onDetachedFromWindow();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. arg1 and arg2 carry x and y.
     */
    private Handler scrollHandler = new Handler () {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SCROLL_MESSAGE:
                    scrollContentTo(msg.arg1, msg.arg2);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    protected void bindContent() {
        inflate(context, R.layout.material_qt_view, rootView);

        materialContainer = (RelativeLayout) findViewById(R.id.layout_material_container);
        dragHintText = (TextView) findViewById(R.id.txt_drag_view);
        materialText = (FontModeHtmlTextView) findViewById(R.id.txt_material);
        scrollView = (MaterialScrollView) findViewById(R.id.scroll_view);
        optionContainer = (LinearLayout) findViewById(R.id.opiton_item_root);

        dragHintText.setOnTouchListener(this);
        scrollView.setOnScrollChangedListener(this);

        minHeight = context.getResources().getDimensionPixelSize(R.dimen.px85);

        TextView subTopicView = new TextView(context);
        // Shows a 1-based sub-question number. For example, index 0 gives "第1小题".
        subTopicView.setText("第" + (topic.getSubTopicIndex() + 1)+"小题");
        subTopicView.setGravity(Gravity.CENTER_HORIZONTAL);
        subTopicView.setPadding(0,20,0,0);
        subTopicView.setTextColor(getResources().getColor(R.color.color_05c1ae));

        itemDelegate = QuestionContentViewHelp.createViewByType(context, activityType, topic, configs, listener);
        // The title and delegate are added only when a delegate exists for this topic type. The
        // delegate fills the remaining width and height.
        if(itemDelegate != null) {
            optionContainer.addView(subTopicView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            optionContainer.addView(itemDelegate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void bindListeners() {
        // int + int is evaluated before the string concatenation, so index 2 gives "3. " followed
        // by the material, not "21. ".
        materialText.setHtml(topic.getIndex() + 1 + ". " + topic.getMaterial());
    }

    @Override
    protected void onStateChanged(int state) {
        if (itemDelegate != null) {
            itemDelegate.onIndexChanged(state);
        }
    }
}
