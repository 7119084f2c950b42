/*
 * A toolbar with a text box and a send button, or an alternate checkbox mode, that collects a
 * reply into a ReplyDraft and posts it through NoticeService. startReplyTo, startReplyToMain and
 * showSendMode switch to send mode, attach this view as the button's listener and create a fresh
 * ClickThrottle. A click then runs onClick, submitInput and postReply, which either cancels with a
 * toast when the text is empty or sends the comment. onSendSuccess and onSendFailure restore the
 * button and report to the SendCallback. setInputEnabled works with dispatchTouchEvent to block
 * all touches while input is disabled.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ClickThrottle;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.tracking.Tracker;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common.ReplyDraft;

public class NoticeToolbarView extends FrameLayout implements OnClickListener {
    private static final String TAG = "NoticeToolbarView";

    /**
     * Interval passed to ClickThrottle.canClick when the send button is pressed.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    private Context context;

    private TextView sendButton = null;

    private CheckBox rightCheckBox = null;

    protected EditText inputEditText = null;

    private SendCallback sendCallback = null;

    /**
     * Holds the text, target id and attachment for the next post. It is created in the
     * two-argument constructor, and getDraft recreates it lazily if it is null.
     */
    ReplyDraft draft = null;

    /**
     * Stays null until a send-mode method runs, and onClick ignores clicks while it is null.
     */
    private ClickThrottle clickGuard = null;

    /**
     * When false, dispatchTouchEvent consumes every touch so no child view receives it.
     */
    boolean inputEnabled = true;

    protected String defaultText = "";

    /**
     * Set to the sender being answered by startReplyTo and reset to "" by startReplyToMain.
     */
    String replyTargetName = "";

    public NoticeToolbarView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * initViews must run before anything else touches the child views, because each method below
     * dereferences the fields it assigns.
     */
    public NoticeToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        draft = new ReplyDraft();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated with a null root and attached with explicit MATCH_PARENT params, so the
        // layout's own root params are not used.
        View contentView = inflater.inflate(R.layout.shits_toolbar_view, null);

        addView(contentView, lp);

        sendButton = (TextView) findViewById(R.id.toolbar_right_tx);

        rightCheckBox = (CheckBox) findViewById(R.id.toolbar_right_cb);

        inputEditText = (EditText) findViewById(R.id.toolbar_input_et);
        // Casting to RelativeLayout.LayoutParams requires the input field's parent in
        // shits_toolbar_view to be a RelativeLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputEditText.getLayoutParams();
        // Converts 20 dp to pixels for the current screen density before applying it as the left
        // margin.
        layoutParams.leftMargin = OSUtils.dpToPx(20.0F);
        inputEditText.setLayoutParams(layoutParams);
        findViewById(R.id.toolbar_add_img).setVisibility(GONE);
    }

    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * Because && binds tighter than ||, the result is true when the draft is null, or when both
     * content and attachment are empty. Content "" with attachment "x" gives false.
     */
    public boolean isDraftEmpty() {
        return draft == null || TextUtils.isEmpty(draft.getContent()) && TextUtils.isEmpty(draft.getAttachment());
    }

    /**
     * The input becomes INVISIBLE rather than GONE, so it still takes up layout space.
     * sendWithAnonymousFlag reads the checkbox only while it is visible.
     */
    protected void showCheckBoxMode() {

        sendButton.setVisibility(GONE);
        rightCheckBox.setVisibility(VISIBLE);
        inputEditText.setVisibility(INVISIBLE);
    }

    protected ReplyDraft getDraft() {
        if (draft == null) {
            draft = new ReplyDraft();
        }
        return draft;
    }

    protected void showSendMode() {
        clickGuard = new ClickThrottle();
        inputEditText.setVisibility(VISIBLE);
        sendButton.setVisibility(VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        rightCheckBox.setVisibility(GONE);
    }

    /**
     * Clears any leftover text and hint target, and puts the hint and keyboard on the input, so
     * each reply starts blank.
     */
    public void startReplyToMain(String senderName) {
        replyTargetName = "";
        clickGuard = new ClickThrottle();
        inputEditText.setVisibility(VISIBLE);
        sendButton.setVisibility(VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        rightCheckBox.setVisibility(GONE);
        Editable editable = inputEditText.getEditableText();
        editable.clear();

        inputEditText.setHint("回复楼主:");
        KeyboardUtils.showKeyboard(context, inputEditText);
    }

    /**
     * Same setup as startReplyToMain, but it records senderName. For "Li" the hint becomes
     * "回复Li:".
     */
    public void startReplyTo(String senderName) {
        replyTargetName = senderName;
        clickGuard = new ClickThrottle();
        inputEditText.setVisibility(VISIBLE);
        sendButton.setVisibility(VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        rightCheckBox.setVisibility(GONE);
        Editable editable = inputEditText.getEditableText();
        editable.clear();

        inputEditText.setHint("回复" + senderName + ":");
        KeyboardUtils.showKeyboard(context, inputEditText);
    }

    /** Opens the input to comment on the notice itself (see startReplyToMain). */
    public void showCommentInput(String senderName) {
        startReplyToMain(senderName);
    }

    /** Opens the input to answer a comment's sender (see startReplyTo). */
    public void showReplyInput(String senderName) {
        startReplyTo(senderName);
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    public void focusInput() {
        inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(context, inputEditText);
    }

    /**
     * Copies the typed text into the draft, or "" when the box is empty, then posts using the send
     * button as the view to re-enable if the text turns out to be empty.
     */
    protected void submitInput() {
        StringBuffer buffer = new StringBuffer();
        CharSequence hint = inputEditText.getHint();
        hint.toString();
        String content = inputEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            buffer.append(content);
        }
        draft.setContent(buffer.toString());
        postReply(sendButton, null);
    }

    public void sendWithAnonymousFlag(final View targetView, final View parent, final String url) {
        boolean isAnonymity = false;
        // Anonymous is true only when the checkbox is both visible and checked; in send mode it is
        // always false.
        if (rightCheckBox.getVisibility() == VISIBLE) isAnonymity = rightCheckBox.isChecked();
        Tracker.replyEvents.record(context, url, isAnonymity);
        postReply(targetView, parent);
    }

    /**
     * draft.getContent() must be non-null here, because trim() runs before any check.
     */
    public void postReply(final View targetView, final View parent) {
        String content = draft.getContent().trim();

        // strip embedded links from the reply text
        content = content.replaceAll("<a.*?href=\".*?\">.*?</a>", "");
        // Content made up only of links or whitespace also ends here, so the callback hears
        // onCancel and the target view becomes clickable again.
        if (TextUtils.isEmpty(content)) {
            if (sendCallback != null) {
                sendCallback.onCancel();
            }

            targetView.setClickable(true);
            sendButton.setBackgroundResource(R.drawable.toolbar_send_text);
            CustomToast.show(getContext(), "回复内容不能为空哦~", 3000);
        } else {
            draft.setContent(content);
            // The service is looked up by a byte key and cast, so a different service under that
            // key would throw ClassCastException.
            Object service = ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
            ((NoticeService) service).postComment(UserManager.getInstance().getToken(), draft.getTargetId(), content,
                    draft.getAttachment(), new ReplyResultListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send text is handled. The button is disabled and restyled before
            // submitting, and the click is recorded after submitInput returns.
            case R.id.toolbar_right_tx:
                if (clickGuard != null && clickGuard.canClick(CLICK_INTERVAL_MS)) {
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.an_niu2);
                    submitInput();
                    clickGuard.recordClick();
                }
                break;
        }
    }

    /**
     * Casts the context to Activity, so the view must be hosted in an Activity context.
     */
    private void clearInput() {
        inputEditText.setText("");
        KeyboardUtils.hideKeyboard((Activity) getContext());
    }

    /**
     * Restores the button and clears the input, then hands the parsed reply and the draft's target
     * id to the callback.
     */
    void onSendSuccess(NoticePostInfo info) {
        Logger.debug(TAG, "onSendSuccess " + info);
        sendButton.setBackgroundResource(R.drawable.an_niu);
        sendButton.setClickable(true);
        clearInput();
        if (sendCallback != null) {
            sendCallback.onSent(info, draft.getTargetId());
        }
    }

    /**
     * Shows the server message for 2 s and restores the button. The typed text is kept so the user
     * can resend it.
     */
    void onSendFailure(int code, String message) {
        CustomToast.show(getContext(), message, 2000);
        sendButton.setBackgroundResource(R.drawable.an_niu);
        sendButton.setClickable(true);
        if (sendCallback != null) {
            sendCallback.onCancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (inputEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    /**
     * TYPE_NULL stops the soft keyboard from entering text, and inputEnabled makes
     * dispatchTouchEvent swallow touches.
     */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        if (inputEnabled) {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            inputEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * onCancel is fired for empty content and for failed sends; onSent receives the target id as
     * its second argument.
     */
    public static interface SendCallback {
        public void onCancel();

        public void onSent(NoticePostInfo res, String draft);
    }
}
