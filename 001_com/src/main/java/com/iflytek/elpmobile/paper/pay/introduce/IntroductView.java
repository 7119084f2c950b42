/*
 * Compound view that inflates its own layout and sets up a five-column grid of plan features.
 * fillView builds a ContentAdapter for the given plan, registers this view as its click listener
 * and attaches it. A tap reports the feature name and shows a toast instead of opening the
 * feature.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

public class IntroductView extends LinearLayout implements ContentAdapter.OnClickListener{

    private RecyclerView mContentRecycle;

    private ContentAdapter mContentAdapter;

    SetMealType mSetMealType;

    public IntroductView(Context context) {
        super(context);
        initView();
    }

    public IntroductView(Context context,AttributeSet attribute) {
        super(context, attribute);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.paper_pay_meal_set_introduce_view,this,true);

        mContentRecycle = (RecyclerView) findViewById(R.id.pay_introduce_content_recycler_view);
        // With five columns, the gold plan's 8 features fill two rows (5 + 3) and the silver
        // plan's 5 fill exactly one row.
        mContentRecycle.setLayoutManager(new GridLayoutManager(getContext(),5));
        mContentRecycle.setItemAnimator(new DefaultItemAnimator());
        mContentRecycle.setHasFixedSize(true);
        // Turning off nested scrolling leaves scrolling to any enclosing scroll container rather
        // than to the grid.
        mContentRecycle.setNestedScrollingEnabled(false);
    }

    public void fillView(SetMealType setMealType) {
        mSetMealType = setMealType;
        mContentAdapter = new ContentAdapter(getContext(),mSetMealType);
        // The listener is set before setAdapter so that the holders created at the first layout
        // already carry it.
        mContentAdapter.setOnClickListener(this);
        mContentRecycle.setAdapter(mContentAdapter);
    }

    @Override
    public void onItemClick(ContentModule contentModule) {
        // A null or empty name is reported as an empty string.
        OperateRecord.reportPaymentExample1002(TextUtils.isEmpty(contentModule.getName())?"":contentModule.getName());
        CustomToast.showToast(getContext(), "暂不支持此功能", 0);
    }
}
