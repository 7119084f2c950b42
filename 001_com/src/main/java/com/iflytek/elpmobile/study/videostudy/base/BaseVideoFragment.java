/*
 * Abstract base for the video course list pages: it inflates one shared layout, finds the
 * empty-state views, the RecyclerView and a DropdownFreshView, then hands control to the subclass
 * through onViewsInitialized. Subclasses fill the list and track paging in currentPage, with
 * PAGE_SIZE items per page. When a load ends they call finishRefresh so the matching pull
 * animation stops. The loading-dialog and toast helpers let subclasses report progress and errors.
 */
package com.iflytek.elpmobile.study.videostudy.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.callback.FragmentLifecycle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.util.List;

/**
 * 视频专享课视频基础Fragment
 */
public abstract class BaseVideoFragment extends BaseFragment implements DropdownFreshView.OnRefreshListener, FragmentLifecycle {
    /**
     * 刷新的类型分类
     */
    public static enum RefreshType {
        /**
         * Normal and Header both end the header animation in finishRefresh; only Footer ends the
         * footer one.
         */
        Normal,
        Header, Footer
    }


    /**
     * 每次的列表数据刷新分页为每页16条
     */
    protected static final int PAGE_SIZE = 16;

    /**
     * Page numbers start at 1, and currentPage begins at this value.
     */
    protected static final int FIRST_PAGE = 1;

    /**
     * 保存选中的年级code
     */
    protected String gradeCode;

    /**
     * 保存选中的科目code
     */
    protected String subjectCode;


    /**
     * Held for subclasses; nothing in this class reads or fills these lists.
     */
    protected List<VideoGradeInfo> gradeList;
    protected List<VideoSubjectInfo> subjectList;

    private View rootView;
    protected LinearLayout noLayout;
    protected ImageView noVideoImage;
    protected TextView noVideoText;
    protected RecyclerView recyclerView;
    /**
     * Private, so subclasses reach the refresh view only through finishRefresh.
     */
    private DropdownFreshView dropdownFreshView;
    protected int currentPage = FIRST_PAGE;

    /**
     * The FragmentLifecycle hooks below are left empty; view setup happens in onCreateFragmentView
     * instead.
     */
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run after this assignment, since every view lookup goes through rootView.
        rootView = inflater.inflate(AppResources.LayoutRes.study_lib_video_study_fragment,
                container, false);

        initViews();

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

    private void initViews() {
        noLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.video_study_no_layout);
        noVideoImage = (ImageView) rootView.findViewById(AppResources.IdRes.paper_ic_no_video_img);
        noVideoText = (TextView) rootView.findViewById(AppResources.IdRes.paper_ic_no_video_text);
        recyclerView = (RecyclerView) rootView.findViewById(AppResources.IdRes.recycler_view);
        dropdownFreshView = (DropdownFreshView) rootView.findViewById(AppResources.IdRes.dfv_video_study);
        dropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        // Registers this fragment for the refresh view's callbacks.
        dropdownFreshView.setOnRefreshListener(this);
        // Called last so the subclass sees every view field already assigned.
        onViewsInitialized();
    }

    /** Runs once the views above are found: the page sets up its list here. */
    public abstract void onViewsInitialized();

    /**
     * 数据加载结束后结束刷新动画
     */
    protected void finishRefresh(RefreshType op) {
        switch (op) {
            case Header:
            case Normal:
                dropdownFreshView.onHeaderRefreshComplete();
                break;

            case Footer:
                dropdownFreshView.onFooterRefreshComplete();
                break;
        }
    }

    /**
     * 显示无课程内容的提示文字
     */
    protected void showNoVideo(String text) {
        // Sets the message before showing the layout; this class never hides it again, so
        // subclasses do that through noLayout.
        noVideoText.setText(text);
        noLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示Toast
     */
    protected void showToast(String text) {
        CustomToast.showToast(getActivity(), text, 2000);
    }


    /**
     * One lock shared by showLoading and hideLoading, so a show and a dismiss of mLoadingDialog
     * cannot run at the same time.
     */
    private final String dialogLock = "dialogLocker";

    /**
     * 显示加载对话框
     */
    protected void showLoading(String text, boolean canBack) {
        synchronized (dialogLock) {
            mLoadingDialog.show(text, canBack);
        }
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismissDialog();
        }
    }


}
