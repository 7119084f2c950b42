/*
 * Pages through downloadable papers. PagedListController owns the list view, the empty view and
 * the page numbers, and calls onRefresh or onLoadMore with a page number. Both are forwarded to
 * UnfilteredPaperPagerRequest, which reports back to this activity as its RequestListener. On
 * success the "list" field is parsed into Paper objects and handed to CommonUtils.loadPagedList; a
 * failure or parse error tells the controller the request finished unsuccessfully with 0 items.
 * The adapter is registered with PaperDownloadManager only between onResume and onPause.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.UnfilteredPaperPagerRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.PaperDownloadAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷下载管理
 */
public class PaperDownloadActivity extends BaseActivity implements BaseRequest.RequestListener,
        PagedListController.PageLoadListener {

    public static final void start(Context context) {
        context.startActivity(new Intent(context, PaperDownloadActivity.class));
    }

    /** 列表控制类 */
    private PagedListController listController = null;
    /** 分页数据加载请求类 */
    private UnfilteredPaperPagerRequest pagerRequest;
    /** 试卷下载列表适配器 */
    private PaperDownloadAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_paper_download);
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_paper_download_activity_title);
        // The controller must exist before the following lines, which configure its empty view,
        // list view, listener and adapter.
        listController = new PagedListController(this);
        listController.getEmptyView().setBackgroundColor(getResources().getColor(R.color.subject_gray_bg_color));
        // Adds a 20dp top gap above the empty prompt; the divider below is 1dp high.
        listController.getEmptyView().setPadding(0, OSUtils.dpToPx(20.0F), 0, 0);
        listController.getListView().setDivider(getResources().getDrawable(R.drawable.pocket_paper_download_list_divider));
        listController.getListView().setDividerHeight(OSUtils.dpToPx(1.0F));
        listController.setPageLoadListener(this);
        // The two strings serve as the empty prompt and the request-failure prompt.
        listController.setEmptyPromptRes(R.string.str_paper_download_empty, R.string.str_request_data_failure);
        adapter = new PaperDownloadAdapter(this);
        listController.setListAdapter(adapter);
        pagerRequest = new UnfilteredPaperPagerRequest(this);
        // The listener is set before reloadPage so the first page's response already reaches this
        // activity.
        pagerRequest.setListener((BaseRequest.RequestListener) this);
        // Starts the first load through the controller, which asks for pages through onRefresh and
        // onLoadMore.
        listController.reloadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the adapter observing
        // download changes only while the page is in the foreground, with each registration
        // matched by a removal.
        PaperDownloadManager.getInstance().registerObserver(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PaperDownloadManager.getInstance().unregisterObserver(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(int page) {
        // Refresh and load-more send the same request; only the page number chosen by the
        // controller differs.
        pagerRequest.loadPage(page);
    }

    @Override
    public void onLoadMore(int page) {
        pagerRequest.loadPage(page);
    }

    private void parseResponse(String response) {
        List<Paper> list = null;
        try {
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            // If "list" is missing, optString returns an empty string, for which Gson returns
            // null; that sends the flow to the parse-error branch.
            list = gson.fromJson(json.optString("list"), new TypeToken<List<Paper>>() {}.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A null list shows a toast and reports failure with 0 items. A reply of "[]" gives a
            // non-null empty list and goes through loadPagedList.
            if (null == list) {
                CommonUtils.showParseErrorToast((Context) this);
                listController.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, list, adapter, listController);
            }
        }
    }

    /**
     * 分页数据加载成功
     */
    @Override
    public void onRequestSuccess(BaseRequest request, String data) {
        parseResponse(data);
    }

    /**
     * 页数据加载失败
     */
    @Override
    public void onRequestFailure(BaseRequest request, int statusCode, String response) {
        // A network failure reports the same (false, 0) result as a parse failure, but without the
        // toast.
        listController.onRequestFinished(false, 0);
    }
}
