/*
 * Shows one paper-list page per subject in a tabbed pager, all built from the subject list and
 * type passed to the constructor. Selecting a tab, changing the type or calling refreshCurrent
 * tells the matching LibraryPaperListFragment to refresh, and every message passed in is forwarded
 * to all pages. The pages list is filled once, when the view is first inflated, and later lookups
 * index into it by pager position.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TabLibraryPageFragment extends BaseFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View rootView;
    private ArrayList<BaseFragment> pages = new ArrayList<BaseFragment>();
    private ArrayList<SubjectBean> subjects;
    private TypeBean typeBean;

    /**
     * Only this constructor supplies data; the no-arg one leaves subjects null, so initViews then
     * builds no pages and sets no adapter.
     */
    public TabLibraryPageFragment(ArrayList<SubjectBean> subjects, TypeBean typeBean) {
        this.subjects = subjects;
        this.typeBean = typeBean;
    }

    public TabLibraryPageFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated and the pages built only once; later calls reuse the cached view
        // after detaching it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.tab_librarypage_fragment, viewGroup, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    public int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means the view has not been built yet.
        return -1;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) rootView.findViewById(R.id.exam_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int page) {
                refreshPage(page);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //set adapter
        if (subjects != null) {
            String[] titles = new String[subjects.size()];
            for (SubjectBean subject : subjects) {
                // indexOf returns the first equal element, so titles line up with pages only while
                // no two subjects are equal; for a later duplicate the title slot would stay null.
                titles[subjects.indexOf(subject)] = subject.getName();
                LibraryPaperListFragment fragment = new LibraryPaperListFragment(subject, typeBean);
                pages.add(fragment);
            }
            ZhixuebaoWholeAdapter adapter = new ZhixuebaoWholeAdapter(getChildFragmentManager(), pages, titles);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        }
    }

    public void updateType(TypeBean typeBean) {
        // setTypeCode is called on the class, not on a page instance, and only the current page is
        // then refreshed; other pages are refreshed when they are next selected.
        LibraryPaperListFragment.setTypeCode(typeBean);
        // viewPager is assigned only in initViews, so this call needs the view to have been
        // created first.
        refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Every page gets every message, whether or not it is showing.
        for (BaseFragment fragment : pages) {
            fragment.onMessageMsg(msg);
        }
    }

    protected void refreshCurrent() {
        if (viewPager != null) {
            refreshPage(viewPager.getCurrentItem());
        }
    }

    private void refreshPage(int page) {
        // Positions beyond the list are ignored; each page built in initViews is a
        // LibraryPaperListFragment, so the cast holds.
        if (page < pages.size()) {
            Fragment fragment = pages.get(page);
            if (fragment != null) {
                ((LibraryPaperListFragment) fragment).refreshOnShow();
            }
        }
    }
}
