/*
 * Base for screens that show a header and a paged list. onCreate inflates getLayoutId, then
 * initPaging wires a PagedListController, the subclass adapter and the subclass PagedRequest. The
 * controller asks for pages through onRefresh and onLoadMore, and the loader answers through
 * onRequestSuccess or onRequestFailure. Parsed rows go back to the controller through showData.
 * Subclasses supply the title, the empty text, the adapter, the loader and parseList.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 包含全局头部和分页列表的Activity父类
 */
public abstract class BasePagingActivity<E> extends BaseLoadingActivity implements
        View.OnClickListener, BaseRequest.RequestListener, PagedListController.PageLoadListener {

    //分页控制器
    protected PagedListController pagingManager;
    //──────────────────── 数据加载相关 ─────────────────────────
    //数据请求工具类
    protected PagedRequest dataLoader;

    //──────────────────── UI相关 ──────────────────────
    //列表适配器
    protected ListBaseAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPaging();
    }

    /**
     * An overriding layout must still contain img_head_back and txt_head_title, because initPaging
     * looks them up and uses them directly.
     */
    protected int getLayoutId() {
        return R.layout.activity_pocket_base_paging_layout;
    }

    protected void initPaging(){
        //初始头部
        View backView = findViewById(R.id.img_head_back);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.txt_head_title);
        int titleId = getTitleResId();
        // A title id of 0 leaves the layout's own title text in place.
        if(titleId != 0){
            titleView.setText(titleId);
        }
        //初始分页控制器
        pagingManager = new PagedListController(this);
        // Order matters here. The controller must exist before addHeaderSpace reads its ListView,
        // and the header is added before the adapter is attached, because ListView before API 19
        // rejects addHeaderView after setAdapter.
        pagingManager.setPageLoadListener(this);
        //初始空页面
        int emptyViewId = getEmptyTextResId();
        // A resource id of 0 skips setting up the empty prompt.
        if(emptyViewId != 0){
            pagingManager.setEmptyPromptRes(emptyViewId, R.string.str_request_data_failure);
        }
        //添加列表头部空视图
        addHeaderSpace();
        //创建列表适配器
        listAdapter = createAdapter();
        //关联列表适配器和分页控制器
        pagingManager.setListAdapter(listAdapter);
        //创建数据加载类
        dataLoader = createDataLoader();
        // Routes this loader's results to onRequestSuccess and onRequestFailure.
        dataLoader.setListener(this);
    }

    /**
     * Adds one colored spacer row of split-view height above the data. It takes a list position,
     * so data rows start at position 1 of the ListView.
     */
    protected void addHeaderSpace(){
        View headerView = new View(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT
                , getResources().getDimensionPixelSize(R.dimen.p_split_view_height));
        headerView.setLayoutParams(param);
        headerView.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
        ListView list = pagingManager.getListView();
        list.addHeaderView(headerView);
        list.setHeaderDividersEnabled(false);
    }

    /**
     * Not called during onCreate; a subclass calls it to get 20 dp dividers.
     */
    protected void initListDivider(){
        ListView list = pagingManager.getListView();
        Drawable drawable = getResources().getDrawable(R.drawable.pocket_special_course_list_divider);
        list.setDivider(drawable);
        list.setDividerHeight(OSUtils.dpToPx(20.0F));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_head_back) {
            onBackPressed();
        }
    }

    /**
     * Blank JSON leaves data null, and parse exceptions are printed and also leave it null. The
     * finally block calls showData in every case, so the controller always receives a result.
     */
    private void parseAndShow(String jsonStr){
        List<E> data = null;
        try {
            if(!TextUtils.isEmpty(jsonStr)){
                data = parseList(jsonStr);
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            showData(data);
        }
    }


    protected void showData(List<E> dataList) {
        // null is treated as a parse error and reported as a failure with 0 items. An empty list
        // is not null and goes through CommonUtils.showData.
        if (null == dataList) {
            CommonUtils.showParseErrorToast(this);
            pagingManager.onRequestFinished(false, 0);
        } else {
            CommonUtils.loadPagedList(this, dataList, listAdapter, pagingManager);
        }
    }

    protected abstract List<E> parseList(String jsonStr)throws JsonSyntaxException, JSONException;

    @Override
    public void onRequestSuccess(BaseRequest request, String resultJson) {
        parseAndShow(resultJson);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
        // The error code and message are ignored; the controller only learns that the page failed
        // and got 0 items.
        pagingManager.onRequestFinished(false, 0);
    }

    @Override
    public void onRefresh(int page) {
        // Refresh and load-more differ only in the page number the controller passes in.
        dataLoader.loadPage(page);
    }

    @Override
    public void onLoadMore(int page) {
        dataLoader.loadPage(page);
    }

    /**
     * 获取页面标题资源ID
     */
    protected abstract int getTitleResId();

    /**
     * 获取空页面文本
     */
    protected abstract int getEmptyTextResId();

    /**
     * 创建列表适配器
     */
    protected abstract ListBaseAdapter createAdapter();

    /**
     * 创建数据加载器
     */
    protected abstract PagedRequest createDataLoader();
}
