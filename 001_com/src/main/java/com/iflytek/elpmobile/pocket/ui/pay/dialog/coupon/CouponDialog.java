/*
 * Bottom sheet that lists one set of coupons through CouponAdapter, or an empty view when the list
 * is null or empty. Choosing or clearing a coupon closes the dialog at once. The choice lives in
 * the flags CouponAdapter set on the list's CouponInfo objects, which getCoupons returns, so
 * callers read it from a dismiss listener.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;

import java.util.List;

public class CouponDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private RecyclerView recyclerView;

    private List<CouponInfo> coupons;

    private LinearLayout emptyView;

    private CouponAdapter adapter;

    public CouponDialog(@NonNull Context context, List<CouponInfo> coupons) {
        super(context);
        this.coupons = coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate sets the content view that the lookups below search.
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.rv_coupon);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        findViewById(R.id.iv_close).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // No adapter is attached in the empty case, so the hidden recycler view has nothing to
        // bind.
        if (coupons != null && coupons.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new CouponAdapter(context, coupons);
            adapter.setOnCouponSelectListener(new CouponAdapter.OnCouponSelectListener() {
                @Override
                public void onCouponSelected(int position) {
                    // Dismissing on every accepted tap means a single tap both records and
                    // confirms the choice.
                    dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public List<CouponInfo> getCoupons() {
        return coupons;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_pay_coupon_dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
