/*
 * Wires a chat text field and a send button found in a given root view. The button is enabled only
 * while the field holds text. A button click, or the keyboard's send or go action, builds a
 * ChatMsg from the trimmed text and hands it to the registered OnSendListener; with no listener
 * set, nothing is sent. setPlayer adds a filter on the field that passes content through the
 * player's text filter, and the remaining methods focus the field or show and hide the soft
 * keyboard.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.gensee.player.Player;
import com.gensee.view.ChatEditText;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.UUID;

public class ChatInputController implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private Context context;

    private ChatEditText editText;

    private TextView sendButton;

    private OnSendListener listener;

    private Player player;

    /**
     * The root view must contain a ChatEditText with id edt_content and a TextView with id
     * txt_send. The button starts disabled because the field starts empty, and only onTextChanged
     * enables it later.
     */
    public ChatInputController(View rootView) {
        context = rootView.getContext();

        editText = (ChatEditText) rootView.findViewById(R.id.edt_content);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);

        sendButton = (TextView) rootView.findViewById(R.id.txt_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
    }

    public void setPlayer(Player player) {
        this.player = player;
        // 需要调用Player的关键字过滤方法
        editText.setOnSensitiveWordFilter(new ChatEditText.OnSensitiveWordFilter() {

            @Override
            public String onFilter(String content) {
                // The player field is read each time the filter runs, not when it is installed, so
                // a later setPlayer(null) makes the filter return content unchanged.
                return ChatInputController.this.player != null ? ChatInputController.this.player.textFilter(content) : content;
            }
        });
    }

    public void requestInputFocus() {
        // Focus and the keyboard change are posted to run 50 ms later on the view's queue instead
        // of running at once; toggleSoftInput shows the keyboard if it is hidden and hides it if
        // it is shown.
        editText.postDelayed(new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 50);
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        // Setting empty text fires onTextChanged, which disables the send button again.
        editText.setText("");
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the field is attached to a window, since a null token
        // leaves nothing to hide from.
        if (imm != null && editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Plain text for the message comes from getChatText and the formatted form from getRichText;
     * each message gets a random UUID id and the current time in milliseconds. For example "  hi "
     * is sent as "hi", while "   " shows the empty-message toast and sends nothing.
     */
    private void sendMessage() {
        String chatText = editText.getChatText();
        // 判断是否为空
        if (TextUtils.isEmpty(chatText.trim())) {
            CommonUtils.showToastRes(context, R.string.str_p_can_not_send_empty_msg);
            return;
        }

        // 发送
        String msg = chatText.trim();
        if (TextUtils.isEmpty(msg)) {
            CommonUtils.showToastRes(context, R.string.str_p_can_not_send_empty_msg);
        } else {
            if (listener != null) {
                String msgId = UUID.randomUUID().toString();
                ChatMsg chatMsg = new ChatMsg(msg, editText.getRichText(), 0, msgId);
                chatMsg.setTimeStamp(System.currentTimeMillis());
                listener.onSend(chatMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        sendMessage();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true only for send and go leaves every other editor action to its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO) {
            sendMessage();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables the button, including whitespace only; pressing it then
        // reaches the empty-message toast in sendMessage.
        sendButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Uses SHOW_FORCED and does nothing when either argument is null.
     */
    public static void showSoftInput2(Context context, View eddView) {
        if (context != null && eddView != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(eddView, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the token of the activity's currently focused view; with no focused view the
        // keyboard is left as it is.
        if (activity.getCurrentFocus() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    public interface OnSendListener {

        void onSend(ChatMsg msg);
    }
}
