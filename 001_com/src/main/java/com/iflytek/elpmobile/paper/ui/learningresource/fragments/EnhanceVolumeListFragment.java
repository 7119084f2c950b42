/*
 * Shows one subject's paged list of papers in a pull-to-refresh RecyclerView, requested ten per
 * page from the network manager. loadVolumes is the single entry point for the first load
 * (Loading), pull-down (Header) and load-more (Footer). Its callback goes either to
 * handleVolumeResult, which replaces or appends to the shared volumes list the adapter draws, or
 * to showLoadError, which picks a toast or a full-screen prompt. After a Loading result the
 * next-update date is posted to the main-thread handler, shown for three seconds when mode is 0,
 * then hidden. updateVipState lets the host reload the list when the user's VIP state changes.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.VolumeListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提分专练 - 密卷列表
 */
@SuppressLint("ValidFragment")
public class EnhanceVolumeListFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {

    /**
     * Loading is the first or forced load and shows the full-screen spinner; Header restarts at
     * page 1; Footer requests the next page.
     */
    private static enum LoadType {Header, Footer, Loading}

    ;

    private View rootView;
    private VolumeListAdapter volumeAdapter;

    /**
     * Set only by the two-argument constructor; the default -1 keeps the date hint hidden.
     */
    private int mode = -1; // 为 0 时提示下次更新日期
    /**
     * The adapter gets this same list, so it is cleared and appended in place rather than
     * replaced, and every change is followed by notifyDataSetChanged.
     */
    private List<VolumeInfo> volumes = new ArrayList<VolumeInfo>();

    private DropdownFreshView refreshView;
    private ExceptionalSituationPromptView promptView;
    private TextView nextDateView;

    /**
     * One-based page number. Footer increments it before requesting and decrements it again when
     * the request fails or returns no items, so the next load-more retries the same page.
     */
    private int page = 1;
    private String subjectName;
    private String subjectCode;

    private final int MSG_SHOW_DATE = 9999;
    private final int MSG_HIDE_DATE = 8888;

    /**
     * Cached VIP state (experience or gold), read on first view creation; updateVipState compares
     * against it to decide whether to reload.
     */
    private boolean vip = false;


    public EnhanceVolumeListFragment() {

    }

    /**
     * The subject code is the request key for papers; the name is used when recording visits.
     */
    public EnhanceVolumeListFragment(SubjectBean subjectBean, int mode) {
        super();
        this.mode = mode;
        this.subjectName = subjectBean.getName();
        this.subjectCode = subjectBean.getCode();
    }

    /**
     * Bound to the main looper so view updates run on the UI thread; MSG_SHOW_DATE carries the raw
     * date string in obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_DATE:
                    if (nextDateView == null || msg.obj == null) break;
                    String dateTime = (String) msg.obj;
                    String next = formatDate(dateTime);
                    if (TextUtils.isEmpty(next) || mode != 0) break;
                    // formatDate turns "yyyy-MM-dd HH:mm:ss" into the 年/月/日 form, or "" if parsing
                    // fails. Here the year is cut off and one leading zero removed, so month 03
                    // day 05 becomes 3月05日; the day keeps its zero.
                    if (next.contains("年")) {
                        next = next.split("年")[1];
                        if (next.startsWith("0")) {
                            next = next.replaceFirst("0", "");
                        }
                    }
                    next = getString(R.string.next_update_date, next);
                    nextDateView.setText(next);
                    nextDateView.setVisibility(View.VISIBLE);
                    // Auto-hides the hint after 3000 ms; pending show and hide messages are
                    // cleared in onDestroyView.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_DATE, 3000);
                    break;

                case MSG_HIDE_DATE:
                    if (nextDateView != null)
                        nextDateView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first load started only once; later calls reuse the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enhance_volume_list, container, false);
            initViews();
            loadVolumes(LoadType.Loading);
            vip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
        }
        // Detaches the cached view from its previous parent, since a view that already has a
        // parent cannot be added to a new container.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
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

    @Override
    public void onMessageMsg(Message msg) {
        // Messages 49, 50 and 51 only redraw the existing rows; no request is made.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                if (volumeAdapter != null)
                    volumeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from page 1 when the VIP state changed since the last check or force is true;
     * otherwise only redraws the rows, and only if there are any. The visit is recorded in both
     * cases.
     */
    public void updateVipState(boolean force) {
        boolean currentExp = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
        if (currentExp != vip || force) {
            vip = currentExp;
            loadVolumes(LoadType.Loading);
        } else {
            if (volumeAdapter != null && volumeAdapter.getItemCount() > 0)
                volumeAdapter.notifyDataSetChanged();
        }
        OperateRecord.recordSubjectVisit("推荐", subjectName);
    }

    /**
     * Returns "" when the input cannot be parsed, which the handler treats as nothing to show.
     */
    private String formatDate(String date) {
        String next = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            next = sdf2.format(sdf1.parse(date));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return next;
    }

    private void initViews() {
        RecyclerView volumeList = (RecyclerView) rootView.findViewById(R.id.volume_rec_view);
        volumeAdapter = new VolumeListAdapter(getActivity(), volumes);
        volumeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        volumeList.setAdapter(volumeAdapter);

        refreshView = (DropdownFreshView) rootView.findViewById(R.id.swipeToLoadLayout);
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

        nextDateView = (TextView) rootView.findViewById(R.id.next_date);
    }

    private void loadVolumes(final LoadType type) {
        // Offline, no request is sent: the refresh indicator is stopped, and a non-empty list gets
        // a toast while an empty list gets the network-error prompt.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            updateRefreshState(type);
            if (volumes.size() > 0) {
                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            } else {
                if (promptView == null) return;
                promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
            }
            return;
        }

        // Header and Loading restart at page 1; only Loading shows the loading spinner, as
        // pull-down has its own indicator.
        if (type == LoadType.Footer) {
            page++;
        } else {
            page = 1;
            if (type == LoadType.Loading) {
                if (promptView != null)
                    promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        }
        AppEngine.getInstance().getNetworkManager().requestSecretPapers(getActivity(), subjectCode, page, 10,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Results arriving after the fragment left its activity are dropped.
                        if (getActivity() == null || isDetached()) return;
                        handleVolumeResult(parseVolumes(object), type);
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        if (getActivity() == null || isDetached()) return;
                        showLoadError(type, code, desc);
                        // Undoes the increment made before the request so the failed page is
                        // requested again next time.
                        if (type == LoadType.Footer) page--;
                    }
                });
    }

    /**
     * With rows already shown, errors become toasts: code 43001 is reported as no more data and
     * any other code shows desc. With an empty list, 43001 shows the no-papers prompt, while other
     * codes show the network-error prompt plus a toast.
     */
    private void showLoadError(LoadType type, int code, String desc) {
        updateRefreshState(type);
        if (volumes.size() > 0) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            } else {
                String error = "";
                if (code == 43001) {
                    error = "没有更多数据了";
                } else {
                    error = desc;
                }
                CustomToast.showToast(getContext(), error, Toast.LENGTH_SHORT);
            }
        } else {
            if (code == 43001) {
                if (promptView != null) {
                    promptView.showTextWithImage("该学科暂无密卷", R.drawable.zxb_icon_nodata);
                }
            } else {
                CustomToast.showToast(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
                if (promptView == null) return;
                promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
            }
        }
    }

    private void handleVolumeResult(VolumeInfos volumeInfos, LoadType type) {
        updateRefreshState(type);
        // A missing or empty list, including the null that parseVolumes returns for bad input,
        // rolls the page back with a no-more-data toast for Footer, and otherwise replaces the
        // view with the no-papers prompt.
        if (volumeInfos == null || volumeInfos.getSecretPapers() == null
                || volumeInfos.getSecretPapers().getList() == null
                || volumeInfos.getSecretPapers().getList().size() == 0) {
            if (type != LoadType.Footer) {
                promptView.showTextWithImage("该学科暂无密卷", R.drawable.zxb_icon_nodata);
            } else {
                page--;
                CustomToast.showToast(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
            }
            return;
        }
        if (promptView != null && promptView.isPromptVisible()) {
            promptView.hidePrompt();
        }
        List<VolumeInfo> list = volumeInfos.getSecretPapers().getList();
        // Header and Loading replace the list; only Loading posts the next-update date, so
        // pull-down refreshes do not show the hint again.
        if (type != LoadType.Footer) {
            volumes.clear();
            if (type == LoadType.Loading && handler != null) {
                Message msg = new Message();
                msg.obj = volumeInfos.getNextDate();
                msg.what = MSG_SHOW_DATE;
                handler.sendMessage(msg);
            }
        }
        volumes.addAll(list);

        if (volumeAdapter != null)
            volumeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for null or non-String input and on JsonParseException. Final, transient and
     * static fields are skipped when mapping.
     */
    private VolumeInfos parseVolumes(Object object) {
        VolumeInfos volumeInfos = null;
        if (object != null && object instanceof String) {
            try {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                        Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
                volumeInfos = gson.fromJson(object.toString(), VolumeInfos.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return volumeInfos;
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        loadVolumes(LoadType.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView dropdownFreshView) {
        loadVolumes(LoadType.Footer);
    }

    /**
     * Loading only hides the prompt when its spinner is animating; Header and Footer stop both
     * refresh indicators regardless of which one was active.
     */
    public void updateRefreshState(LoadType type) {
        if (type == LoadType.Loading) {
            if (promptView == null) return;
            if (promptView.isAnimating()) {
                promptView.hidePrompt();
            }
        } else {
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
        }
    }

    /**
     * Hides the hint and removes all pending show and hide messages so none run against a view
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nextDateView != null)
            nextDateView.setVisibility(View.GONE);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
