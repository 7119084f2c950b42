/*
 * Builds a posting bar whose ToolbarMessage draft collects text, attached bitmaps and a message
 * type, then hands the draft to a MessageSender. Subclass constructors pick the layout: comment
 * mode shows the input and a send button, while shits mode shows a check box and relies on the
 * draft setters for text. submitText and showToastAndSend both lead into send, which either
 * rejects an empty draft with a toast or encodes it and posts it. MessageSender then calls
 * onSendSuccess or onSendFailure, which re-enable the send button and tell the ToolbarListener.
 * Images come from a PhotoSourceDialog, and the host activity must forward its results to
 * handleActivityResult so they reach the attachments view.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtils;
import com.iflytek.elpmobile.framework.utils.ClickLimiter;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.record.Recorders;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.component.PhotoSourceDialog;
import com.iflytek.elpmobile.smartlearning.ui.shits.ImageAttachmentsView;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.MessageSender;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.ToolbarMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ToolbarView extends FrameLayout implements View.OnClickListener,
        PhotoSourceDialog.OnSourceSelectedListener, MessageSender.SendCallback {

    public static enum ToolbarType {
        COMMENT,
        SHITS
    }

    /**
     * Passed to ClickLimiter.canClick as the minimum gap between accepted send taps.
     */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Upper bound on attachments. onPickImages asks the picker for 9 minus those already attached,
     * so 4 attached leaves 5.
     */
    private static final int MAX_IMAGES = 9;

    protected ImageAttachmentsView attachmentsView;

    /**
     * When false, dispatchTouchEvent swallows every touch and the input field accepts no typed
     * text.
     */
    boolean inputEnabled = true;

    /**
     * Holds the current PhotoSourceDialog so that a new one replaces it instead of stacking on
     * top.
     */
    private PhotoSourceDialog colorPickerDialog = null;

    /**
     * Applied only to dialogs created after setOnDismissListener has been called.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private Context context;

    public interface ToolbarListener {

        void onSent(Object response, String content);

        void onSendEnded();

        void onPanelClosed();
    }

    private TextView sendButton = null;

    private ImageView colorPickerButton;

    private CheckBox checkBox = null;

    private EditText inputEdit = null;

    /**
     * May be null, so every callback checks it before use.
     */
    ToolbarListener listener = null;

    /**
     * Built in the constructor. Subclasses set its type, label, content or target id, and send
     * overwrites its content, bitmaps and message type.
     */
    private ToolbarMessage draft = null;

    /**
     * Stays null until comment mode or a reply starts, and onClick ignores the send button while
     * it is null.
     */
    private ClickLimiter clickLimiter = null;

    public ToolbarView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView runs before draft exists. Subclass constructors run after this one, so they can
        // call getDraft.
        initView();
        draft = new ToolbarMessage();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated with a null parent and added with MATCH_PARENT params, which take the place of
        // the layout root's own params.
        View main = layoutInflater.inflate(R.layout.shits_toolbar_view, null);
        addView(main, layoutParams);
        attachmentsView = (ImageAttachmentsView) findViewById(R.id.toolbar_show_views);
        attachmentsView.setListener(new AttachmentsListener(this));
        sendButton = (TextView) findViewById(R.id.toolbar_right_tx);
        checkBox = (CheckBox) findViewById(R.id.toolbar_right_cb);
        inputEdit = (EditText) findViewById(R.id.toolbar_input_et);
        findViewById(R.id.toolbar_add_img).setOnClickListener(this);
        colorPickerButton = (ImageView) findViewById(R.id.toolbar_color_picker_launcher);
        colorPickerButton.setOnClickListener(new ColorPickerLauncherListener(this));
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    // The names the talk bar screens use for the same operations.
    public void setToolbarListener(ToolbarListener listener) {
        setListener(listener);
    }

    public void showReplyTo(String name) {
        startReplyTo(name);
    }

    public void setReplyTo(String name) {
        startReplyTo(name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The talk bar page that opens this bar for replies: it hears when the bar is done (onHide),
     * and, being a PostListener, how the send went (the server's reply as JSON).
     */
    public void setPlayHandler(final PlayHandler handler) {
        // A null handler clears the listener. Otherwise each of the three callbacks ends with
        // handler.onHide().
        setListener(handler == null ? null : new ToolbarListener() {
            @Override
            public void onSent(Object response, String content) {
                // Only handlers that also implement PostListener hear the outcome, and the reply
                // goes through asJson first.
                if (handler instanceof com.iflytek.elpmobile.smartlearning.ui.shits.view.PostListener) {
                    ((com.iflytek.elpmobile.smartlearning.ui.shits.view.PostListener) handler)
                            .onPostSuccess(asJson(response));
                }
                handler.onHide();
            }

            @Override
            public void onSendEnded() {
                // Every ended send lands here as a post failure, both the empty-draft rejection in
                // send and onSendFailure.
                if (handler instanceof com.iflytek.elpmobile.smartlearning.ui.shits.view.PostListener) {
                    ((com.iflytek.elpmobile.smartlearning.ui.shits.view.PostListener) handler).onPostFailure();
                }
                handler.onHide();
            }

            @Override
            public void onPanelClosed() {
                handler.onHide();
            }
        });
    }

    /**
     * A JSONObject response is returned unchanged; anything else is parsed from its string form.
     * Unparsable input, including null (which becomes "null"), yields a fallback with errorCode 0
     * and an empty result object.
     */
    private static org.json.JSONObject asJson(Object response) {
        if (response instanceof org.json.JSONObject) {
            return (org.json.JSONObject) response;
        }
        try {
            return new org.json.JSONObject(String.valueOf(response));
        } catch (org.json.JSONException e) {
            org.json.JSONObject reply = new org.json.JSONObject();
            try {
                reply.put("errorCode", 0);
                reply.put("result", new org.json.JSONObject());
            } catch (org.json.JSONException ignored) {
                // cannot happen with these values
            }
            return reply;
        }
    }

    public boolean isDraftEmpty() {
        // Also true when draft is null. Only content and extra are checked, not attached bitmaps.
        return draft == null || (TextUtils.isEmpty(draft.getContent()) && TextUtils.isEmpty(draft.getExtra()));
    }

    protected void configureShitsMode() {
        // The input is made INVISIBLE rather than GONE, so it keeps its space in the layout. No
        // send click listener is set in this mode.
        sendButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.INVISIBLE);
    }

    protected ToolbarMessage getDraft() {
        // Lazy fallback so that callers never receive null.
        if (draft == null) {
            draft = new ToolbarMessage();
        }
        return draft;
    }

    protected void configureCommentMode() {
        // Each call creates a fresh ClickLimiter, which restarts the throttle. onClick needs it to
        // be non-null before it accepts send taps.
        clickLimiter = new ClickLimiter();
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        checkBox.setVisibility(View.GONE);
    }

    /**
     * 回复楼主逻辑
     */
    public void startReplyToLandlord(String hint) {
        // Repeats the comment-mode setup, so the bar switches to the input layout even from shits
        // mode, and then clears any typed text.
        clickLimiter = new ClickLimiter();
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        checkBox.setVisibility(View.GONE);
        inputEdit.getEditableText().clear();
        // submitText checks for this fixed "回复楼主" prefix so the hint stays out of the sent text.
        inputEdit.setHint("回复楼主:");
        KeyboardUtils.showKeyboard(context, inputEdit);
    }

    /**
     * 回复逻辑
     */
    public void startReplyTo(String hint) {
        clickLimiter = new ClickLimiter();
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        checkBox.setVisibility(View.GONE);
        inputEdit.getEditableText().clear();
        // For example, name "A" gives the hint "回复A:", which submitText later puts in front of the
        // typed text.
        inputEdit.setHint("回复" + hint + ":");
        KeyboardUtils.showKeyboard(context, inputEdit);
    }

    public void setHint(String text) {
        inputEdit.setHint(text);
    }

    public void focusInput() {
        inputEdit.requestFocus();
        KeyboardUtils.showKeyboard(context, inputEdit);
    }

    protected void submitText() {
        // Builds the outgoing text. It adds the hint prefix only for replies other than "回复楼主",
        // and adds nothing when the input is empty.
        StringBuffer inputTextBuffre = new StringBuffer();
        String hint = inputEdit.getHint().toString();
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // Example: hint "回复A:" with input "hi" gives "回复A:hi", and hint "回复楼主:" gives "hi".
            // Empty input gives "", which send rejects unless images are attached.
            if (!hint.startsWith("回复楼主") && hint.startsWith("回复")) {
                inputTextBuffre.append(hint);
            }
            inputTextBuffre.append(content);
        }
        draft.setContent(inputTextBuffre.toString());
        // sendButton is passed as the timer so send can make it clickable again after an empty
        // rejection. Every text submit is typed complaints.
        send(sendButton, null, EnumContainer.RingMessageType.complaints);
    }

    public void showToastAndSend(View timer, final View sendTextView, EnumContainer.RingMessageType type, String content) {
        // The check box counts only while it is visible, which matches the flag that send passes
        // to MessageSender.
        boolean showToast = (checkBox.getVisibility() == VISIBLE) && checkBox.isChecked();
        // Recording happens before send, even when send then rejects an empty draft.
        Recorders.sendRecorder.record(context, content, showToast);
        send(timer, sendTextView, type);
    }

    public void send(View timer, View sendText, EnumContainer.RingMessageType type) {
        // Anchor tags are stripped before the empty check. The pattern is lazy, so each link is
        // removed on its own and the text between links stays.
        String content = draft.getContent().trim().replaceAll("<a.*?href=\".*?\">.*?</a>", "");
        // Bitmaps are read before the emptiness check, so an image-only post with no text passes.
        draft.bitmaps = attachmentsView.getBitmaps();
        if (TextUtils.isEmpty(content) && draft.bitmaps.size() == 0) {
            if (listener != null) {
                listener.onSendEnded();
            }
            // Re-enables the control that onClick disabled, since no send callback will arrive on
            // this path.
            timer.setClickable(true);
            if (draft.getType() == ToolbarType.COMMENT) {
                // The button background is restored here only in comment mode.
                sendButton.setBackgroundResource(R.drawable.toolbar_send_text);
                CustomToast.show(getContext(), "回复内容不能为空哦~", 3 * 1000);
            } else {
                if (sendText != null) {
                    ((TextView) sendText).setTextColor(Color.parseColor("#48ccb4"));
                }
                CustomToast.show(getContext(), "说说内容不能为空哦~", 3 * 1000);
            }
        } else {
            //特殊符号进行编码
            content =  Uri.encode(content);
            draft.setContent(content);
            draft.bitmaps = attachmentsView.getBitmaps();
            draft.setMessageType(type.name());
            MessageSender restfulConnector = new MessageSender();
            restfulConnector.setCallback(this);
            // MessageSender reports back through onSendSuccess or onSendFailure on this view.
            restfulConnector.send(draft, checkBox.getVisibility() != VISIBLE ? false : checkBox.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_tx:
                // Taps that come too soon, or before comment mode has set the limiter, are
                // dropped. The button stays disabled until a send callback or an empty rejection
                // re-enables it.
                if (clickLimiter != null && clickLimiter.canClick(CLICK_INTERVAL)) {
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.an_niu2);
                    submitText();
                    // The click is recorded after submitText, so the throttle is measured from
                    // this accepted tap.
                    clickLimiter.recordClick();
                }
                break;
            case R.id.toolbar_add_img:
                openImagePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPickImages() {
        int remainingPicCount = MAX_IMAGES - attachmentsView.getBitmapCount();
        BitmapUtils.pickImages((Activity) getContext(), remainingPicCount);
    }

    String photoPath;

    @Override
    public void onTakePhoto() {
        // The timestamped name gives each photo its own file. The path is kept because
        // handleActivityResult reads it back for result 201.
        photoPath = ShitsConstants.SAVE_PHOTO_PATH + System.currentTimeMillis() + ".png";
        FileUtils.createFile(photoPath);
        BitmapUtils.takePhoto((Activity) getContext(), photoPath);
    }

    private void resetAfterSend() {
        // Only comment mode clears the input and hides the keyboard; shits mode keeps its state.
        if (draft.getType() == ToolbarType.COMMENT) {
            inputEdit.setText("");
            KeyboardUtils.hideKeyboard((Activity) getContext());
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // Adds the file that onTakePhoto set up at photoPath. Nothing happens if no
                    // photo was started.
                    if (photoPath != null) {
                        addImage(Uri.fromFile(new File(photoPath)));
                    }
                    break;

                case 200:
                    if (data != null) {
                        // A "uriList" extra carries several picks; without it, the single data Uri
                        // is used.
                        if (data.hasExtra("uriList")) {
                            ArrayList<Uri> imagesUri = data.getParcelableArrayListExtra("uriList");
                            addImages(imagesUri);
                        } else {
                            addImage(data.getData());
                        }
                    }
                    break;

            }
        }
    }

    private void addImage(Uri imageUri) {
        // Wraps one Uri in a list so both result paths share addImages.
        ArrayList<Uri> imagesUri = new ArrayList<>(Arrays.asList(imageUri));
        addImages(imagesUri);
    }

    private void addImages(ArrayList<Uri> imagesUri) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (Uri uri : imagesUri) {
            // Each Uri that fails to decode shows its own toast and is skipped, while the rest are
            // still added.
            Bitmap bitmap = BitmapUtils.decodeBitmap(getContext(), uri);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            } else {
                CustomToast.show(getContext(), "获取图像出错，请重试！", 3 * 1000);
            }
        }
        // attachmentsView is called only when at least one bitmap decoded.
        if (bitmaps.size() != 0) {
            attachmentsView.addBitmaps(bitmaps);
        }
    }

    private static final String TAG = "ToolbarView";

    @Override
    public void onSendSuccess(Object response) {
        Logger.debug(TAG, "onSendSuccess " + response);
        // Attachments are cleared before the listener runs, so the bar starts empty for the next
        // post.
        attachmentsView.clearBitmaps();
        if (draft.getType() == ToolbarType.COMMENT) {
            CustomToast.show(getContext(), "凑热闹成功！", 3 * 1000);
        } else {
            CustomToast.show(getContext(), "发表成功！", 3 * 1000);
        }
        sendButton.setBackgroundResource(R.drawable.an_niu);
        sendButton.setClickable(true);
        resetAfterSend();
        if (listener != null) {
            // Passes the draft's text alongside the server response.
            listener.onSent(response, draft.getText());
        }
    }

    @Override
    public void onSendFailure(int error) {
        Logger.e(TAG, "onSendFailure " + error);
        // The error code picks the toast text through CustomToast.showByCode.
        CustomToast.showByCode(getContext(), error, null, 2000);
        sendButton.setBackgroundResource(R.drawable.an_niu);
        sendButton.setClickable(true);
        if (listener != null) {
            // Reported as onSendEnded, the same as an empty-draft rejection.
            listener.onSendEnded();
        }
    }

    private void showColorPickerDialog() {
        // Dismisses any earlier dialog so that at most one is shown.
        if (colorPickerDialog != null) {
            colorPickerDialog.dismiss();
            colorPickerDialog = null;
        }
        colorPickerDialog = new PhotoSourceDialog(getContext());
        colorPickerDialog.setOnSourceSelectedListener(this);
        // Uses whatever listener setOnDismissListener stored before this dialog was created.
        colorPickerDialog.setOnDismissListener(dismissListener);
        colorPickerDialog.show();
    }

    final void openImagePicker() {
        // Does nothing unless hosted by an Activity, since the keyboard, pick and photo calls cast
        // the context to Activity.
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideKeyboard((Activity) getContext());
            // For example, with 9 images attached the dialog is skipped and the limit toast is
            // shown instead.
            if (attachmentsView.getBitmapCount() < MAX_IMAGES) {
                showColorPickerDialog();
            } else {
                CustomToast.show(context, "您最多只能上传" + MAX_IMAGES + "张图片", 1);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks each touch as handled without passing it down to child views.
        return inputEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (enabled) {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // TYPE_NULL stops the soft keyboard from entering text.
            inputEdit.setInputType(InputType.TYPE_NULL);
        }
    }

    public void setImageVisibility(int visibility) {
        attachmentsView.setVisibility(visibility);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
