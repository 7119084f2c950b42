/*
 * Runs as a dialog-styled activity that asks for a phone number. When the number passes the format
 * check, it returns it as the "phoneNum" extra with RESULT_OK and finishes. Cancel finishes
 * without setting a result, and an invalid number shows a toast and keeps the screen open.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.util.regex.Pattern;

public class AddPhoneNumberDialog extends Activity implements
        View.OnClickListener {
    private EditText phoneInput;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FEATURE_NO_TITLE must be requested before setContentView. Adjusting the size keeps the
        // buttons above the keyboard.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_add_phone_number);

        this.phoneInput = ((EditText) findViewById(R.id.phone_input));
        this.cancelButton = ((Button) findViewById(R.id.cancel_button));
        this.confirmButton = ((Button) findViewById(R.id.confirm_button));

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this.cancelButton) {
            finish();
        } else if (v == this.confirmButton) {
            String phone = this.phoneInput.getText().toString();
            // The pattern accepts an optional +86 prefix, then a 1 followed by ten more digits,
            // with optional dashes after the third and seventh digits. So 12345678901,
            // 123-4567-8901 and +8612345678901 pass, while 2345678901 fails.
            if ((!TextUtils.isEmpty(phone))
                    && (Pattern
                    .compile("(^(\\+86)?(1)\\d{2}-?\\d{4}-?\\d{4}$)")
                    .matcher(phone).matches())) {
                Intent resultData = new Intent();
                resultData.putExtra("phoneNum", phone);
                setResult(RESULT_OK, resultData);
                finish();
            } else {
                CustomToast.show(this, "请输入正确的手机号码", 1000);
            }
        }
    }
}
