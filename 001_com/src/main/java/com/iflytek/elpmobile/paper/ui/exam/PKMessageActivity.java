/*
 * Web screen that lists pending friend requests for the score PK feature from a bundled HTML page.
 * The starting intent carries a JSON array under EXTRA_KEY. If the array is empty, the screen
 * shows a toast and closes without loading; otherwise the page loads, and on its first load
 * completion the array is passed to its initView function. Commands from the page arrive through
 * dispatch. The page's back command and the back key both post a message to PKScoreActivity
 * through MessageDispatcher before finishing.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.model.ApplyFriends;

import java.lang.reflect.Type;
import java.util.List;

public class PKMessageActivity extends WebBaseActivity {

    /**
     * Intent extra that holds the friend-request JSON array.
     */
    private static final String EXTRA_KEY = "EXTRA_KEY";

    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/ZXBScorePk/html/notice.html";


    /**
     * Defaults to an empty array, so a missing extra parses to no requests and the screen closes
     * with a toast.
     */
    private String mPaperJson = "[]";

    private RelativeLayout mNoData = null;
    private ImageView mNoDataImageView = null;
    private TextView mNoDataText = null;

    /**
     * Ensures initView is injected only on the first pageDoneLoading, even if the page reports
     * loading done again.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_KEY)) {
            mPaperJson = intent.getStringExtra(EXTRA_KEY);
        }


        // 将JSON数组转换对象数组
        Type type = new TypeToken<List<ApplyFriends>>() {
        }.getType();
        // Gson maps the JSON array to a list of ApplyFriends; only the count is used here, and the
        // raw JSON is what goes to the page.
        List<ApplyFriends> friendsList = new Gson().fromJson(mPaperJson, type);
        int friendsNum = friendsList.size();
        // 处理请求列表
        if (friendsNum == 0) {
            CustomToast.showToast(this,"暂无请求添加您为好友的同学",2000);
            finish();
        } else {
            mWebView.loadUrl(mUrl);
        }

    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);

        if (isFirst) {
            callJsInit();
            isFirst = false;
        }

    }

    private void callJsInit() {
        if (mWebView != null) {
            // The JSON is placed directly as the JS argument, so "[{...}]" becomes
            // javascript:initView([{...}]); and it must be a valid JS literal.
            mWebView.loadUrl(String.format("javascript:initView(%s);", mPaperJson));
        }
    }


    @Override
    protected void initUpperContainer() {

        // 初始化无网络界面
        initNoDataView();
    }

    /**
     * 初始化无网络页面
     */
    private void initNoDataView() {
        // Builds a hidden image-and-text placeholder inside the base layout's downer_container.
        mNoData = (RelativeLayout) mRoot.findViewById(R.id.downer_container);
        mNoData.setBackgroundColor(Color.WHITE);

        // 初始化在线无网络界面
        mNoDataImageView = new ImageView(this);
        mNoDataImageView.setImageResource(R.drawable.paper_ic_no_pk);
        RelativeLayout.LayoutParams paramImage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramImage.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px254), 0, 0);

        // A fixed id is set so that the text below can be positioned with the BELOW rule, which
        // needs a view id.
        mNoDataImageView.setId(1);
        mNoDataImageView.setLayoutParams(paramImage);
        mNoDataImageView.setVisibility(View.GONE);

        mNoData.addView(mNoDataImageView);


        // 初始化网络加载失败TextView
        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramText.setMargins(getResources().getDimensionPixelSize(R.dimen.px80),
                getResources().getDimensionPixelSize(R.dimen.px8),
                getResources().getDimensionPixelSize(R.dimen.px80),
                0);
        mNoDataText = new TextView(this);
        mNoDataText.setText("网络出现问题，加载失败");
        mNoDataText.setTextColor(Color.parseColor("#A5A9AF"));
        // The size is read as a pixel dimension and applied in raw pixels.
        mNoDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
        paramText.addRule(RelativeLayout.BELOW, mNoDataImageView.getId());

        mNoDataText.setLayoutParams(paramText);
        mNoDataText.setVisibility(View.GONE);
        mNoDataText.setGravity(Gravity.CENTER);

        mNoData.addView(mNoDataText);

    }

    /**
     * Swaps the web view for the placeholder and changes its text from the network-failure wording
     * to the no-requests message.
     */
    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mNoDataImageView.setVisibility(View.VISIBLE);
        mNoDataText.setVisibility(View.VISIBLE);
        mNoDataText.setText("暂无请求添加您为好友的同学");
    }


    @Override
    public void dispatch(String method) {
        // Splitting with a limit of 2 keeps everything after the first "&&" together. For example,
        // "updateMessageStatus&&a&&b" gives ["updateMessageStatus", "a&&b"], and only the first
        // part is compared.
        String[] result = method.split("&&", 2);
        int resultCount = result.length;

        if (result != null && resultCount > 0) {
            if (result[0].equals("updateMessageStatus")) {
                Message message = new Message();
                // Posts what = 45 to PKScoreActivity and keeps this screen open.
                message.what = 45;
                ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(PKScoreActivity.class, message);
            } else if (result[0].equals("backLastViewController")) { // 返回
                // Posts what = 46, then closes; the back key takes the same path.
                sendBraodCastData();
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not held-key repeats, posts the message and finishes without
        // calling super; repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            sendBraodCastData();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendBraodCastData() {
        Message message = new Message();
        message.what = 46;
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(PKScoreActivity.class, message);
    }
}
