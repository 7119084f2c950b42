/*
 * Lets the user share a picture of the payment-success area along with a comment. On creation it
 * shows a display code made of "No." plus ten random digits. Pressing share captures the share
 * area as a bitmap and saves it to the shared image path. It then starts a ShareTask with the
 * typed comment, or the input's hint when the comment is empty. The task reports back through
 * onShareSuccess or onShareError, and both close the page and show a toast; cancel simply closes
 * the page.
 */
package com.iflytek.elpmobile.smartlearning.pay;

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

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share.ShareCallback;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share.ShareConstants;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share.ShareParams;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share.ShareTask;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.smartlearning.utils.FilePathUtils;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.ViewCapture;

/**
 * 支付分享页面
 */
public class PaySuccessShareActivity extends Activity implements View.OnClickListener, ShareCallback
{
    /**
     * The view captured as the shared picture, so the code and comment shown in it become part of
     * the image.
     */
    private RelativeLayout shareArea;

    private EditText commentInput;
    private TextView codeView;
    private Button cancelButton;
    private Button shareButton;

    /**
     * Created anew for each share press, with this activity as its callback.
     */
    private ShareTask shareTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_share);

        shareArea = (RelativeLayout) findViewById(R.id.pay_share_area);
        codeView = (TextView) findViewById(R.id.share_order_code);
        commentInput = (EditText) findViewById(R.id.et_order_share_comment);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        shareButton = (Button) findViewById(R.id.btn_share);

        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        TextView textView = codeView;
        String code = "No.";
        // Each digit is Math.random()*10 truncated, so it is 0–9; for example 0.734 gives 7.34,
        // which becomes 7. A result looks like No.0731945620 and is not stored or checked anywhere
        // here.
        int[] num = new int[10];
        for (int i = 0; i < num.length; i++)
        {
            num[i] = (int) (Math.random() * 10);
            code += String.valueOf(num[i]);
        }
        textView.setText(code);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_share:
                Bitmap bitmap = ViewCapture.captureView(shareArea);
                // If the capture returns null, the share is abandoned with a toast and nothing is
                // written.
                if (bitmap == null)
                {
                    Toast.makeText(this, "bitmap null", Toast.LENGTH_LONG).show();
                    return;
                }
                
                // FilePathUtils.prepare runs before the bitmap is written to
                // ShareConstants.shareImagePath, the same path later set on the share params.
                FilePathUtils.prepare();
                BitmapSaver.save(bitmap, ShareConstants.shareImagePath);

                ShareParams shareParams = new ShareParams();
                // Uses the SHITS toolbar type and the tag "reportShare" for this share.
                shareParams.setToolbarType(ToolbarView.ToolbarType.SHITS);
                shareParams.setTag("reportShare");

                String comment = commentInput.getText().toString();
                // An empty or blank-free empty comment falls back to the input's hint text as the
                // share content.
                if (TextUtils.isEmpty(comment))
                {
                    shareParams.setContent(commentInput.getHint().toString());
                }
                else
                {
                    shareParams.setContent(comment);
                }

                shareParams.setImagePath(ShareConstants.shareImagePath);

                shareTask = new ShareTask();
                shareTask.setCallback(this);
                shareTask.share(shareParams, false);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onShareSuccess(Object result)
    {
        // The page closes first; the toast still uses this activity as its context.
        finish();
        CustomToast.showText(this, "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public final void onShareError(int errorCode)
    {
        finish();
        // The share error code is passed on to CustomToast to show.
        CustomToast.showErrorCode(this, errorCode, Toast.LENGTH_LONG);
    }
}
