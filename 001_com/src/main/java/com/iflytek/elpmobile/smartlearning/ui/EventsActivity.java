/*
 * Shows a web page under a titled header. start() puts a title and URL into the Intent extras,
 * loadDataBeforeView reads them back into fields, and loadContentView uses those fields to set the
 * header title and load the URL into the WebViewEx from the inflated layout. The header's left
 * button closes the screen and its right side is hidden. onResume and onPause report page start,
 * page end and session time to Umeng analytics.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.umeng.analytics.MobclickAgent;

public class EventsActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener{
    private WebViewEx webView = null;
    private String url;
    private String title;
    /**
     * The extra keys "title" and "url" must match the keys read in loadDataBeforeView, or the
     * screen opens with no title and no page.
     */
    public static void start(Activity activity, String title, String url) {
        Intent i = new Intent(activity, EventsActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        activity.startActivity(i);
    }
    private static String PAGE_NAME = "EventsActivity";
    @Override
    protected View loadContentView() {
        // title and url are the fields filled by loadDataBeforeView; if an extra was absent, the
        // header keeps its default title and the web view loads nothing.
        if (title != null) {
            headView.setTitle(title);
        }
        headView.setOnHeadClickListener(this);
        // The right side is hidden, so onRightViewClick has nothing to handle.
        headView.setRightVisibility(View.GONE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_events, null);
        webView = (WebViewEx) contentView.findViewById(R.id.event_webview);
        if (url != null) {
            webView.loadUrl(url);
        }
        return contentView;
    }

    @Override
    protected void loadDataBeforeView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View text, View image) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
