/*
 * Shows one subject's paged course list inside the course pager. BasePagingFragment drives
 * loading: createAdapter and createDataLoader build the adapter and a SubjectCourseRequest from
 * the constructor's subject, filter and phase code, and parseData turns each response into items.
 * The first load is deferred until the page is visible and its view exists. loadIfNeeded runs it
 * once, from whichever of setUserVisibleHint or onViewCreated sees both conditions first.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.SubjectCourseRequest;
import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.GroupHomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.HomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BasePagingFragment;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.NormalSubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

import org.json.JSONException;

public class PocketNormalSubjectFragment extends BasePagingFragment<SpecialCourseInfo> {
    /**
     * Guards the single deferred first load.
     */
    private boolean notLoaded = true;
    protected boolean userVisible;
    protected int currentPage = 0;
    protected int totalPages = 0;
    protected String phaseCode;
    protected String courseFilter;
    protected SubjectInfo subjectInfo;
    protected boolean dropEnabled = true;

    public PocketNormalSubjectFragment() {

    }

    /**
     * The fields come only from this constructor; the no-argument constructor leaves the subject,
     * filter and phase code null.
     */
    @SuppressLint("ValidFragment")
    public PocketNormalSubjectFragment(SubjectInfo subject, String filter, String code, int currentPage,
                                       int totalPages, boolean expanded) {
        this.subjectInfo = subject;
        this.courseFilter = filter;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.phaseCode = code;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (userVisible) {
            loadIfNeeded();
        }
        // Tag reporting is skipped while listManager is null.
        if (userVisible && listManager != null) {
            updateSubjectTags();
        }
    }

    @Override
    protected int getLayoutId() {
        if (CommonUtils.isPocketApp()) {
            return R.layout.fragment_pocket_app_subject;
        }
        return R.layout.fragment_pocket_subject;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final ListView listView = listManager.getListView();

        // 分割线设置
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);

        // Uses DropMode.HEAD only when the adapter shows status and the filter is "0"; every other
        // case uses ALL.
        if (adapter instanceof HomepageSpecialCourseAdapter && ((HomepageSpecialCourseAdapter) adapter).isStatusEnabled() && TextUtils.equals("0", courseFilter)) {
            listManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        } else {
            listManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.ALL);
        }
        if (userVisible) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        // A non-null rootView means the view exists. notLoaded is cleared before loading so later
        // visibility changes don't reload.
        if (notLoaded && rootView != null) {
            notLoaded = false;
            refreshList();
        }
    }

    protected void refreshList() {
        listManager.reloadPage();
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        HomepageSpecialCourseAdapter adapter = new GroupHomepageSpecialCourseAdapter(mContext);
        adapter.setPayEnabled(false);
        adapter.setStatusEnabled(true);
        adapter.setCompactMode(false);
        adapter.setCourseContext(subjectInfo, phaseCode, courseFilter);
        return adapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        // A null subject sends an empty subject code; the second filter argument is always empty.
        String code = subjectInfo == null ? "" : subjectInfo.getCode();
        return new SubjectCourseRequest(
                (Activity) getHostContext(),
                courseFilter, "", phaseCode, code);
    }

    @Override
    protected List<SpecialCourseInfo> parseData(String result) throws JsonSyntaxException, JSONException {
        // Returns null once the fragment is detached, and a JsonSyntaxException propagates to the
        // caller. Grouped data returns the subject folder list; otherwise it returns the pager
        // course list.
        List<SpecialCourseInfo> resultList = null;
        if (mContext == null || !isAdded()) {
            return null;
        }
        Gson gson = new Gson();
        NormalSubjectCourseData data = gson.fromJson(result, NormalSubjectCourseData.class);
        if (data.isGroupSpecialCourse()) {
            resultList = data.getSubjectFoldersList();
        } else {
            resultList = data.getCoursePagerCourseList();
        }
        return resultList;
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 20015:
                //科目刷新
                listManager.reloadPage();
                break;
            default:
                break;
        }
        // Returns true for every message, including ones it does not handle.
        return true;
    }

    private void updateSubjectTags() {
        // Only subjects without sub-tags are registered with SubjectInfoManager and reported, with
        // an empty extra value.
        if (subjectInfo != null && ListUtils.isEmpty(subjectInfo.getSubTags())) {
            SubjectInfoManager.getInstance().setSubject(phaseCode, subjectInfo);
            SubjectInfoManager.getInstance().reportSubjectEvent(phaseCode, subjectInfo,"");
        }
    }
}
