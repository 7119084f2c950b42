/*
 * BasePageView that inflates view_pocket_page_list_smart, a SmartRefreshLayout around a vertical
 * RecyclerView. The layout's refresh and load-more callbacks route into BasePageView's onRefresh
 * and onLoadMore, which request pages through the listener. The completion hooks end the matching
 * layout animation. Auto load-more and the PocketRefreshFooter are set up here.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshPageView extends BasePageView {

    private RecyclerView        mRecyclerView;
    private SmartRefreshLayout  mSmartRefresh;

    private View rootView;

    public SmartRefreshPageView(Context context) {
        this(context, null);
    }

    public SmartRefreshPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so initView can find the layout and list views among
        // its children.
        rootView = inflate(getContext(), R.layout.view_pocket_page_list_smart, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mSmartRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smart_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // Pull-to-refresh requests the strategy's start page through BasePageView.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SmartRefreshPageView.this.onRefresh();
            }
        });

        // Load-more requests the strategy's next page through BasePageView.
        mSmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                SmartRefreshPageView.this.onLoadMore();
            }
        });

        // Turns off bounce at the scroll ends and turns on automatic load-more; the custom footer
        // replaces the layout's default footer.
        mSmartRefresh.setEnableOverScrollBounce(false);
        mSmartRefresh.setEnableAutoLoadmore(true);
        mSmartRefresh.setRefreshFooter(new PocketRefreshFooter(getContext()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onRefreshComplete(boolean success) {
        // Ends the refresh animation whether it succeeded or failed; the success flag is not used.
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
        }
    }

    @Override
    public void onLoadComplete(boolean success) {
        // Ends the load-more animation in both cases, the same as the refresh hook.
        if (mSmartRefresh != null) {
            mSmartRefresh.finishLoadmore();
        }
    }
}
