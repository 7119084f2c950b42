/*
 * Builds a title-less dialog from the bind_error_dialog layout, sized to its content, centered and
 * closable by touching outside it, that shows an account string. The constructor inflates and
 * configures the whole window, so showBindAccount only has to fill in the text and show the
 * dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class BindErrorDialog extends Dialog {

    /**
     * Kept so that initView can build a LayoutInflater after the super constructor has run.
     */
    private Context context;
    private TextView mobileText;
    //对话框视图
    private View dialogView;
    /**
     * 对话框
     */
    public BindErrorDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    /**
     * 对话框初始化
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.bind_error_dialog, null);
        setContentView(dialogView);

        // A tap outside the window closes the dialog; there is no button for this in this code.
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Moves the window by -70 in y from the position that its center gravity gives it.
        lp.y = -70;
        dialogWindow.setAttributes(lp);

        // Only this view is looked up; showBindAccount depends on it being set here.
        mobileText = (TextView) dialogView.findViewById(R.id.txt_bind_mobile);
    }
    /**
     * Puts the fixed label in front of the account, so "123" shows as "绑定账号：123", then shows the
     * dialog.
     */
    public void showBindAccount(String account){
        mobileText.setText("绑定账号：" + account);
        show();
    }
}
