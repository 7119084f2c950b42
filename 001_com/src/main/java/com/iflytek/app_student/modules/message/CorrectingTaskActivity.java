/*
 * Shows two fragment pages in a ViewPager and keeps them in step with a RadioGroup in both
 * directions. A radio change moves the pager, and a page change checks the radio child at the same
 * index. The two listeners would call each other, but each setCurrentItem is guarded by a check of
 * the current page, which ends the loop.
 */
package com.iflytek.app_student.modules.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.message.fragment.CorrectedFragment;
import com.iflytek.app_student.modules.message.fragment.NotCorrectingFragment;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

public class CorrectingTaskActivity extends BaseMvpActivity {

    /**
     * Pages in tab order: index 0 is shown for R.id.no_correcting, index 1 for R.id.end_corrected,
     * and the radio group's children must be in that same order.
     */
    private ArrayList<Fragment> fragments;

    private ViewPager viewPager;

    private RadioGroup radioGroup;

    @Override
    public int layoutId() {
        return R.layout.stu_activity_correcting_task;
    }

    @Override
    public void initData() {

        fragments = new ArrayList<>();

        fragments.add(new NotCorrectingFragment());
        fragments.add(new CorrectedFragment());
    }

    @Override
    public void initView() {
        radioGroup = (RadioGroup) $(R.id.radio_group);
        viewPager = (ViewPager) $(R.id.view_pager);

        viewPager.setAdapter(new TaskPagerAdapter(getSupportFragmentManager()));

        // Checks the first radio button so the initial tab matches page 0.
        radioGroup.check(radioGroup.getChildAt(0).getId());

    }

    @Override
    public void initEvent() {
        super.initEvent();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The current-item checks stop the loop in which onPageSelected checks a radio,
                // which fires this listener again; once the pager is on the target page nothing
                // more is done.
                if (i == R.id.no_correcting) {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (i == R.id.end_corrected) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Picks the radio by child index, so the group needs at least as many children as
                // there are pages, or getChildAt returns null and getId throws.
                radioGroup.check(radioGroup.getChildAt(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Returns the fragment instances held in fragments rather than new ones, so getItem gives back
     * the same object each time the pager asks for a page again.
     */
    private class TaskPagerAdapter extends FragmentStatePagerAdapter {
        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Reports zero pages while fragments is still null, so the pager shows nothing instead
            // of failing.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
