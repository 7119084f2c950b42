/*
 * A dialog with no title, a text message and up to two buttons, with its width set to the px580
 * dimension. Callers set the text and each button after construction. A button with a null label
 * is hidden; otherwise a click dismisses the dialog and then runs the button's optional command.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.R;

public class CancelPaymentDialog extends Dialog {

    private TextView content;
    private Button leftButton;
    private Button rightButton;

    public CancelPaymentDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so the root's own layout_ attributes are not
        // applied.
        View view = LayoutInflater.from(context).inflate(com.iflytek.elpmobile.R.layout.dialog_cancel_payment, null);
        setContentView(view);

        Window dialogWindow = this.getWindow();
        // Only the width is changed; the window's other attributes are read, kept and written
        // back.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.px580); // 宽度
        dialogWindow.setAttributes(lp);

        content = (TextView) findViewById(R.id.content);

        leftButton = (Button) findViewById(R.id.dialog_left);
        rightButton = (Button) findViewById(R.id.dialog_right);
    }

    public void setLeftButton(String msg, final MessageBox.Command handler) {
        // Only a null label hides the button; an empty string still shows it. Each call replaces
        // the previous click listener.
        if (msg == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(msg);
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismiss runs before the command, so the dialog is already closing when the
                    // command runs. A null handler just closes the dialog.
                    dismiss();
                    if (handler != null) handler.commandHandler();
                }
            });
        }
    }

    public void setRightButton(String msg, final MessageBox.Command handler) {
        // Same rules as setLeftButton, applied to the right button.
        if (msg == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(msg);
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                    if (handler != null) handler.commandHandler();
                }
            });
        }
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContentBackGround(int resId) {
        // The content view is looked up on every call rather than kept in a field.
        View v = findViewById(R.id.dialog_content);
        v.setBackgroundResource(resId);
    }
}
