/*
 * Builds a confirmation dialog fragment with a title, optional content and one or two buttons.
 * newInstance packs the texts and the one-button flag into the arguments bundle, filling default
 * button labels. initData reads them back, initView binds them to the views, and initEvent
 * attaches click handlers to the buttons that initView looked up. The listeners live only in
 * fields, not in the bundle, so a recreated instance has none until they are set again.
 */
package com.iflytek.icola.lib_base.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.icola.lib_utils.StringUtils;

public class CommonDialog extends BaseDialogFragment {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_LEFT_STR = "KEY_LEFT_STR";
    private static final String KEY_RIGHT_STR = "KEY_RIGHT_STR";
    private static final String KEY_ONE_BUTTON = "KEY_ONE_BUTTON";

    private String mTitle;
    private CharSequence mContent;
    private String mLeftStr;
    private String mRightStr;
    private Button btn_left;
    private Button btn_right ;

    private OnButtonClickListener mOnButtonClickListener;
    private OnCancelListener mOnCancelListener;
    private boolean mOneKey = false;

    public interface OnButtonClickListener{
        void onLeftClicked();
        void onRightClicked();
    }
    public interface OnCancelListener{
        void onCancel();
    }

    public static CommonDialog newInstance(String title,CharSequence content,String leftStr,String rightStr,boolean oneKey){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putCharSequence(KEY_CONTENT,content);
        // The default left label is applied only in two-button mode; with oneKey an empty left
        // label stays empty, but that button is hidden anyway.
        bundle.putString(KEY_LEFT_STR, StringUtils.isEmpty(leftStr) && !oneKey ? "取消" : leftStr);
        bundle.putString(KEY_RIGHT_STR, StringUtils.isEmpty(rightStr) ? "确定" : rightStr);
        bundle.putBoolean(KEY_ONE_BUTTON,oneKey);
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_common_dialog;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        mTitle = args.getString(KEY_TITLE);
        mContent = args.getCharSequence(KEY_CONTENT);
        mLeftStr = args.getString(KEY_LEFT_STR);
        mRightStr = args.getString(KEY_RIGHT_STR);
        mOneKey = args.getBoolean(KEY_ONE_BUTTON);
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) $(R.id.tv_title);
        TextView tv_content = (TextView) $(R.id.tv_content);
        btn_left = (Button) $(R.id.btn_left);
        btn_right = (Button) $(R.id.btn_right);

        // Empty content removes the content view from the layout instead of leaving a blank line,
        // and a missing title falls back to a default prompt.
        if(StringUtils.isEmpty(mContent)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mContent);
        }
        tv_title.setText(StringUtils.isEmpty(mTitle) ? "提示" : mTitle);
        if(mOneKey){
            btn_left.setVisibility(View.GONE);
        }else{
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(mLeftStr);
        }
        btn_right.setText(mRightStr);
    }

    @Override
    public void initEvent() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses before notifying the listener. The state-loss variant
                // avoids an exception when the click arrives after the host has saved its state.
                dismissAllowingStateLoss();
                if (mOnButtonClickListener != null){
                    mOnButtonClickListener.onLeftClicked();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mOnButtonClickListener != null){
                    mOnButtonClickListener.onRightClicked();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(mOnCancelListener != null){
            mOnCancelListener.onCancel();
        }
        super.onCancel(dialog);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        mOnButtonClickListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener){
        mOnCancelListener = listener;
    }

}
