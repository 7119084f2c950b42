/*
 * Builds the voucher screen: a ViewPager of three VoucherListFragment pages with a
 * PagerSlidingTabStrip, one page per voucher status code (1, 2, 0 in tab order). An analytics
 * event is reported each time a tab is selected. onCreate inflates the layout, looks up the views
 * and only then builds the pager, so initViews must run before setupViewPager. The MVP base
 * obtains its presenter through createPresenter, which delegates to providePresenter.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherActivityContract;
import com.iflytek.elpmobile.smartlearning.ui.wallet.presenter.VoucherActivityPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherPagerAdapter;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherActivity extends MvpActivity implements VoucherActivityContract.VoucherActivityView {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private VoucherPagerAdapter adapter;

    @NonNull
    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    /**
     * Launches with no extras; each page gets its status code from its own fragment arguments, not
     * from this intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VoucherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initViews();
        setupViewPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
    }

    /**
     * The list order sets the tab order: position 0 holds code 1, position 1 code 2, position 2
     * code 0. Each fragment's "voucher_type" argument must equal the code in its VoucherType. The
     * int is boxed to an Integer by putSerializable, and the fragment's getInt reads it back.
     */
    private void setupViewPager() {
        List<VoucherType> voucherTypes = new ArrayList<>();

        VoucherListFragment fragment1 = new VoucherListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("voucher_type", 1);
        fragment1.setArguments(bundle);

        VoucherListFragment fragment2 = new VoucherListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("voucher_type", 2);
        fragment2.setArguments(bundle2);

        VoucherListFragment fragment3 = new VoucherListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("voucher_type", 0);
        fragment3.setArguments(bundle3);

        voucherTypes.add(new VoucherType(fragment1, "未使用", 1));
        voucherTypes.add(new VoucherType(fragment2, "已使用", 2));
        voucherTypes.add(new VoucherType(fragment3, "已过期", 0));

        adapter = new VoucherPagerAdapter(getSupportFragmentManager(), voucherTypes);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A limit of 3 with only three pages keeps every page's fragment alive, so switching tabs
        // does not rebuild a list or re-request it.
        viewPager.setOffscreenPageLimit(3);
        // Only onPageSelected does any work; the other two callbacks are left empty on purpose.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab names put in the map follow the same position order as the voucherTypes
                // list. A position outside 0 to 2 would report an empty map under the same event
                // code.
                Map<String, String> map = new HashMap<>();
                if (position == 0) {
                    map.put("tagName", "未使用");
                } else if (position == 1) {
                    map.put("tagName", "已使用");
                } else if (position == 2) {
                    map.put("tagName", "已过期");
                }
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1013", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each call returns a new presenter instance.
     */
    @NonNull
    public VoucherActivityContract.VoucherActivityPresenter providePresenter() {
        return new VoucherActivityPresenterImpl();
    }


}
