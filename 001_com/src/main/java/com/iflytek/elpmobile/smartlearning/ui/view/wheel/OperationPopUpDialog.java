/*
 * Shows a popup image taken from a ResultInfo and handles taps on the image or its close icon. The
 * constructors build and wire the views through initView, and setResultInfo then loads the image
 * and decides whether the close icon is shown. A tap on the image opens the external link in a web
 * page, or else launches the internal link through PlugManager, then reports a click event and
 * dismisses. A tap on the close icon reports a separate event and either hands closing to the
 * DismissCallback or dismisses the dialog itself.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.utils.ResultInfo;

import java.util.HashMap;
import java.util.Map;

public class OperationPopUpDialog extends Dialog implements View.OnClickListener {

    /**
     * Lets the owner take over closing when the close icon is tapped; once a callback is set, the
     * dialog no longer calls dismiss on that path.
     */
    public interface DismissCallback {
        /**
         * 关闭的回调
         */
        void onClose();
    }

    /**
     * Kept for opening web links and launching internal links from the click handler.
     */
    private Context context;

    private ImageView showImage;
    private ImageView closeImage;
    private ResultInfo resultInfo;

    private DismissCallback dismissCallback;

    public OperationPopUpDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        initView();
    }

    public OperationPopUpDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    public void setResultInfo(ResultInfo resultInfo) {
        this.resultInfo = resultInfo;
        refreshView();
    }

    /**
     * Does nothing until a ResultInfo has been set. When isCancelable is false the close icon is
     * hidden, which leaves a tap on the image as the user's only way out.
     */
    private void refreshView() {
        if (null != resultInfo) {
            if (!resultInfo.isCancelable()) {
                closeImage.setVisibility(View.GONE);
            } else {
                closeImage.setVisibility(View.VISIBLE);
            }
            ImageLoader2.displayImage(resultInfo.getImage(), showImage, DisplayOptions.popUpOptions());
        }
    }

    /**
     * Back presses and outside touches are both disabled, so from the user's side only the two
     * click handlers below close the dialog.
     */
    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.operation_pop_up);
        showImage = (ImageView) findViewById(R.id.iv_popup_show);
        closeImage = (ImageView) findViewById(R.id.iv_popup_close);
        showImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches read resultInfo, so setResultInfo must run before the dialog can be
        // tapped.
        switch (v.getId()) {
            case R.id.iv_popup_close:
                Map<String, String> param2 = new HashMap<>();
                param2.put("targetName", "STU_APP_DEFAULT");
                // The external link takes precedence over the internal one; when both are empty,
                // no link key is reported.
                if (!TextUtils.isEmpty(resultInfo.getExternalLink())) {
                    param2.put("link", resultInfo.getExternalLink());
                } else if (!TextUtils.isEmpty(resultInfo.getInternalLink())) {
                    param2.put("link", resultInfo.getInternalLink());
                }
                param2.put("resourcesId", resultInfo.getId());
                param2.put("tag", resultInfo.getTag());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name,
                        "1013", param2);
                // With a callback set, dismiss is skipped here and the callback must close the
                // dialog itself.
                if (null != dismissCallback) {
                    dismissCallback.onClose();
                } else {
                    dismiss();
                }

                break;
            case R.id.iv_popup_show:
                Map<String, String> param = new HashMap<>();
                param.put("targetName", "STU_APP_DEFAULT");
                // Same precedence as the close branch: when both links are set, only the external
                // one is opened and reported.
                if (!TextUtils.isEmpty(resultInfo.getExternalLink())) {
                    openWebLink(context, resultInfo.getExternalLink(), null);
                    param.put("link", resultInfo.getExternalLink());
                } else if (!TextUtils.isEmpty(resultInfo.getInternalLink())) {
                    PlugManager.getInstance().launchProduct(context, resultInfo.getInternalLink());
                    param.put("link", resultInfo.getInternalLink());
                }
                param.put("resourcesId", resultInfo.getId());
                param.put("userId", UserManager.getInstance().getUserId());
                param.put("tag", resultInfo.getTag());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name,
                        "1012", param);
                dismiss();
                break;
        }
    }

    /**
     * An empty url is ignored; otherwise the page opens through WebDetailActivity.startWithAuth,
     * and the image click passes a null title.
     */
    private void openWebLink(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebDetailActivity.startWithAuth(context, url, title);
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

}
