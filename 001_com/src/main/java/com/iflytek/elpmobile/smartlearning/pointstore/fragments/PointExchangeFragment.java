/*
 * Shows the exchangeable goods in a grid under an ad banner. The view is inflated and the goods
 * query started only on the first onCreateFragmentView call. The success callback binds
 * ExchangeGoodsAdapter and the item listener. After that, tapping an item with stock opens
 * ExchangeGoodsActivity with that item, and tapping the banner opens PointsBannerActivity. The
 * FragmentLifecycleCallback methods do nothing.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.PointsBannerActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.ExchangeGoodsAdapter;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeGoods;
import com.iflytek.elpmobile.smartlearning.pointstore.model.FragmentLifecycleCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointStoreApi;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换界面
 */
public class PointExchangeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, FragmentLifecycleCallback {

    /**
     * Cached root view, reused so a recreated page keeps its grid and does not query again.
     */
    private View mPointExchangeView;

    private ImageView mAdBannerView;

    private GridView mGridView;

    private List<ExchangeGoods> mItemInfoList = null;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData sits inside this check, so goods are fetched once per fragment instance, not on
        // every view creation or resume.
        if (mPointExchangeView == null) {
            mPointExchangeView = inflater.inflate(R.layout.fragment_point_exchange, container, false);
            initView();
            initData();
        }
        // Detaches the reused view from its previous container, since adding a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mPointExchangeView.getParent();
        if (null != parent) {
            parent.removeView(mPointExchangeView);
        }
        return mPointExchangeView;
    }

    private void initView() {
        mAdBannerView = (ImageView) mPointExchangeView.findViewById(R.id.adBanner);
        mAdBannerView.setOnClickListener(this);
        mGridView = (GridView) mPointExchangeView.findViewById(R.id.gridExchangeItem);
    }

    private void initData() {
        // The loading dialog is inherited from BaseFragment; whichever query callback runs
        // dismisses it.
        mLoadingDialog.show("正在获取商品列表");
        PointStoreApi.getInstance().queryExchangeGoods(this);
    }

    @Override
    public void onQueryExchangeGoodsSuc(ArrayList<ExchangeGoods> goodsList) {
        mLoadingDialog.dismiss();
        // On an empty list neither the adapter nor the item listener is set, so the grid stays
        // empty and onItemClick cannot run while mItemInfoList is null.
        if (goodsList.size() > 0) {
            mItemInfoList = goodsList;
            ExchangeGoodsAdapter adapter = new ExchangeGoodsAdapter(getActivity(), mItemInfoList);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(this);
        } else {
            CustomToast.show(getActivity(), "没有可兑换商品", 1000);
        }
    }

    @Override
    public void onQueryExchangeGoodsFailed(int errCode, String content) {
        mLoadingDialog.dismiss();
        switch (errCode) {
            // no toast for error code 7340034
            case 7340034:
                break;

            default:
                CustomToast.show(getActivity(), "获取商品列表失败，请检查网络后重试", 1000);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mItemInfoList directly, which matches the adapter built from the same
        // list.
        ExchangeGoods item = mItemInfoList.get(i);
        // Taps on items whose getRemindNum is 0 or less are ignored.
        if (item.getRemindNum() > 0) {
            Intent intent = new Intent(getActivity(), ExchangeGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the banner registers this listener, so no view check is needed.
        startActivity(new Intent(getActivity(), PointsBannerActivity.class));
    }


    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    /**
     * Returns null instead of a view.
     */
    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }
}
