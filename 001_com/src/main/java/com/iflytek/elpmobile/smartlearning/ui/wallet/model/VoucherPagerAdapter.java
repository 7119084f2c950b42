/*
 * Supplies ViewPager pages from a list of VoucherType, each giving a prepared fragment and a tab
 * title.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.List;

public class VoucherPagerAdapter extends FragmentStatePagerAdapter {
    private List<VoucherType> types;
    private FragmentManager fragmentManager;

    public VoucherPagerAdapter(FragmentManager fm, List<VoucherType> types) {
        super(fm);
        this.types = types;
        this.fragmentManager = fm;
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt on
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A position outside the list gives null here and an empty title below, instead of throwing.
     */
    @Override
    public Fragment getItem(int position) {
        return  !CollectionUtils.isEmpty(types) && types.size() > position ? types.get(position).fragment : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return !CollectionUtils.isEmpty(types) && types.size() > position ?  types.get(position).title :"";
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(types) ? 0 : types.size();
    }
}
