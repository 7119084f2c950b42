/*
 * Shows a paged list of library papers for one subject and the selected paper type, fetched ten to
 * a page. currentTypeCode is static, so setTypeCode changes the type for every instance at once,
 * while lastTypeCode holds the type of this instance's last non-empty load. refreshOnShow,
 * handleLoadError and handlePapers compare the two to decide whether to reload, keep or clear the
 * shown list. loadPapers picks the page and the loading indicator by LoadMode, sends the request
 * and routes the result to handlePapers or handleLoadError, and both of those first end the
 * indicator through finishLoading. papers is shared with the adapter and is only changed in place,
 * each time followed by notifyDataSetChanged.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 卷库试卷展示列表
 */
@SuppressLint("ValidFragment")
public class LibraryPaperListFragment extends BaseFragment
        implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {

    private View rootView;
    private DropdownFreshView refreshView;
    private ExceptionalSituationPromptView promptView;
    private PaperListAdapter adapter;
    /**
     * Passed to PaperListAdapter in initViews and only changed in place here (clear and addAll),
     * so the adapter works on this same list.
     */
    private List<PaperBean> papers = new ArrayList<>();
    /**
     * 1-based number of the page most recently requested; Header and Loading reset it to 1 and
     * Footer advances it.
     */
    private int page = 1;
    private String lastTypeCode;                                    // 记录上一次加载试卷列表成功的试卷类型
    /**
     * Static, so it is shared by every instance and by setTypeCode callers that hold no instance.
     */
    private static String currentTypeCode;                          // 记录当前点击的试卷类型
    private String subjectName;
    private String subjectCode;

    /**
     * The no-argument constructor leaves subjectCode and subjectName null, and the system
     * recreates fragments through it, so values set by the other constructor are not restored
     * after such a recreation.
     */
    public LibraryPaperListFragment() {

    }

    public LibraryPaperListFragment(SubjectBean subject, TypeBean typeCode) {
        this.subjectCode = subject.getCode();
        this.subjectName = subject.getName();
        setTypeCode(typeCode);
    }

    /**
     * A null type or an empty code is stored as "" rather than null. A fresh instance has
     * lastTypeCode null, so TextUtils.equals("", null) is false and the first refreshOnShow loads.
     */
    public static void setTypeCode(TypeBean typeCode) {
        if (typeCode == null || TextUtils.isEmpty(typeCode.getCode()))
            LibraryPaperListFragment.currentTypeCode = "";
        else
            LibraryPaperListFragment.currentTypeCode = typeCode.getCode();
    }

    /**
     * Each call also records a view of the library for this subject, whether or not it reloads.
     */
    public void refreshOnShow() {
        // 如果当前的类型code与上次加载试卷列表的类型相同，则不重复加载，否则重新加载数据
        if (!TextUtils.equals(currentTypeCode, lastTypeCode))
            loadPapers(LoadMode.Loading);
        else if (null != adapter && adapter.getItemCount() > 0)
            adapter.notifyDataSetChanged();


        OperateRecord.recordResourceView("卷库", subjectName);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflation and the first load run only once; later calls reuse the cached view.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_enhance_volume_list,
                    viewGroup, false);
            initViews();
            loadPapers(LoadMode.Loading);
        }
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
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

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.volume_rec_view);
        adapter = new PaperListAdapter(getActivity(), papers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.swipeToLoadLayout);
        // ALL enables both the header pull (refresh) and the footer pull (next page).
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        //将异常View的布局偏向头部
        promptView.setPromptOnTop(true);
    }

    private enum LoadMode {
        Header, Footer, Loading
    }


    private void loadPapers(final LoadMode loadMode) {
        // Offline: the loading indicator is ended and no request is made; a toast is shown if
        // papers are already listed, otherwise the network-error prompt.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            finishLoading(loadMode);
            if (papers.size() > 0)
                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            else {
                if (null != promptView) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试",
                            R.drawable.excepion_network_error);
                }
            }
        } else {
            // The page is advanced (or reset) before the request and rolled back in onFailed, so a
            // failed footer load retries the same page. For example, if page 3 fails, page goes back
            // to 2 and the next footer pull asks for 3 again. A failed header load that leaves the
            // list shown keeps the list's page too, so the next footer pull appends no page twice.
            final int lastPage = page;
            if (loadMode == LoadMode.Footer)
                page++;
            else {
                page = 1;
                // Only the initial Loading mode shows the full-screen loading prompt; Header and
                // Footer rely on the refresh view's own indicators.
                if (loadMode == LoadMode.Loading && null != promptView)
                    promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }

            AppEngine.getInstance().getNetworkManager().requestLibraryPapers(getActivity(), subjectCode, currentTypeCode, page, 10,
                    new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // Results that arrive after the fragment has left its activity are
                            // dropped.
                            if (getActivity() == null || isDetached())
                                return;
                            handlePapers(parsePaperInfos(data), loadMode);
                        }

                        @Override
                        public void onFailed(int i, String errorMsg) {
                            if (getActivity() == null || isDetached())
                                return;
                            handleLoadError(loadMode, i, errorMsg);
                            if (loadMode == LoadMode.Footer || (loadMode == LoadMode.Header && papers.size() > 0))
                                page = lastPage;
                        }
                    });
        }
    }


    /**
     * Error code 43001 is treated as "no data": with a list shown its message becomes "没有更多数据了",
     * without one the empty-type prompt is shown.
     */
    private void handleLoadError(LoadMode loadMode, int errorCode, String errorMsg) {
        finishLoading(loadMode);
        // 已有数据且当前所点击的类型与上次加载成功的类型相同时，则吐司错误提示
        if (papers.size() > 0 && TextUtils.equals(currentTypeCode, lastTypeCode)) {
            if (!NetworkUtils.isNetworkConnected(getContext()))
                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            else {
                // 没有数据
                if (errorCode == 43001)
                    errorMsg = "没有更多数据了";

                CustomToast.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        } else {    // 否则显示异常提示，以便重新刷新加载
            // 没有数据
            if (errorCode == 43001) {
                if (promptView != null) {
                    promptView.showTextWithImage("该学科暂无此考试类型的试卷",
                            R.drawable.zxb_icon_nodata);
                }
            } else {

                // The failed load was for a different type than the papers on screen, so they are
                // cleared rather than shown under the new type.
                if (!TextUtils.equals(currentTypeCode, lastTypeCode)) {
                    papers.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);

                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试",
                            R.drawable.excepion_network_error);
                }

            }
        }
    }


    /**
     * A null parse result, a missing paper block or an empty list all count as no data.
     */
    private void handlePapers(PaperInfos paperInfos, LoadMode loadMode) {
        finishLoading(loadMode);
        if (paperInfos == null || paperInfos.getSecretPapers() == null
                || paperInfos.getSecretPapers().getList() == null
                || paperInfos.getSecretPapers().getList().size() == 0) {
            // An empty first page (Header or Loading) shows the empty-type prompt; an empty next
            // page (Footer) only toasts and keeps the list.
            if (loadMode != LoadMode.Footer) {
                // 当前所点击的类型与上次加载成功的类型不相同时，则清空历史数据并刷新
                if (!TextUtils.equals(currentTypeCode, lastTypeCode)) {
                    papers.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                promptView.showTextWithImage("该学科暂无此考试类型的试卷",
                        R.drawable.zxb_icon_nodata);
            } else {
                CustomToast.showToast(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
            }
        } else {
            if (promptView != null && promptView.isPromptVisible())
                promptView.hidePrompt();

            List<PaperBean> dataList = paperInfos.getSecretPapers().getList();
            // Header and Loading replace the list with page 1; Footer appends. For example, papers
            // on pages 1 and 2 followed by a footer page of 10 gives 30 rows.
            if (loadMode != LoadMode.Footer)
                papers.clear();

            this.papers.addAll(dataList);
            if (adapter != null)
                adapter.notifyDataSetChanged();

            // Only a non-empty result updates lastTypeCode, so after an empty result for a new
            // type the next refreshOnShow requests it again.
            lastTypeCode = currentTypeCode;
        }
    }


    /**
     * Returns null when data is not a String or the JSON cannot be read, and handlePapers then
     * shows the no-data prompt. The excluded modifiers mean PaperInfos fields marked final,
     * transient or static are not filled from the JSON.
     */
    private PaperInfos parsePaperInfos(Object data) {
        PaperInfos paperInfos = null;
        if (data != null && data instanceof String) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                paperInfos = gson.fromJson(data.toString(), PaperInfos.class);
            } catch (JsonIOException | JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return paperInfos;
    }


    @Override
    public void onMessageMsg(Message message) {
        // Messages 49, 50 and 51 only redraw the current list; nothing is reloaded.
        switch (message.what) {
            case 49:
            case 50:
            case 51:
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onHeaderRefresh(DropdownFreshView refreshView) {
        loadPapers(LoadMode.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView refreshView) {
        loadPapers(LoadMode.Footer);
    }

    /**
     * In Loading mode the prompt is hidden only while it is animating, which leaves a text prompt
     * in place. Other modes end both the header and the footer refresh, whichever one was running.
     */
    public void finishLoading(LoadMode loadMode) {
        if (loadMode == LoadMode.Loading) {
            if (promptView != null && promptView.isAnimating())
                promptView.hidePrompt();
        } else {
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
        }
    }
}
