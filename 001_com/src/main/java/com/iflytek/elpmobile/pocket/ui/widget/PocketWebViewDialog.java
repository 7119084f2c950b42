/*
 * Shows a web page in a dialog anchored to the bottom of the screen, filling the full width and
 * two thirds of the height, and lets the page's script read course ids that the host sets. The
 * constructor stores the URL. onCreate inflates the layout, sizes the window and then wires the
 * web view, which loads the URL only when it is non-empty. The JavaScript bridge registered as
 * androidObj reads mCourseIds each time it is called, so setCourseIds can come before or after
 * showing. onStop detaches and destroys the web view and clears the field.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.R;

public class PocketWebViewDialog extends Dialog implements View.OnClickListener, WebViewEx.OnLoadPageListener {

    private WebViewEx mWebView;
    /**
     * Starts empty; an empty or null URL makes initView skip loading, so the web view stays blank.
     */
    private String mUrl = "";
    private String mCourseIds = "";
    private TextView mTvHead;

    public PocketWebViewDialog(@NonNull Context context, String url) {
        super(context, R.style.TransparentAlertDlgStyle);
        mUrl = url;
    }

    public void setCourseIds(String courseIds) {
        mCourseIds = courseIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pocket_web_view_dialog);
        initWindow();
        initView();
    }

    @Override
    public void onStop() {
        // Guarded because onStop can run again after an earlier teardown has already set the field
        // to null.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // Detaching first keeps the destroyed web view out of the dialog's view hierarchy.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the field makes later onStop calls skip the teardown.
            mWebView = null;
        }
        super.onStop();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvHead = (TextView) findViewById(R.id.iv_head);
        mWebView = (WebViewEx) findViewById(R.id.web_view);
        mWebView.setOnLoadPageListener(this);

        CourseFollowInterface cfi = new CourseFollowInterface(getContext(), mWebView);
        mWebView.addJavascriptInterface(cfi, "androidObj");

        if(!TextUtils.isEmpty(mUrl)) {
            String url = WebDetailActivity.appendUserParams(mUrl, mWebView);
            mWebView.loadUrl(url);
        }
    }

    private void initWindow() {
        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomPopAnimation);
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams params = window.getAttributes();
            // Height comes from getHeight with integer division: a 1920-pixel-tall display gives
            // 1920 * 2 / 3 = 1280 pixels.
            params.height = getHeight();
            params.width = getWidth();
            window.setAttributes(params);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
    }

    public int getHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3;
    }

    public int getWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 供网页调用的 JS 接口
     */
    @AOPIntercept
    class CourseFollowInterface extends AppInterface {

        /**
         * Kept equal to the name passed to addJavascriptInterface in initView, the name under
         * which page script reaches this bridge.
         */
        private static final String INTERFACE_NAME = "androidObj";

        public CourseFollowInterface(Context context, WebViewEx webview) {
            super(context, webview);
            setJSInterfaceName(INTERFACE_NAME);
        }

        private PocketWebViewDialog getDialog() {
            return PocketWebViewDialog.this;
        }

        /**
         * Page script gets whatever setCourseIds last stored, or the initial empty string if it
         * was never called.
         */
        @JavascriptInterface
        public String getComplimentaryCourseIds() {
            return getDialog().mCourseIds;
        }

    }

    /**
     * Both load callbacks are empty, so page loading triggers no extra work in this dialog.
     */
    @Override
    public void pageStarted(WebViewEx webViewEx, String url) {

    }

    @Override
    public void pageFinished(WebViewEx webViewEx, String url) {

    }
}
