/*
 * Hosts the mall page in a YouzanBrowser opened with a URL and title from its intent. On creation
 * it asks the presenter to log in and then loads the URL. A successful login syncs the returned
 * token into the SDK and the browser, and every auth event from the page starts a fresh login
 * request. Share events fill and show a single share dialog. Back first walks the browser's
 * history.
 */
package com.iflytek.elpmobile.smartlearning.ui.mall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.mall.ZhiMallContract;
import com.iflytek.elpmobile.smartlearning.ui.mall.presenter.MallPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.mall.model.MallLoginInfo;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * 有赞商城页面
 */
public class ZhiMallActivity extends MvpActivity implements
        ZhiMallContract.MallView {


    private YouzanBrowser youzanBrowser;
    private HeadView headView;
    private String url;
    private ShareChoiceDialog shareDialog;


    /**
     * Stores the extras under the keys "title" and "url" that onCreate reads back; a null context
     * starts nothing.
     */
    public static void start(Context context, String url, String title) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ZhiMallActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_mall);
        // Runs first so that youzanBrowser and headView exist before the login result, the title
        // and the URL use them.
        initViews();
        //发送登录请求
        ((ZhiMallContract.MallPresenter) getPresenter()).requestMallLogin(this);
        url = getIntent().getStringExtra("url");
        headView.setTitle(getIntent().getStringExtra("title"));
        youzanBrowser.loadUrl(url);
    }

    private void initViews() {
        youzanBrowser = (YouzanBrowser) findViewById(R.id.view);
        headView = (HeadView) findViewById(R.id.head_view);
        shareDialog = new ShareChoiceDialog(this);
        //添加有赞登录事件的监听
        youzanBrowser.subscribe(new AbsAuthEvent() {
            // isLoggedIn is ignored; each auth event sends a new login request, whose success path
            // syncs a fresh token.
            @Override
            public void call(Context context, boolean isLoggedIn) {
                //重新发起登录请求
                ((ZhiMallContract.MallPresenter) getPresenter()).requestMallLogin(ZhiMallActivity.this);
            }
        });

        //设置顶部返回按钮
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View v, View m) {

            }
        });

        youzanBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.contains("www.youzan") || !url.contains("youzan")) {
                    return true;
                }
                return false;
            }
        });

        //分享事件的监听
        youzanBrowser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // Copies the four share fields into new params and reuses the one shareDialog
                // built in initViews.
                ShareParams params = new ShareParams(ZhiMallActivity.this);
                params.setDescription(goodsShareModel.getDesc());
                params.setLink(goodsShareModel.getLink());
                params.setTitle(goodsShareModel.getTitle());
                params.setImageUrl(goodsShareModel.getImgUrl());
                shareDialog.setShareParams(params);
                shareDialog.show();
            }
        });
    }

    /**
     * A null info is ignored. Otherwise a token built from the three login fields is synced both
     * app-wide through YouzanSDK and into this browser.
     */
    @Override
    public void onRequestMallLoginSuccess(MallLoginInfo info) {
        if (info != null) {
            YouzanToken token = new YouzanToken();
            token.setAccessToken(info.getAccess_token());
            token.setCookieKey(info.getCookie_key());
            token.setCookieValue(info.getCookie_value());
            YouzanSDK.sync(getApplicationContext(), token);
            youzanBrowser.sync(token);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the browser's history while it can; the default back action runs only
        // when there is no history or no browser.
        if (youzanBrowser != null) {
            if (youzanBrowser != null && youzanBrowser.canGoBack()) {
                youzanBrowser.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @NonNull
    public ZhiMallContract.MallPresenter createMallPresenter() {
        return new MallPresenterImpl();
    }


    /**
     * Returns a MallPresenterImpl via createMallPresenter, which is what lets the casts to
     * MallPresenter in this class succeed.
     */
    @NonNull
    @Override
    public Presenter createPresenter() {
        return createMallPresenter();
    }
}
