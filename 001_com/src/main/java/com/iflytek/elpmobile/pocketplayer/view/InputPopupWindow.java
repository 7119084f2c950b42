/*
 * Shows a full-width input popup anchored at the bottom: showAt focuses the edit field, shows the
 * popup and opens the keyboard. A send click forwards the trimmed text to the registered listener
 * as the clicked view's tag, then clears the field and dismisses. Tapping the outer layout, or the
 * keyboard helper reporting the keyboard hidden, also dismisses. Every dismiss hides the keyboard
 * first.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

public class InputPopupWindow extends PopupWindow implements View.OnClickListener, InputResizeHelper.SoftInputStateChangeListener {

    private EditText mEditText;
    private Button mButton;

    private View.OnClickListener mListener;

    public InputPopupWindow(Activity context) {
        super(context);

        // Each construction adds a layout listener on the activity's decor view, and nothing here
        // removes it.
        InputResizeHelper.assistActivity(context, this);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View contentView = View.inflate(context, R.layout.layout_popup_input, null);
        mEditText = (EditText) contentView.findViewById(R.id.edit_text);
        mButton = (Button) contentView.findViewById(R.id.btn_send);
        mButton.setOnClickListener(this);
        contentView.findViewById(R.id.layout_relative).setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_relative) {
            dismiss();
        } else {
            String content = mEditText.getText().toString().trim();
            // Blank or whitespace-only input is ignored and the popup stays open.
            if (!TextUtils.isEmpty(content)) {
                v.setTag(new String(content));
                // setOnClickListener must have been called before a non-empty send, since the
                // listener is called without a null check.
                mListener.onClick(v);
                mEditText.setText("");
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        Utils.hideSoftInput(mEditText);

        super.dismiss();
    }

    @Override
    public void onSoftKeyboardStatusChanged(int stateVisible, int softHeight) {
        // Dismisses only when the keyboard is reported hidden with no height taken, not on a
        // hidden report that still has height left.
        if (stateVisible == InputResizeHelper.STATE_HIDE && softHeight <= 0) {
            dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void showAt(View parent) {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.findFocus();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        Utils.showSoftInput(mEditText);
    }
}
