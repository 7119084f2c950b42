/*
 * Lets the user pick at most one coupon from the list passed in by start. The list arrives as a
 * Serializable extra, and selection flags are toggled on those objects. On back, the whole list
 * and the caller's position are returned with RESULT_OK through onBackPressed. Both the system
 * back key and the header's left button lead there.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.CouponAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {
    private ListView listView;
    private CouponAdapter couponAdapter;
    private ArrayList<CouponInfo> coupons;
    private HeadView headView;
    private TextView emptyView;

    /**
     * position is not used by this screen; it is only sent back, so the caller can match the
     * result to its own row.
     */
    public static void start(Activity activity, ArrayList<CouponInfo> coupons, int position, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CouponActivity.class);
        intent.putExtra("coupons", coupons);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The coupons and views must both be ready before the branch below, which uses them.
        loadCoupons();
        initViews();
        if (coupons != null && coupons.size() > 0) {
            couponAdapter = new CouponAdapter(this, coupons);
            listView.setAdapter(couponAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Works as a single-choice toggle. With A, B and C where B is selected,
                    // tapping A selects A and clears B and C; tapping A again leaves none
                    // selected.
                    if(!coupons.get(i).getUsed()&&coupons.get(i).isIsAvailable()&&!coupons.get(i).getEffectInfo().isExpried()){//已使用、不可用或已过期的优惠券无法选择
                        if (coupons.get(i).getSelected()) {
                            coupons.get(i).setSelected(false);
                        } else {
                            coupons.get(i).setSelected(true);
                            for (int j = 0; j < coupons.size(); j++) {
                                if (j != i) {
                                    coupons.get(j).setSelected(false);
                                }
                            }
                        }
                        couponAdapter.refresh(i);
                    }

                }
            });
        } else {
            // A null or empty list shows the empty text instead of the list.
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void loadCoupons() {
        coupons = (ArrayList<CouponInfo>) getIntent().getSerializableExtra("coupons");
    }

    @Override
    public void onBackPressed() {
        // Always RESULT_OK, even when nothing changed. The extras carry the possibly edited list
        // and the original position, or 0 if none was given.
        Intent data = new Intent();
        data.putExtra("coupons", coupons);
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        finish();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.list_coupon);
        headView = (HeadView) findViewById(R.id.head_view);
        emptyView = (TextView) findViewById(R.id.txt_nodata);
        headView.setTitle("优惠券");
        // The right side is hidden, which is why onRightViewClick does nothing.
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View view, View view2) {

            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
    }
}
