/*
 * Abstract base fragment for video-study screens. It inflates one layout, binds the empty-state
 * views, the list, the prompt view and a pull-to-refresh view, and registers itself for both
 * header and footer refresh. Every view creation ends in reload(), which subclasses supply through
 * RetryListener, so loading starts as soon as views exist. When a load ends, subclasses call
 * finishRefresh with the RefreshType that started it, and showEmptyMessage when nothing came back.
 * showLoading and hideLoading lock on one shared monitor.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.util.List;

public abstract class BaseVideoFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener, RetryListener {

    protected final static int PAGE_SIZE = 16;

    protected final static int START_PAGE = 1;
    /**
     * Shared monitor for showLoading and hideLoading, so a show and a dismiss on mLoadingDialog
     * never run at the same time.
     */
    private final String dialogLock = "dialogLocker";
    protected LinearLayout noVideoLayout;
    protected ImageView noVideoImage;
    protected TextView noVideoText;
    protected RecyclerView recyclerView;
    protected ExceptionalSituationPromptView promptView;
    protected DropdownFreshView refreshView;
    protected String subjectCode;
    protected String searchKey;
    protected List<VideoSubjectInfo> subjectList;
    protected List<VideoGradeInfo> gradeList;
    /**
     * Pages are counted from one, starting at START_PAGE.
     */
    protected int pageIndex = START_PAGE;
    private View rootView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and reused on later calls
        if (rootView == null)
            rootView = inflater.inflate(R.layout.study_lib_video_study_fragment, container, false);

        // Views are looked up again on every call, even when rootView is reused, so the fields
        // match the current root and reload runs on each view creation.
        initViews();
        return rootView;
    }

    private void initViews() {

        noVideoLayout = (LinearLayout) rootView.findViewById(R.id.video_study_no_layout);
        noVideoImage = (ImageView) rootView.findViewById(R.id.paper_ic_no_video_img);
        noVideoText = (TextView) rootView.findViewById(R.id.paper_ic_no_video_text);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.video_fragment_prompt_view);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dfv_video_study);

        // ALL enables pulling from both ends, and both listeners are this fragment, so subclasses
        // handle header and footer refresh callbacks.
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);

        // Starts the first load only after every view field is bound, since reload implementations
        // use them.
        reload();
    }

    protected void finishRefresh(RefreshType type) {

        // Normal and Header both complete the header indicator; only a Footer load completes the
        // footer one.
        switch (type) {

            case Normal:
            case Header:
                refreshView.completeHeaderRefresh();
                break;

            case Footer:
                refreshView.completeFooterRefresh();
                break;
        }
    }

    /**
     * Only shows the empty layout; nothing in this class hides it again, so callers hide
     * noVideoLayout themselves when data arrives.
     */
    protected void showEmptyMessage(String message) {
        noVideoText.setText(message);
        noVideoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    protected void showToast(String message) {
        CustomToast.showToast(getActivity(), message, 2000);
    }

    protected void showLoading(String msg, boolean show) {
        synchronized (dialogLock) {
            mLoadingDialog.show(msg, show);
        }
    }

    protected void hideLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismissDialog();
        }
    }

    /**
     * Selects the indicator that finishRefresh completes.
     */
    public enum RefreshType {
        Normal, Header, Footer
    }
}
