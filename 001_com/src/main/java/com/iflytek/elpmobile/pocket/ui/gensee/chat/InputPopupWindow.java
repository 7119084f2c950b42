/*
 * Shows the chat input layout as a full-width, focusable popup anchored to the bottom of a parent
 * view. It exposes the ChatInputController built on that content, which MyChatFragment's send
 * callback uses to clear the text before dismissing the popup.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocket.R;

/**
 * 键盘聊天窗口
 *
 */
public class InputPopupWindow extends PopupWindow {
    private ChatInputController chatInput;

    public InputPopupWindow(Context mContext) {
        super(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pocket_chat_input_layout, null);
        setContentView(contentView);
        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        setFocusable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Touches outside the popup are delivered to it, so they can dismiss the window.
        setOutsideTouchable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Adjust-resize lets the window resize when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        chatInput = new ChatInputController(contentView);
    }

    public ChatInputController getChatInput() {
        return chatInput;
    }

    /**
     * Anchors to the bottom of the parent's window with no offset, then focuses the input field.
     * setFocusable(true) in the constructor lets that field take keyboard input.
     */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        chatInput.requestInputFocus();
    }
}
