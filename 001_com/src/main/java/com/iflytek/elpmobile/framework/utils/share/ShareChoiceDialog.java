package com.iflytek.elpmobile.framework.utils.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick the platform to share to, then shares the params there (see UmengShareHelpler);
 * the choice listener hears the pick before and after the share.
 */
public class ShareChoiceDialog {

    private static final UmengShareHelpler.ShareType[] TYPES = {UmengShareHelpler.ShareType.WX,
            UmengShareHelpler.ShareType.WXCIRCLE, UmengShareHelpler.ShareType.QQ, UmengShareHelpler.ShareType.QQZONE,
            UmengShareHelpler.ShareType.SINA};
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    private final Context activity;
    private ShareParams params;
    private ShareChoiceListener choiceListener;
    private UmengShareHelpler.ShareResultListener resultListener;

    public ShareChoiceDialog(Context activity) {
        this.activity = activity;
    }

    public void setParams(ShareParams params) {
        this.params = params;
    }

    public void setShareParams(ShareParams params) {
        this.params = params;
    }

    public void setChoiceListener(ShareChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setResultListener(UmengShareHelpler.ShareResultListener listener) {
        this.resultListener = listener;
    }

    public void setShareResultListener(UmengShareHelpler.ShareResultListener listener) {
        this.resultListener = listener;
    }

    public void setShareListener(UmengShareHelpler.ShareResultListener listener) {
        this.resultListener = listener;
    }

    public void setShareListener(UmengShareHelpler.ShareListener listener) {
        this.resultListener = UmengShareHelpler.adapt(listener);
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UmengShareHelpler.ShareType type = TYPES[which];
                if (choiceListener != null) {
                    choiceListener.beforeChoice(type, params);
                }
                UmengShareHelpler.getInstance().shareWithListener(
                        activity instanceof Activity ? (Activity) activity : null, type, resultListener, params);
                if (choiceListener != null) {
                    choiceListener.afterChoice(type, params);
                }
            }
        }).show();
    }
}
