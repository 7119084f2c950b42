package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import org.json.JSONObject;

/**
 * 卡密支付: VIP paid with a prepaid card. The student enters the card number and password; the
 * server checks the card and answers whether the VIP opened ("isOpenVip" 1). Only that answer
 * opens anything: then the pages hear that the VIP state changed (message 34, as after the other
 * payments) and the screen closes; any other answer or a failed request shows the reason.
 */
public class CardPayActivity extends BaseActivity {

    private EditText cardNoEdit;
    private EditText passwordEdit;
    private Button submitButton;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CardPayActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildViews());
    }

    private View buildViews() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout head = new LinearLayout(this);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.parseColor("#2FA3F6"));
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head.addView(back);
        TextView title = new TextView(this);
        title.setText("卡密支付");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.parseColor("#333333"));
        head.addView(title);
        root.addView(head);

        cardNoEdit = new EditText(this);
        cardNoEdit.setHint("请输入卡号");
        cardNoEdit.setSingleLine(true);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = pad;
        root.addView(cardNoEdit, editParams);

        passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        submitButton = new Button(this);
        submitButton.setText("确认支付");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad;
        root.addView(submitButton, buttonParams);
        return root;
    }

    private void submit() {
        String cardNo = cardNoEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(password)) {
            CustomToast.showToast(this, "请输入卡号和密码", 2000);
            return;
        }
        submitButton.setEnabled(false);
        mLoadingDialog.show("正在支付...", false);
        AppEngine.getInstance().getNetworkManager().requestCardPay(this, cardNo, password,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.dismiss();
                        submitButton.setEnabled(true);
                        int isOpenVip = 0;
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(String.valueOf(result));
                            isOpenVip = object.optInt("isOpenVip");
                            message = object.optString("message");
                        } catch (Exception e) {
                            isOpenVip = 0;
                        }
                        if (isOpenVip == 1) {
                            Message vipMsg = Message.obtain();
                            vipMsg.what = 34;
                            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).broadcast(vipMsg);
                            CustomToast.showToast(CardPayActivity.this, "支付成功", 2000);
                            finish();
                        } else {
                            CustomToast.showToast(CardPayActivity.this,
                                    TextUtils.isEmpty(message) ? "卡号或密码无效" : message, 2000);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        mLoadingDialog.dismiss();
                        submitButton.setEnabled(true);
                        CustomToast.showToast(CardPayActivity.this,
                                TextUtils.isEmpty(errorInfo) ? "支付失败，请稍后再试" : errorInfo, 2000);
                    }
                });
    }
}
