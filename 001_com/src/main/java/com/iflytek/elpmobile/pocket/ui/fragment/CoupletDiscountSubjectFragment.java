/*
 * Lists courses for one subject and grade, filtered by an extra integer type, by reusing the
 * normal subject fragment with its adapter's section, pay and status features switched off.
 * createDataLoader builds a paged request carrying the grade code, subject code and type.
 * parseData reads the course array from the list field of the response object.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.HomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoupletDiscountSubjectFragment extends PocketNormalSubjectFragment {

    private int type;

    public CoupletDiscountSubjectFragment() {
    }

    @SuppressLint("ValidFragment")
    public CoupletDiscountSubjectFragment(int type, SubjectInfo subjectInfo, String phaseCode) {
        // Passes fixed values for the remaining parent arguments, so only the subject, phase code
        // and type vary between instances.
        super(subjectInfo, "", phaseCode, 0, 0, false);
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the inherited userVisible flag on every attach, without waiting for any visibility
        // hint.
        userVisible = true;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // Relies on the parent adapter being a HomepageSpecialCourseAdapter; the cast fails for
        // any other type. An empty string is passed as the third course-context value.
        HomepageSpecialCourseAdapter adapter = (HomepageSpecialCourseAdapter) super
                .createAdapter();
        adapter.setSectionMode(false);
        adapter.setPayEnabled(false);
        adapter.setStatusEnabled(false);
        adapter.setCourseContext(subjectInfo, phaseCode, "");
        return adapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        // mContext must be an Activity. The fields are filled before the request is returned, so
        // prepareParams can send them.
        CoupletRequest request = new CoupletRequest((Activity) mContext);
        request.gradeCode = phaseCode;
        request.subjectCode = subjectInfo.getCode();
        request.type = type;
        return request;
    }

    @Override
    protected List<SpecialCourseInfo> parseData(String content) throws
            JsonSyntaxException, JSONException {
        JSONObject data = new JSONObject(content);
        Gson gson = new Gson();
        return gson.fromJson(data.optString("list"), new TypeToken<List<SpecialCourseInfo>>() {
        }.getType());
    }

    /**
     * Static, so it holds no reference to the fragment. Its package-private fields serve as the
     * request parameters.
     */
    private static class CoupletRequest extends PagedRequest {

        String gradeCode;
        String subjectCode;
        int type;

        public CoupletRequest(Activity context) {
            super(context, true);
        }

        @Override
        protected void prepareParams(RequestParams params) {
            params.put("gradeCode", gradeCode);
            params.put("subjectCode", subjectCode);
            // Sends type as an integer parameter alongside the two codes.
            params.put("type", type);
        }

        @Override
        protected String getApiPath() {
            return "https://www.school-portal.example/apppocket/course/home/getParentCourses?";
        }
    }
}
