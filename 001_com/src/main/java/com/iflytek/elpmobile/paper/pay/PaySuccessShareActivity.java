/*
 * Presents a dialog-style screen for sharing a payment success card. It shows a random ten-digit
 * number, then on share captures the card container as a bitmap, saves it to a fixed temp file and
 * sends it with the typed text, or the field's hint when nothing was typed, through
 * RingMessageHttpHelper. The helper reports back through onSendSuccess or onSendFailure, and each
 * of them closes the screen and shows a toast.
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.paper.utils.RingMessageHttpHelper;
import com.iflytek.elpmobile.paper.utils.ShitsInfor;

public class PaySuccessShareActivity extends Activity implements View.OnClickListener, RingMessageHttpHelper.SendCallback{
    private RelativeLayout mShareContainer;
    private TextView mVipNumber;
    private EditText mShareContent;
    private Button mCancel;
    private Button mShare;
    private RingMessageHttpHelper mHttpHelper;
    /**
     * Computed once when the class loads; every share writes to this same path, overwriting the
     * previous picture.
     */
    public static final String ADD_PIC_PATH = AppDirs.getTempDir() + "smTempPic.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initView, since Android accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView(){
        setContentView(R.layout.paper_pay_success_share_dialog);
        mShareContainer = (RelativeLayout)findViewById(R.id.pay_share_container);
        mVipNumber = (TextView)findViewById(R.id.pay_share_number);
        mShareContent = (EditText)findViewById(R.id.pay_success_share_content);
        mCancel = (Button)findViewById(R.id.btn_pay_successs_cancel);
        mShare = (Button)findViewById(R.id.btn_pay_success_share);
        mCancel.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // A new number is drawn each time the screen is created, so it is for display only and not
        // stored.
        mVipNumber.setText(generateRadomNumId());
    }

    /**
     * Appends ten digits from 0 to 9 to "No.", giving for example "No.0481937265"; leading zeros
     * are kept because digits are joined as text, and uniqueness is not checked.
     */
    private String generateRadomNumId(){
        String numStart = "No.";
        int[] numArray = new int[10];
        for (int i =0; i < numArray.length; i++){
            numArray[i] = (int)(Math.random() * 10);
            numStart = numStart + String.valueOf(numArray[i]);
        }
        return numStart;
    }

    private void SendSharedMessage() {
        // The card is captured from its current on-screen view, so it includes the random number
        // shown at that moment.
        Bitmap localBitmap = ScreenshotUtils.viewToBitmap(mShareContainer);
        if (localBitmap == null) {
            Toast.makeText(this, "bitmap null", Toast.LENGTH_LONG).show();
        } else {
            AppDirs.getTempDir();
            // The picture is saved to ADD_PIC_PATH before sending, because the message carries
            // only the file path.
            BitmapUtil.saveBitmap(localBitmap, ADD_PIC_PATH);
            ShitsInfor shitsInfor = new ShitsInfor();
            shitsInfor.setToolbarType(ShitsInfor.ToolbarType.SHITS);
            shitsInfor.setMessageType("reportShare");

            String contentStr = mShareContent.getText().toString();
            // An empty field sends the hint text, so the hint serves as the default share message.
            if (TextUtils.isEmpty(contentStr)) {
                shitsInfor.setContent(mShareContent.getHint().toString());
            } else {
                shitsInfor.setContent(contentStr);
            }
            shitsInfor.setPicturePath(ADD_PIC_PATH);

            // A new helper is made on each tap, with this activity as its callback; nothing stops
            // a second tap from sending again.
            mHttpHelper = new RingMessageHttpHelper();
            mHttpHelper.setCallback(this);
            mHttpHelper.send(shitsInfor, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_pay_successs_cancel:
                finish();
                break;
            case R.id.btn_pay_success_share:
                SendSharedMessage();
                break;
        }
    }

    @Override
    public void onSendSuccess(Object o) {
        // finish() is called before the toast, but the toast still uses this activity as its
        // context.
        finish();
        CustomToast.showToast(this, "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public void onSendFailure(int i) {
        finish();
        // The error code from the helper is passed to CustomToast, which chooses the message to
        // show.
        CustomToast.showErrorToast(this, i, null, Toast.LENGTH_LONG);
    }
}
