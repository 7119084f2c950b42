/*
 * Fragment that hosts the learning center: a header built from server config menus, a tab strip of
 * subjects over a ViewPager of per-subject pages, and a SubjectTabView picker used to reorder
 * subjects or jump to one. The view is inflated only once; loadData then asks the presenter for
 * the subjects and the head config, and the presenter answers through showSubjectList,
 * showHeadConfig or onLoadFailed. A per-user JSON object in preferences stores both the subject
 * order and the last selected subject code. showSubjectList reads it, while onSubjectsChanged and
 * onFragmentDestroy merge their own keys into it. Handler messages are forwarded to the child
 * pages.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.ClickUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.LearningCenterPagerAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterBannerView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterMenuView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.SubjectTabView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版学习资源tab
 */

public class LearningCenterFragment extends MvpFragment implements View.OnClickListener, LearningCenterMvpContract.LearningCenterView, SubjectTabView.DismissListener, SubjectTabView.SelectionListener{

    /**
     * Used as the network request tag here and in LearningCenterConfigModel, so onFragmentDestroy
     * cancels pending requests from both.
     */
    public static final String TAG = "Tag_LearningCenterFragment";

    private View rootView;
    private HeadView headView;
    private AppBarLayout appBarLayout;
    private LinearLayout headContainer;
    private ExceptionalSituationPromptView promptView;
    private ViewPager viewPager;
    private LearningCenterPagerAdapter pagerAdapter;
    private LearningCenterBannerView bannerView;
    private SubjectTabView subjectTabView;

    private List<SubjectBean> subjects;
    private PagerSlidingTabStrip tabStrip;
    private ImageView changeTabButton;
    private View contentView;

    /**
     * Set in loadData from the student id, or from the user id when the student id is empty; for
     * example, an empty student id and user id "u1" give "key_new_learning_centeru1".
     */
    private String cacheKey;// 缓存学科排序的key

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, finding views and loading data
        // run only the first time; a recreated view shows the existing content without a reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_learning_center, container, false);
            initViews();
            loadData();
        }

        // The kept root can still be attached to the previous container, and a view that has a
        // parent cannot be added to another one, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        headView = (HeadView) rootView.findViewById(R.id.head_view);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.layout_app_bar);
        headContainer = (LinearLayout) rootView.findViewById(R.id.ll_head_container);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view_learning_center_fragment);
        viewPager = (ViewPager) rootView.findViewById(R.id.sticky_viewpager);
        contentView = rootView.findViewById(R.id.ll_container_view);

        subjectTabView = (SubjectTabView) rootView.findViewById(R.id.view_tab_subject);
        subjectTabView.setSelectionListener(this);
        subjectTabView.setDismissListener(this);
        changeTabButton = (ImageView) rootView.findViewById(R.id.iv_change_tab);
        changeTabButton.setOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_strip_subject);
        // The listener reports the selected subject and closes the picker; onSubjectsChanged
        // removes it for a moment while it restores the selection.
        tabStrip.setOnPageChangeListener(pageChangeListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When hosted as the main tab, the left head button is hidden; otherwise clicking it
            // finishes the activity.
            boolean fromMainTabZxb = bundle.getBoolean("MainTabZXB", false);
            headView.setLeftViewVisibility(fromMainTabZxb ? View.GONE : View.VISIBLE);
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                headView.setTitle(title);
            }
        }

        headView.setHeadClickListener(new HeadView.HeadClickListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View leftButton, View rightButton) {

            }
        });

        // Uses the child fragment manager, so the per-subject pages belong to this fragment rather
        // than to the activity.
        pagerAdapter = new LearningCenterPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs on first creation and again from the retry button on the error prompt; the presenter's
     * callbacks replace the loading prompt with content or an error.
     */
    private void loadData() {
        cacheKey = "key_new_learning_center" +
                (TextUtils.isEmpty(UserManager.getInstance().getStudentUserId()) ? UserManager.getInstance().getUserId() :
                        UserManager.getInstance().getStudentUserId());

        // Without a presenter nothing is requested, and the loading prompt is not shown.
        LearningCenterMvpContract.BaseLearningCenterPresenter presenter = (LearningCenterMvpContract.BaseLearningCenterPresenter) getPresenter();
        if (presenter != null) {
            promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
            presenter.loadSubjectList(getContext());
            presenter.loadHeadConfig();
        }
    }

    public LearningCenterMvpContract.BaseLearningCenterPresenter newPresenter() {
        return new LearningCenterPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        OperateRecord.reportLearningCenterStart();
    }

    @Override
    public void onFragmentResume() {
        // The banner is paused and resumed together with this fragment's visibility callbacks.
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onFragmentPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Drops any pending requests tagged with TAG so that their callbacks do not touch released
        // views.
        PaperEngine.getInstance().getNetworkHelper().cancelRequest(TAG, false, CancelReason.CANCEL_REASON_USER);

        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }

        // Records the subject on the current page as lastSelectedSubjectCode for the next
        // showSubjectList. The value is merged into the existing JSON so that sortSubjectTab is
        // kept, and the default "{}" starts a new object when nothing is cached.
        if (pagerAdapter != null && !CollectionUtils.isEmpty(pagerAdapter.getSubjects())) {
            try {
                int currentItem = viewPager.getCurrentItem();
                SubjectBean selectedSubject = pagerAdapter.getSubjects().get(currentItem);
                String cache = PreferenceUtils.getString(cacheKey, "{}");
                JSONObject cacheObject = new JSONObject(cache);
                cacheObject.put("lastSelectedSubjectCode", selectedSubject.getCode());
                String toLocal = cacheObject.toString();
                PreferenceUtils.putString(cacheKey, toLocal);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void showSubjectList(List<SubjectBean> subjects) {
        try {
            // A null default lets sortSubjects and the check below tell "nothing cached yet" apart
            // from a stored object.
            String cache = PreferenceUtils.getString(cacheKey, (String) null);
            this.subjects = sortSubjects(subjects, cache);
            if (promptView != null) {
                promptView.hide();
            }
            // An empty result, after sorting, hides the pager and shows the empty-state prompt
            // instead.
            if (CollectionUtils.isEmpty(this.subjects)) {
                contentView.setVisibility(View.GONE);
                promptView.showEmpty("暂时没有学习资源,我们正在努力\n                  为你准备呢~", R.drawable.paper_search_no_data);
            } else {
                contentView.setVisibility(View.VISIBLE);
                pagerAdapter.setSubjects(this.subjects);
                // The strip is bound only after the adapter has its subjects, so the tabs it
                // builds match the pages.
                tabStrip.setViewPager(viewPager);
                // With no cache the first subject stays on screen and is reported as the entry
                // subject.
                if (TextUtils.isEmpty(cache)) {
                    OperateRecord.reportPersonalizedLearningEntry(this.subjects.get(0) != null ? this.subjects.get(0).getCode() : "");
                } else {
                    JSONObject cacheObject = new JSONObject(cache);
                    // Restores the last selected subject by code. If that code is no longer in the
                    // list, the pager stays on page 0 and no entry is reported.
                    if (cacheObject.has("lastSelectedSubjectCode")) {
                        String lastSubjectCode = cacheObject.optString("lastSelectedSubjectCode");
                        for (int i = 0; i < this.subjects.size(); i++) {
                            SubjectBean subjectBean = this.subjects.get(i);
                            if (TextUtils.equals(lastSubjectCode, subjectBean.getCode())) {
                                viewPager.setCurrentItem(i);
                                tabStrip.selectTab(i);
                                OperateRecord.reportPersonalizedLearningEntry(this.subjects.get(i) != null ? this.subjects.get(i).getCode() : "");
                                break;
                            }
                        }
                    } else {
                        OperateRecord.reportPersonalizedLearningEntry(this.subjects.get(0) != null ? this.subjects.get(0).getCode() : "");
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onLoadFailed() {
        if (promptView != null) {
            contentView.setVisibility(View.GONE);
            promptView.showError("智学小子正忙，请稍后重试~", R.drawable.excepion_network_error,
                    "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            if (OSUtils.isNetworkAvailable(mContext)) {
                                loadData();
                            } else {
                                CustomToast.show(mContext, "网络不可用", 0);
                            }
                        }
                    });
        }
    }

    @Override
    public void showHeadConfig(List<ServerConfigMenu> menus) {
        // A null or empty menu list leaves the current header as it is; otherwise the header is
        // rebuilt from scratch.
        if (!CollectionUtils.isEmpty(menus)) {
            // The old banner is released before the container is cleared, so its resources do not
            // outlive the view.
            if (bannerView != null) {
                bannerView.release();
                bannerView = null;
            }
            headContainer.removeAllViews();
            for (ServerConfigMenu menu : menus) {
                // Only two categories produce views, and others are ignored. A banner is clickable
                // only when its status is 1. If there are several banners, only the last is kept
                // in bannerView for pause, resume and release.
                if (TextUtils.equals("LearningCenterBanner", menu.getCategory())) {
                    LearningCenterBannerView bannerView = new LearningCenterBannerView(getContext());
                    bannerView.setClickEnabled(menu.getStatus() == 1);
                    this.bannerView = bannerView;
                    headContainer.addView(bannerView);
                } else if (TextUtils.equals("LearningCenterHeadMenu", menu.getCategory())) {
                    LearningCenterMenuView menuView = new LearningCenterMenuView(getContext());
                    menuView.setConfig(menu);
                    headContainer.addView(menuView);
                }
            }
            // Bottom padding is added only when at least one view was added; for example, menus
            // whose categories all go unmatched get zero padding.
            int childCount = headContainer.getChildCount();
            headContainer.setPadding(0, 0, 0,
                    (childCount > 0) ? ((int)getResources().getDimension(R.dimen.px20)) : 0);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
        switch (msg.what) {
            // Every code from here down to 605 falls through to the same branch, including 602
            // after the blank line.
            case 600:
            case 601:
            case 603:
            case 604:
            case 606:
            case 607:
            case 602:

            case 50:
            case 51:
            case 49:
            case 555:
            case 4000:
            case 605:
                // 转发给当前页及其相邻的页面
                if (viewPager != null && pagerAdapter != null) {
                    int currentItem = viewPager.getCurrentItem();
                    // Offsets -2 to 2 reach the current page and up to two pages on each side; for
                    // example, current page 3 asks for pages 1 to 5. Only non-null fragments
                    // receive the message.
                    for (int i = -2; i < 3; i++) {
                        LearningCenterListFragment fragment = pagerAdapter.getFragment(currentItem + i);
                        if (fragment != null) {
                            fragment.onMessageMsg(msg);
                        }
                    }
                }
                break;
            // 只转发给当前显示的fragment
            case 501:
            // These two codes reach only the page that is currently displayed.
            case 20004: {
                int currentItem = viewPager.getCurrentItem();
                LearningCenterListFragment fragment = pagerAdapter.getFragment(currentItem);
                if (fragment != null) {
                    fragment.onMessageMsg(msg);
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_change_tab) {
            // Ignores rapid repeat clicks and any click before subjects are loaded, since the
            // picker needs the current subject.
            if (ClickUtils.isFastClick() || pagerAdapter == null || CollectionUtils.isEmpty(pagerAdapter.getSubjects())) {
                return;
            }

            if (subjectTabView != null && subjectTabView.getVisibility() == View.VISIBLE) {
                subjectTabView.hide();
            } else {
                // Opens the picker with the current page's subject marked and flags the button as
                // selected; a second click hides it.
                int currentItem = viewPager.getCurrentItem();
                SubjectBean selectedSubject = pagerAdapter.getSubjects().get(currentItem);
                subjectTabView.setSubjects(subjects, selectedSubject.getCode());
                subjectTabView.show();
                changeTabButton.setSelected(true);
            }
        }
    }

    @Override
    public void onSubjectsChanged(List<SubjectBean> subjects) {
        int currentItem = viewPager.getCurrentItem();
        SubjectBean selectdSubject = pagerAdapter.getSubjects().get(currentItem);

        this.subjects = subjects;
        // The pager gets a new adapter built on the new order, and the strip is bound to it again.
        pagerAdapter = new LearningCenterPagerAdapter(getChildFragmentManager());
        pagerAdapter.setSubjects(subjects);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Collects the codes in their new order, for example ["math","english"], to be saved as
        // sortSubjectTab, which sortSubjects applies on the next load.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.subjects.size(); i++) {
            if (TextUtils.equals(selectdSubject.getCode(), this.subjects.get(i).getCode())) {
                tabStrip.setOnPageChangeListener(null);// 需要去掉事件，否则默认调用reportPersonalizedLearningEntry
                viewPager.setCurrentItem(i);
                tabStrip.selectTab(i);
                tabStrip.setOnPageChangeListener(pageChangeListener);
            }
            jsonArray.put(this.subjects.get(i).getCode());
        }

        try {
            // Merged into the existing cached object so that lastSelectedSubjectCode is kept.
            String cache = PreferenceUtils.getString(cacheKey, "{}");
            JSONObject cacheObject = new JSONObject(cache);
            cacheObject.put("sortSubjectTab", jsonArray);
            String toLocal = cacheObject.toString();
            PreferenceUtils.putString(cacheKey, toLocal);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onSubjectSelected(SubjectBean subject) {
        // Jumps to the first page whose code matches; an unknown subject or a list that is not yet
        // loaded changes nothing.
        if (subjects == null || subject == null) {
            return;
        }

        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean subjectBean = subjects.get(i);
            if (TextUtils.equals(subject.getCode(), subjectBean.getCode())) {
                viewPager.setCurrentItem(i);
                tabStrip.selectTab(i);
                return;
            }
        }
    }

    /**
     * Reorders subjects to the saved code list. Saved codes pick matching subjects in order,
     * unknown codes are skipped, and subjects that were never saved are appended in their original
     * order. For example, subjects A, B, C with saved [C, A, X] give C, A, B. The input is
     * returned unchanged when there is no cache, no sortSubjectTab key, or the JSON fails to
     * parse.
     */
    private List<SubjectBean> sortSubjects(List<SubjectBean> subjects, String cache) {
        if (TextUtils.isEmpty(cache) || CollectionUtils.isEmpty(subjects)) {
            return subjects;
        }

        try {
            JSONObject extraObject = new JSONObject(cache);
            if (extraObject.has("sortSubjectTab")) {
                JSONArray extraSubjectTabArray = extraObject.optJSONArray("sortSubjectTab");
                List<SubjectBean> sortedSubjects = new ArrayList<>(subjects.size());
                for (int i = 0; i < extraSubjectTabArray.length(); i++) {
                    String code = extraSubjectTabArray.optString(i);
                    for (int j = 0; j < subjects.size(); j++) {
                        SubjectBean subjectBean = subjects.get(j);
                        if (TextUtils.equals(subjectBean.getCode(), code)) {
                            sortedSubjects.add(subjectBean);
                            break;
                        }
                    }
                }

                // Equal sizes mean every subject was placed; otherwise the subjects that are
                // missing are appended.
                if (sortedSubjects.size() == subjects.size()) {
                    return sortedSubjects;
                } else {
                    // 把其他新加学科加到最后面
                    for (SubjectBean subjectBean : subjects) {
                        // The elements added above are the same objects taken from subjects, so
                        // contains finds them and each one is appended once.
                        if (!sortedSubjects.contains(subjectBean)) {
                            sortedSubjects.add(subjectBean);
                        }
                    }
                    return sortedSubjects;
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return subjects;
    }

    /**
     * Initialized with the instance, so it exists before initViews registers it with the tab
     * strip.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The bounds check guards against page positions beyond the current subject list.
            if (!CollectionUtils.isEmpty(subjects) && position < subjects.size()) {
                OperateRecord.reportPersonalizedLearningEntry(subjects.get(position) != null ? subjects.get(position).getCode() : "") ;
            }
            // Changing pages closes an open picker and clears the button's selected state.
            if (subjectTabView != null && subjectTabView.isShowing()) {
                subjectTabView.hide();
                changeTabButton.setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onDismiss() {
        // Keeps the button state in step when the picker is dismissed by its own means.
        changeTabButton.setSelected(false);
    }
}
