package com.iflytek.elpmobile.smartlearning.pointstore.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

public interface FragmentLifecycleCallback {
    View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onQueryExchangeGoodsSuc(ArrayList<ExchangeGoods> goodsList);

    void onQueryExchangeGoodsFailed(int errCode, String content);

    void onFragmentCreate(Bundle bundle);

    void onFragmentResume();

    void onFragmentPause();

    View onFragmentDestroyView();

    void onFragmentDestroy();
}
