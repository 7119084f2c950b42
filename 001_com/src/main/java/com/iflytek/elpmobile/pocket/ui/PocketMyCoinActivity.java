/*
 * Shows the user's coin balance above a paged list of coin tasks. onCreate wires a
 * PagedListController to the list view, a header and the adapter, and a MyCoinRequest reports back
 * through onRequestSuccess and onRequestFailure. Each page's onRefresh or onLoadMore asks the
 * request for that page number. parseCoinInfo hands every parsed page to
 * CommonUtils.loadPagedList, but takes header data only from page 1. That page-1 response is kept
 * in coinInfo, which onClick later uses to choose the rule and mall URLs.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.MyCoinRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCoinAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinTask;
import com.iflytek.elpmobile.pocket.ui.model.MyCoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.List;

/**
 * 我的学币页面
 */
public class PocketMyCoinActivity extends BaseActivity implements View.OnClickListener,
        BaseRequest.RequestListener, PagedListController.PageLoadListener {

    private PagedListController listController;

    private TextView scoreText;
    private View rulerContainer;
    private MyCoinAdapter adapter;
    private MyCoinRequest coinHelper;
    /**
     * Holds the page-1 response. It stays null until a page-1 parse succeeds, and onClick and
     * onRequestFailure both branch on that.
     */
    private MyCoinInfo coinInfo;
    private View convertButton;//去兑换按钮

    /**
     * A null context is ignored, so neither the launch nor the show event happens.
     */
    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketMyCoinActivity.class);
            context.startActivity(intent);

            EmbedLogReporter.logXuebiShow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_coin_list);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_my_coin);
        rulerContainer = findViewById(R.id.ll_ruler_container);
        rulerContainer.setOnClickListener(this);
        // Kept INVISIBLE, which still takes up layout space, until a page-1 response asks for the
        // rules entry.
        rulerContainer.setVisibility(View.INVISIBLE);

        listController = new PagedListController(this);
        listController.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        listController.setEmptyPromptRes(R.string.str_p_no_coin_record, R.string.str_request_data_failure);
        listController.setPageLoadListener(this);

        ListView lv = listController.getListView();
        lv.setDivider(getResources().getDrawable(R.drawable.pocket_left_right_padding_list_divider));
        // The header is added before setListAdapter below, which ListView requires before API 19.
        addHeaderView2();
        lv.setHeaderDividersEnabled(false);

        adapter = new MyCoinAdapter(this);
        listController.setListAdapter(adapter);

        coinHelper = new MyCoinRequest(this);
        coinHelper.setListener(this);

        // Every view, the adapter and the request listener must be ready before this first load,
        // because responses write to scoreText, convertButton and adapter.
        listController.reloadPage();
    }

    private void addHeaderView2() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing a null parent means the header gets the list's own layout params once
        // addHeaderView attaches it.
        View headView = inflater.inflate(R.layout.item_head_pocket_my_coin, null);

        // 控件初始化
        scoreText = (TextView) headView.findViewById(R.id.txt_num);
        // 背景
        ViewBitmapUtils.setBackgroundResource(this,headView.findViewById(R.id.rl_top_container),R.drawable.p_bg_xuebi_y);

        listController.getListView().addHeaderView(headView);

        headView.findViewById(R.id.ll_head_coin_record).setOnClickListener(this);
        convertButton = headView.findViewById(R.id.txt_go_to_convertibility);
        convertButton.setOnClickListener(this);
        // Hidden until some response parses, so the button never points at a mall with no data
        // behind it.
        convertButton.setVisibility(View.INVISIBLE);

        // Moves the empty or failure prompt 500dp down.
        listController.setPromptMargins(0, OSUtils.dpToPx(500.0F), 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The handler is shared by the back button, the header record link, the rules entry and
        // the convert button, and picks an action by view id.
        if (id == R.id.img_head_back) {
            // 标题栏－返回
            finish();
        } else if (R.id.ll_head_coin_record == id) {
            // 我的学币页面－学币记录
            PocketMyCoinRecordActivity.start(this);
        } else if (R.id.ll_ruler_container == id) {
            // 我的学币页面－学币规则
            String url = coinInfo != null && !TextUtils.isEmpty(coinInfo.getCoinRuleUrl())? coinInfo.getCoinRuleUrl() : "https://app.school.example/app/rule.html?";
            // The rule URL comes from the page-1 data when it is non-empty. Otherwise the built-in
            // rule page is used.
            WebDetailActivity.startWithAuth(this,
                    url,
                    getString(R.string.str_p_coin_ruler));
        }else if(R.id.txt_go_to_convertibility == id){
            //打开兑换页面
            EmbedLogReporter.logXuebiOpen();

            // A non-empty mall URL from the server wins. Without one, for example before any page
            // loads, the plugin's own coin mall is opened instead.
            if(coinInfo!=null && !TextUtils.isEmpty(coinInfo.getCoinMallUrl())){
                PocketCourseDetailActivity.launch(PocketMyCoinActivity.this, null, coinInfo.getCoinMallUrl());
            }else{
                PlugManager.getInstance().getExtPlug().openCoinMall(PocketMyCoinActivity.this);
            }
        }
    }

    @Override
    public void onRefresh(int page) {
        // Refresh and load-more both request the page number the controller passes in. For
        // example, a refresh loads page 1 and the next load-more loads page 2.
        coinHelper.loadPage(page);
    }

    @Override
    public void onLoadMore(int page) {
        coinHelper.loadPage(page);
    }

    /**
     * Parses one coin-task page and always ends by reporting to the controller, either with a
     * failure or through loadPagedList.
     */
    private void parseCoinInfo(String body) {
        List<CoinTask> list = null;
        try {
            Gson gson = new Gson();
            MyCoinInfo data = gson.fromJson(body, MyCoinInfo.class);
            // Only page 1 replaces coinInfo and the balance. A load-more to page 2 leaves the
            // score unchanged and only adds tasks.
            if (listController.getRequestPage() == 1) {
                coinInfo = data;
                // If Gson yields null, for example for an empty body, this dereference throws. The
                // catch-all below swallows it and finally treats the page as a parse failure.
                scoreText.setText(String.valueOf(coinInfo.getScore()));
                
                // The rules entry is only ever switched on here. A later page-1 response with the
                // flag off does not hide it again.
                if (coinInfo.isDispCoinRule()) {
                    // 展示学币规则
                    rulerContainer.setVisibility(View.VISIBLE);
                }
            }
            convertButton.setVisibility(View.VISIBLE);

            list = data.getList();
        } catch (JsonSyntaxException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // list stays null after any exception, or when the response has no list. Either way
            // the user sees a toast and the controller is told the request failed with zero items.
            if (list == null) {
                CommonUtils.showParseErrorToast(this);
                listController.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, list, adapter, listController);
            }
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String body) {
        parseCoinInfo(body);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int statusCode,
            String errorBody) {
        // A failed request is reported with zero items, the same way a parse failure is.
        listController.onRequestFinished(false, 0);

        // The button is hidden again only if no page-1 data has ever arrived. After one success it
        // stays visible through later failures.
        if (coinInfo == null) {
            convertButton.setVisibility(View.INVISIBLE);
        }
    }
}
