/*
 * Feeds the vote dialog's ViewPager with one VotePlayerGroupFragment per group in its own copy of
 * the list. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all
 * pages from the current groups. Tab titles use a card or exam string numbered from one.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroupPagerAdapter extends FragmentStatePagerAdapter {

    private List<VotePlayerGroup> groups;

    private Context context;

    private GenseeVoteManager listener;

    public VotePlayerGroupPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        groups = new ArrayList<>();
        this.context = context;
    }


    public void setListener(GenseeVoteManager listener) {
        this.listener = listener;
    }

    /**
     * The list is copied; null clears it. Call notifyDataSetChanged afterwards for the pages to
     * follow.
     */
    public void setGroups(List<VotePlayerGroup> groups) {
        this.groups.clear();
        if (null != groups) {
            this.groups.addAll(groups);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: a card group at position 2 is titled with the card string formatted with 3.
        return GenseeUtils.isCardGroup(groups.get(position)) ? context.getResources().getString(R.string.str_p_card_txt, (position + 1)) : context.getResources().getString(R.string.str_p_exam_txt, (position + 1));
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets the group object and the manager directly rather than through arguments,
        // which is why restored pages are empty.
        return new VotePlayerGroupFragment(groups.get(position), position,listener);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // No existing page is treated as still valid, so every refresh re-creates them all.
        return POSITION_NONE;
    }
}
