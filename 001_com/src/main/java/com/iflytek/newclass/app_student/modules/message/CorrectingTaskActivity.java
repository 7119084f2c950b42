/*
 * Shows two pages, one for tasks not yet corrected and one for corrected tasks, in a ViewPager,
 * with a RadioGroup kept in step with it in both directions. The fragments list is built once and
 * read by the inner pager adapter, so its order fixes each page's index. A radio check moves the
 * pager, and a page swipe checks the matching radio button.
 */
package com.iflytek.newclass.app_student.modules.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.message.fragment.CorrectedFragment;
import com.iflytek.newclass.app_student.modules.message.fragment.NotCorrectingFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

public class CorrectingTaskActivity extends BaseMvpActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Page order matters: index 0 is the not-corrected page and index 1 the corrected page,
     * matching the radio ids handled in initEvent.
     */
    private ArrayList<Fragment> fragments;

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
        viewPager.setAdapter(new MyFragmentStatePagerAdapter(getSupportFragmentManager()));
        // Checks the first radio button so the default selection matches page 0.
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The current-item guards stop a radio check that came from onPageSelected from
                // setting the same page again, which keeps the two listeners from driving each
                // other.
                if (checkedId == R.id.no_correcting){
                    if (viewPager.getCurrentItem() != 0)
                        viewPager.setCurrentItem(0);
                }else if (checkedId == R.id.end_corrected){
                    if (viewPager.getCurrentItem() != 1)
                        viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on radio child index equaling page index. The check fires
                // onCheckedChanged, which sees the pager already on that page and does nothing.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from fragments rather than creating a fragment per
            // call.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while fragments is still null.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
