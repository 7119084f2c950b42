/*
 * Bottom sheet dialog offering two share channels. A tap on either button logs the channel to
 * analytics, hands the stored ShareParams and callback to UmengShareHelpler for that channel, and
 * closes the dialog. share reads both fields at tap time, so setShareContent and setShareCallBack
 * must be called before the user can tap.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

public class ExportSharedDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because share casts it to one. Any other Context throws
     * ClassCastException on tap.
     */
    private Context mContext;
    private UmengShareHelpler.ShareCallBack mCallBack;
    private ShareParams mShareParams;

    /**
     * 构造函数
     */
    public ExportSharedDialog(Context context) {
        super(context, AppResources.style.AlertDlgStyle);

        this.mContext = context;
        // Runs before onCreate calls setContentView, because window features must be requested
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * 构造函数
     */
    public ExportSharedDialog(Context context, String content) {
        super(context, AppResources.style.AlertDlgStyle);

        this.mContext = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.layout.export_share_choice_dialog);

        Window window = getWindow();
        // The window is pinned to the bottom at full width with wrapped height, and uses the share
        // pop animation.
        window.setWindowAnimations(AppResources.style.BottomPopAnimationForShare);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Only these two buttons get the listener; onClick ignores any other id.
        findViewById(AppResources.IdRes.btn_wx).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id_view = v.getId();
        if (id_view == AppResources.IdRes.btn_wx) {//微信
            AnalyticsTracker.EventTracker.onShareChannelClick(mContext,"微信");
            // The analytics event is logged before the share starts, whatever the share's result.
            share(UmengShareHelpler.ShareType.WX);
            // The dialog closes as soon as the share request is handed off, without waiting for
            // its outcome.
            this.dismiss();
        } else if (id_view == AppResources.IdRes.btn_qq) {//QQ
            AnalyticsTracker.EventTracker.onShareChannelClick(mContext,"QQ");
            share(UmengShareHelpler.ShareType.QQ);
            this.dismiss();
        }
    }

    private void share(UmengShareHelpler.ShareType type) {
        UmengShareHelpler.getInstance().share((Activity) mContext, type, mCallBack, mShareParams);
    }

    /**
     * 分享回调
     *
     * @param callBack
     */
    public void setShareCallBack(UmengShareHelpler.ShareCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 设置分享内容
     *
     * @param shareParams
     */
    public void setShareContent(ShareParams shareParams) {
        this.mShareParams = shareParams;
    }
}
