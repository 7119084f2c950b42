/*
 * A dialog that shows a QQ group number with a button to open and join the group. The static
 * helpers build it from a QQInfo object or from its JSON form, and show it only when the data is
 * complete. Both buttons close the dialog; the open button also calls CommonUtils.joinQQGroup with
 * the ad key and then the optional listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class JoinQQGroupDialog extends Dialog {
    
    private TextView mTxtQQNum;
    private QQInfo mQQInfo;
    private OnJoinQQGroupDialogListener mOnJoinQQGroupDialogListener;

    /**
     * Creates and shows a dialog only when qqInfo has a non-empty code and a non-empty ad key.
     * Otherwise it returns null without building one, so callers must check for null.
     */
    public static final JoinQQGroupDialog showJoinQQGroupDialog(Context context, QQInfo qqInfo) {
        JoinQQGroupDialog joinQQGroupDialog = null;
        if(qqInfo != null && !TextUtils.isEmpty(qqInfo.getCode()) && !TextUtils.isEmpty(qqInfo.getAdKey())) {
            joinQQGroupDialog = new JoinQQGroupDialog(context);
            joinQQGroupDialog.setQQInfo(qqInfo);
            joinQQGroupDialog.show();
        }
        
        return joinQQGroupDialog;
    }
    
    public static final void showJoinQQGroupDialog(Context context, String joinQQJsonData) {
    	if(!TextUtils.isEmpty(joinQQJsonData)) {
    		try {
				// Malformed JSON is caught and logged. Valid JSON that lacks the code or ad key
				// reaches the check in the other overload and shows nothing.
				QQInfo qqInfo = new Gson().fromJson(joinQQJsonData, QQInfo.class);
				showJoinQQGroupDialog(context, qqInfo);
			} catch (JsonSyntaxException e) {
				ThrowableExtension.printStackTrace(e);
			}
    	}
    }

    public JoinQQGroupDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        
        setContentView(R.layout.dialog_pocket_join_qq_group);
        
        View llJoinContentRoot = findViewById(R.id.ll_join_content_root);
        // The background image is set in code through ViewBitmapUtils, not in the layout.
        ViewBitmapUtils.setBackgroundResource(context, llJoinContentRoot, R.drawable.p_bg_join_qq);
        
        mTxtQQNum = (TextView) findViewById(R.id.txt_class_qq_group);
        // Both buttons share one listener, which tells them apart by view id.
        findViewById(R.id.img_open_qq_cancel).setOnClickListener(mOnClickListener);
        findViewById(R.id.txt_open_qq).setOnClickListener(mOnClickListener);
    }
    
    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            
            // The dialog is dismissed for either button before any join logic runs.
            dismiss();

            if(id == R.id.txt_open_qq && mQQInfo != null) {
            	// The ad key is checked again because setQQInfo accepts info without one when the
            	// dialog is built directly.
            	if(TextUtils.isEmpty(mQQInfo.getAdKey())) return;
            	CommonUtils.joinQQGroup(getContext(), mQQInfo.getAdKey());
            	
            	if(mOnJoinQQGroupDialogListener != null)
            		mOnJoinQQGroupDialogListener.onJoin();
            	
            }
        }
    };
    
    public void setOnJoinQQGroupDialogListener(OnJoinQQGroupDialogListener joinQQGroupDialogListener) {
        mOnJoinQQGroupDialogListener = joinQQGroupDialogListener;
    }

    public void setQQInfo(QQInfo qqInfo) {
        // A null argument is ignored, keeping the earlier info and text.
        if(qqInfo != null) {
            mQQInfo = qqInfo;
            mTxtQQNum.setText(qqInfo.getCode());
        }
    }
    
    public interface OnJoinQQGroupDialogListener {
        /**
         * 加入群
         */
        void onJoin();
    }
}
