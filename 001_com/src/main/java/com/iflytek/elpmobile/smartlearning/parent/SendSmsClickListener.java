package com.iflytek.elpmobile.smartlearning.parent;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 发送短信（邀请码已复制）: the invitation code goes to the clipboard and the SMS app opens with the invitation
 * (the code and the parent app's address).
 */
public class SendSmsClickListener implements View.OnClickListener {

    private final MyParentActivity activity;

    public SendSmsClickListener(MyParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ParentInfo parentInfo = activity.parentInfo;
        if (parentInfo == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", parentInfo.getInvitationCode()));

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("sms_body", parentInfo.getSmsContent());
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "您没有安装短信应用", Toast.LENGTH_LONG).show();
        }
    }
}
