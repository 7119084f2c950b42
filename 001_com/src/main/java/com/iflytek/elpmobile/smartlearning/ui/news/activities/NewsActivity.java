/*
 * Shows a two-tab pager of news: position 0 holds HDFragment under the title 活动, position 1 holds
 * XTFragment under 通知, with a tab strip that can show red dots. A caller passes a MessageInfo list
 * through start, and on creation any entry named noticeMessage sets the dot on the notice tab from
 * its new-message flag. Selecting a page reports an analytics event that names the tab, a message
 * with what 55 hides the dot on the first tab, and destroying the activity posts a message to
 * MainActivity through the framework manager.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStripShowRedPoint;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.model.MessageInfo;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.news.fragment.HDFragment;
import com.iflytek.elpmobile.smartlearning.ui.news.fragment.XTFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * The list goes in as a Serializable extra under the key msgs, which initViews reads back, so
     * both keys must match.
     */
    public static void start(Activity activity, ArrayList<MessageInfo> messages) {
        Intent intent = new Intent();
        intent.putExtra("msgs", messages);
        intent.setClass(activity, NewsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Pairs a fragment with its tab title; the order of these entries in the list fixes the pager
     * position.
     */
    private class TabInfo {
        public Fragment fragment;
        public String title;

        public TabInfo(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    private PagerSlidingTabStripShowRedPoint tabStrip;
    private ViewPager viewPager;
    private NewsPagerAdapter pagerAdapter;
    private ArrayList<MessageInfo> messages;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
        initViews();
    }

    private void initViews() {
        // This is an unchecked cast of the extra that start put in, and it is null when the
        // activity is launched without that extra.
        messages = (ArrayList<MessageInfo>) getIntent().getSerializableExtra("msgs");
        tabStrip = (PagerSlidingTabStripShowRedPoint) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.community_view_pager);
        viewPager.addOnPageChangeListener(this);

        // The order of the tabs fixes the indexes used elsewhere: 0 is the activity tab and 1 the
        // notice tab, matching setRedPointVisible(1, ...) below, index 0 in onMessage and the log
        // types in onPageSelected.
        List<TabInfo> tabs = new ArrayList<>();
        HDFragment hdFragment = new HDFragment();
        tabs.add(new TabInfo(hdFragment, "活动"));

        XTFragment xtFragment = new XTFragment();
        tabs.add(new TabInfo(xtFragment, "通知"));
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound only after the adapter is set, so the pager it reads already has its
        // two pages.
        tabStrip.setViewPager(viewPager);

        if (!CollectionUtils.isEmpty(messages)) {
            for (MessageInfo message : messages) {
                // Only noticeMessage entries matter; if there are several, the last one decides
                // the dot on tab 1.
                if ("noticeMessage".equals(message.getName()))   //通知
                {
                    tabStrip.setRedPointVisible(1, message.isHasNewMessage());
                }
            }
        }
        tabStrip.setShowRedPoint(true);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // The meaning of what and arg1 is defined by the handler in MainActivity that receives it,
        // not here.
        Message msg = Message.obtain();
        msg.what = 55;
        msg.arg1 = 8;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
    }

    @Override
    public void onFragmentMessage(int msg, Object... obj) {
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            // This uses the same what code as the message sent on destroy, and here it hides the
            // dot on tab 0. tabStrip is null-checked in case a message arrives before initViews
            // has run.
            case 55:
                if (tabStrip != null) {
                    tabStrip.setRedPointVisible(0, false);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Map<String, String> logMap = new HashMap<>();
        // A position outside 0 and 1 leaves the map empty, yet event 1016 is still reported.
        if (position == 0) {
            logMap.put("type", "activity");
        } else if (position == 1) {
            logMap.put("type", "notice");
        }
        LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1016", logMap);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 适配器
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this list with the caller's own list, so it holds that same
         * object and not a copy.
         */
        private List<TabInfo> tabs = new ArrayList<TabInfo>();
        FragmentManager fragmentManager;

        public NewsPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            fragmentManager = fm;
            this.tabs = tabs;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep the
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the two fragment instances created once in initViews; it does not build
            // new ones.
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base class is logged and swallowed so committing the
            // page transaction does not crash the activity, while any other exception still
            // propagates.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("NewsActivity", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, so the pager restores no fragment states from
            // this adapter after recreation.
            return null;
        }
    }
}
