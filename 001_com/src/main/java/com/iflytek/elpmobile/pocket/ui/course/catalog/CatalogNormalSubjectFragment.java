/*
 * Shows one page of catalog courses for a subject or sub-tag within a course type. It reuses the
 * parent fragment's paged list but loads through CourseCategoryRequest and reads only the "list"
 * array of each response with Gson. The inherited adapter is switched to section mode, tagged with
 * the course type, and shown without pay or status markers. Whenever the page becomes visible to
 * the user, it writes its phase code, subject and course type into the shared SubjectInfoManager
 * singleton.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.HomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogNormalSubjectFragment extends PocketNormalSubjectFragment {
    private String courseType;

    /**
     * courseType stays null on this path; only the six-argument constructor sets it.
     */
    public CatalogNormalSubjectFragment() {
        Logger.e("catalogdev", "CatalogNormalSubjectFragment()");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a page turning visible writes to SubjectInfoManager, so the manager holds the
        // values of the page shown most recently.
        if (isVisibleToUser) {
            SubjectInfoManager.getInstance().setSubjectWithTitle(phaseCode, subjectInfo,courseType);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("ValidFragment")
    public CatalogNormalSubjectFragment(String courseType, SubjectInfo subjectInfo, String subjectCode, String courseFilter, int pageIndex, int defaultPosition){
        super(subjectInfo, subjectCode, courseFilter, pageIndex, defaultPosition, false);
        this.courseType = courseType;
    }

    @Override
    protected List<SpecialCourseInfo> parseData(String data) throws JsonSyntaxException, JSONException {
        // A response without a "list" key yields an empty string, which Gson turns into null
        // rather than an empty list; invalid outer JSON throws JSONException and a malformed list
        // throws JsonSyntaxException, both passed to the caller.
        JSONObject json = new JSONObject(data);
        String courseData = json.optString("list");
        final List<SpecialCourseInfo> courseList = new Gson().fromJson(courseData,new TypeToken<List<SpecialCourseInfo>>(){}.getType());
        return courseList;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // The cast depends on the parent's createAdapter returning a HomepageSpecialCourseAdapter
        // and fails with ClassCastException otherwise.
        HomepageSpecialCourseAdapter adapter = (HomepageSpecialCourseAdapter)super.createAdapter();
        adapter.setSectionMode(true);
        adapter.setTabName(courseType);
        adapter.setPayEnabled(false);
        adapter.setStatusEnabled(false);
        return adapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        // A null subjectInfo is sent as an empty subject code instead of failing, and the rank
        // code is always sent empty.
        String subjectCode = subjectInfo == null ? "" : subjectInfo.getCode();
        return new CourseCategoryRequest((Activity)mContext, courseType, courseFilter, "", phaseCode, subjectCode);
    }
}
