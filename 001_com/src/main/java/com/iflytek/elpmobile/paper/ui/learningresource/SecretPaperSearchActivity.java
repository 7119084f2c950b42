/*
 * Keyword search over one subject's secret papers. paperType selects one of two modes: volumes or
 * quality papers. The base CommonSearchActivity drives input and refresh through hooks such as
 * startSearch, removeAllData and initAdapter. startSearch hands the keyword to the presenter,
 * which answers through onLoadJinPinPaperComplete, onLoadQualityPaperComplete or onLoadPaperFail.
 * The success callbacks merge results into whichever list matches paperType, and the adapter
 * displays it. ActivityMvpDelegateImpl, given this activity as its callback, ties the presenter to
 * the activity's create, pause, resume and destroy calls.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.KeywordPaperListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.PaperSearchTagRecyclerView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SecretPaperSearchMvpContract;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SecretPaperSearchPresenter;
import com.iflytek.elpmobile.paper.ui.search.CommonSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 秘籍卷搜索
 */
public class SecretPaperSearchActivity extends CommonSearchActivity implements
        MvpDelegateCallback,
        SecretPaperSearchMvpContract.SecretPaperSearchView {

    /**
     * Valid paperType values. Only the list for the chosen type is allocated, so the other list
     * stays null.
     */
    public static final int VOLUME_TYPE = 1;
    public static final int QUALITY_TYPE = 2;

    private int paperType;
    private SubjectBean subject;

    /**
     * Backing lists shared with the adapter. The success callbacks mutate them in place and then
     * notify the adapter.
     */
    private List<VolumeInfo> volumeList;
    private List<PaperBean> paperList;
    private PaperSearchTagRecyclerView tagView;
    private KeywordPaperListAdapter adapter;

    private final String logTag = SecretPaperSearchActivity.class.getSimpleName();
    private ActivityMvpDelegateImpl
            <SecretPaperSearchMvpContract.SecretPaperSearchView, SecretPaperSearchMvpContract.SecretPaperSearchPresenter>
            presenterHelper;
    private SecretPaperSearchMvpContract.SecretPaperSearchPresenter presenterImpl;

    @NonNull
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return asMvpView();
    }

    @Override
    public Presenter getPresenter() {
        return getPresenterImpl();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        setPresenterImpl((SecretPaperSearchMvpContract.SecretPaperSearchPresenter) presenter);
    }

    /**
     * subject must not be null, since initAdapter, initHintText and startSearch call its methods
     * directly.
     */
    public static void start(Context context, int paperType, SubjectBean subject) {
        Intent intent = new Intent(context, SecretPaperSearchActivity.class);
        intent.putExtra("paperType", paperType);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        // Extras and the list are set up before super.onCreateActivity runs, so they are ready for
        // any hook it calls. A paperType other than 1 or 2 leaves both lists null.
        Intent intent = getIntent();
        if (intent != null) {
            paperType = intent.getIntExtra("paperType", 0);
            subject = (SubjectBean) intent.getSerializableExtra("subject");
        }

        if (paperType == VOLUME_TYPE) {
            volumeList = new ArrayList<>();
        } else if (paperType == QUALITY_TYPE) {
            paperList = new ArrayList<>();
        }

        super.onCreateActivity(bundle);

        // mvp presenter
        presenterHelper = new ActivityMvpDelegateImpl<SecretPaperSearchMvpContract.SecretPaperSearchView,
                SecretPaperSearchMvpContract.SecretPaperSearchPresenter>(this, this);
        // The presenter delegate is created after base setup, with this activity as both the host
        // and the callback.
        presenterHelper.onCreate(bundle);
    }

    @Override
    public void onFragmentMessage(int requestCode, Object... result) {

    }

    @Override
    public boolean onMessage(Message message) {
        // Each of these message codes just refreshes the adapter; true is returned for every
        // message.
        switch (message.what) {
            case 34:
            case 49:
            case 50:
            case 51:
            case 555:
                notifyAdapter();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActivity() {
        presenterHelper.onDestroy();
    }

    @Override
    public void onPauseActivity() {
        presenterHelper.onPause();
    }

    @Override
    public void onResumeActivity() {
        presenterHelper.onResume();
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // For any other paperType the adapter stays null and null is returned.
        if (paperType == VOLUME_TYPE) {
            adapter = new KeywordPaperListAdapter<>(this, subject.getCode(), volumeList);
        } else if (paperType == QUALITY_TYPE) {
            adapter = new KeywordPaperListAdapter<>(this, subject.getCode(), paperList);
        }
        return adapter;
    }

    @Override
    public String initHintText() {
        return String.format("搜索%s试卷类型/标题", subject.getName());
    }

    @Override
    public View initExtendView() {
        // Built once and reused on later calls, so tag state survives repeated calls.
        if (tagView == null) {
            tagView = new PaperSearchTagRecyclerView(this, paperType, subject);
        }
        return tagView;
    }

    @Override
    public void startSearch(DropdownFreshView.DropMode mode, String keyword) {
        // Marks the keyword in the tag view, starts the presenter search for the given drop mode,
        // gives the keyword to the adapter and reports a search event with the subject code, type
        // and keyword.
        tagView.onTagSelected(keyword);
        presenterImpl.search(keyword, mode);
        adapter.setKeyword(keyword);
        //report
        OperateRecord.reportLearningV2Search1009(subject.getCode(), paperType, keyword);
    }

    @Override
    public void removeAllData() {
        // Any type other than VOLUME_TYPE clears paperList.
        if (paperType == VOLUME_TYPE) {
            volumeList.clear();
        } else {
            paperList.clear();
        }
        notifyAdapter();
    }

    @Override
    public DropdownFreshView.DropMode initDropdownMode() {
        return DropdownFreshView.DropMode.ALL;
    }

    /* mvp model presenter view */

    @NonNull
    public SecretPaperSearchMvpContract.SecretPaperSearchPresenter newPresenter() {
        return new SecretPaperSearchPresenter(this, paperType, subject);
    }

    public SecretPaperSearchMvpContract.SecretPaperSearchPresenter getPresenterImpl() {
        return presenterImpl;
    }

    public void setPresenterImpl(SecretPaperSearchMvpContract.SecretPaperSearchPresenter presenterImpl) {
        this.presenterImpl = presenterImpl;
    }

    public SecretPaperSearchMvpContract.SecretPaperSearchView asMvpView() {
        return this;
    }

    @Override
    public void onLoadJinPinPaperComplete(DropdownFreshView.DropMode mode, List<VolumeInfo> volumes) {
        updateList(mode, volumes, volumeList);
    }

    @Override
    public void onLoadQualityPaperComplete(DropdownFreshView.DropMode mode, List<PaperBean> papers) {
        updateList(mode, papers, paperList);
    }

    @Override
    public void onLoadPaperFail(DropdownFreshView.DropMode mode, int errorCode, String errorMessage) {
        // Ends the refresh, then picks the empty view. No network shows the network error with the
        // flag true. Error 43005 shows the not-found view with false. Any other code shows the
        // network error again.
        Logger.debug(logTag, "PaperSearch onLoadPaperFail: " + errorCode + " : " + errorMessage + " -- " + mode.name());
        refreshComplete(mode);
        if (!OSUtils.isNetworkAvailable(this)) {
            showNullBackGround("网络异常，加载失败~", true, R.drawable.zxb_icon_nodata);
        } else if (errorCode == 43005) {
            showNullBackGround("哎呀，小智未找到相关试卷~", false, R.drawable.paper_search_no_data);
        } else {
            showNullBackGround("网络异常，加载失败~", true, R.drawable.zxb_icon_nodata);
        }
    }


    /**
     * ALL and HEAD modes replace the list; other modes append to it. For example, with 20 items, a
     * HEAD result of 10 leaves 10, and a load-more result of 10 gives 30. An empty load-more shows
     * the no-more toast only if the list already has items. An empty replace clears the list and
     * shows the not-found background without notifying the adapter.
     */
    private <T> void updateList(DropdownFreshView.DropMode mode, List<T> data, List<T> targetList) {
        refreshComplete(mode);
        if (mode == DropdownFreshView.DropMode.ALL || mode == DropdownFreshView.DropMode.HEAD) {
            if (data == null || data.size() == 0) {
                targetList.clear();
                showNullBackGround("哎呀，小智未找到相关试卷~", false, R.drawable.paper_search_no_data);
            } else {
                targetList.clear();
                targetList.addAll(data);
                notifyAdapter();
            }
        } else {
            if (data == null || data.size() == 0) {
                if (targetList.size() > 0) {
                    CustomToast.showToast(this, "没有更多数据了~", 0);
                }
            } else {
                targetList.addAll(data);
                notifyAdapter();
            }
        }
    }
}
