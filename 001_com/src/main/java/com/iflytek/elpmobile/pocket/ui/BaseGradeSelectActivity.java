/*
 * Base for screens that show a grade drop-down in the header. requestGrades gets a grade list as
 * JSON, from the network or, when forceRefresh is false, from the user cache. parseGradeJson turns
 * the JSON into GradeInfo objects, and applyGrades wraps them in a one-phase CourseUserIndex under
 * the current phase code. refreshSelection then fills the spinner, picks the grade that matches
 * the user's phases and calls onGradeSelected, which subclasses implement. Subclasses set the
 * protected flags before these calls; centerPopup must be set before createPageLoadingView builds
 * the spinner.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectGradeAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseGradeSelectActivity extends BaseLoadingFragmentActivity{
    /**
     * Passed to CourseApi together with requestType; subclasses may point it at another endpoint.
     */
    protected String gradeUrl = "https://www.service.example/apppocket/home/getPaperGrades";
    private NiceSpinner gradeSpinner;
    protected CourseUserIndex courseUserIndex;
    protected List<GradeInfo> gradeList;
    protected ListBaseAdapter gradeAdapter;
    protected int requestType = -1;
    /**
     * Index into gradeList, shared by the spinner listener, getSelectedGradeCode and getSubjects2.
     */
    protected int selectedIndex = 0;
    protected boolean centerPopup = false;
    protected boolean useCache = false;
    protected boolean useCourseSubjects = false;
    /**
     * While true, requestGrades skips the cache and always asks the network.
     */
    protected boolean forceRefresh = true;

    /**
     * Wires the back button and builds the spinner. The spinner must exist before loadGradeList or
     * refreshSelection touch it.
     */
    protected void createPageLoadingView() {
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initSpinner();
    }

    private void initSpinner() {
        gradeSpinner = (NiceSpinner)findViewById(R.id.txt_head_right_title);
        gradeSpinner.setShowSelectItem(true);
        int width = OSUtils.dpToPx(290.0F);
        if (centerPopup) {
            gradeSpinner.setFullScreenInCenter(width);
        }else {
            // Aligns the popup toward the right. With a limited width of 1080 px, a 870 px popup
            // and a 60 px margin, the offset is 1080 − 870 − 60 = 150 px.
            int offsetx = OSUtils.getLimitedWidth() - width - OSUtils.dpToPx(20.0F);
            gradeSpinner.setFullScreen(width, offsetx);
        }
        ListView listView = gradeSpinner.getListView();
        if (centerPopup) {
            listView.setBackgroundResource(R.drawable.pocket_grade_popup_background);
        }else {
            listView.setBackgroundResource(R.drawable.pocket_question_grade_popup_background);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.pocket_main_grade_select_list_divider);
        listView.setDivider(drawable);
        int padding = OSUtils.dpToPx(30.0F);
        // Pads left, top and right, but not the bottom.
        listView.setPadding(padding, padding, padding, 0);

    }


    private void loadGradeList() {
        // With an empty grade list, no adapter or listener is set, so the spinner keeps its
        // previous state.
        gradeList = courseUserIndex.getGradeInfoList(useCache);
        if (!ListUtils.isEmpty(gradeList)) {
            SelectGradeAdapter adapter = new SelectGradeAdapter(this);
            adapter.setGrades(gradeList);
            gradeSpinner.setAdapterOut(adapter);
            gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking the current index again is ignored, unless gradeAdapter is missing
                    // or empty. This lets the same grade still trigger a load when nothing has
                    // been shown yet.
                    if (i != selectedIndex || gradeAdapter == null || gradeAdapter.isEmpty()) {
                        selectedIndex = i;
                        onGradeSelected(selectedIndex);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    protected abstract void onGradeSelected(int index);

    /**
     * loadGradeList must come before updateSelectedIndex, because findGradeIndex reads gradeList.
     * Index 0 is not pushed to the spinner, but onGradeSelected runs in every case.
     */
    protected void refreshSelection() {
        loadGradeList();
        updateSelectedIndex();
        if (selectedIndex > 0) {
            gradeSpinner.setSelectedIndex(selectedIndex);
        }
        onGradeSelected(selectedIndex);
    }

    protected void updateSelectedIndex() {
        List<PhaseInfo> phaseInfoList = courseUserIndex.getCoursePhases();
        selectedIndex = CommonUtils.findGradeIndex(phaseInfoList,gradeList);
    }


    public String getSelectedGradeCode() {
        // Returns "" until grades are loaded, or when selectedIndex falls past the list, for
        // example three grades with index 3.
        if (courseUserIndex == null || gradeList == null || gradeList.size() <= selectedIndex) {
            return "";
        }
        return gradeList.get(selectedIndex).getCode();
    }


    public List<SubjectInfo> getSubjects2() {
        List<SubjectInfo> subjectInfos = new ArrayList<SubjectInfo>();
        List<SubjectInfo> subjectInfoList = null;
        // Keeps only subjects that have a non-empty name and a code other than "00". With no
        // grades the result is an empty list, not null.
        if(!ListUtils.isEmpty(gradeList)) {
            if (useCourseSubjects) {
                subjectInfoList = gradeList.get(selectedIndex).getCourseSubjects();
            } else {
                subjectInfoList = gradeList.get(selectedIndex).getSubjects();
            }
            if (!ListUtils.isEmpty(subjectInfoList)) {
                for (SubjectInfo subjectInfo : subjectInfoList) {
                    if (!TextUtils.isEmpty(subjectInfo.getName()) && !TextUtils.equals("00", subjectInfo.getCode())) {
                        subjectInfos.add(subjectInfo);
                    }
                }
            }
        }
        return subjectInfos;
    }

    protected void requestGrades() {
        // With forceRefresh true the cache is never read. A missing or empty cache entry also
        // falls back to the network.
        String gradeCacheInfo = forceRefresh ? null : UserCacheUtils.getString("daily_question_grade_info");
        if (TextUtils.isEmpty(gradeCacheInfo)) {
            CourseApi.requestWithType(this, gradeUrl, requestType, new BaseRequest.RequestListener() {
                @Override
                public void onRequestSuccess(BaseRequest request, String result) {
                    stopPageLoading();
                    parseGradeJson(result, forceRefresh);
                }

                @Override
                public void onRequestFailure(BaseRequest request, int httpStatus, String message) {
                    // Shows a retry view; onTryRefreshAgain then repeats requestGrades.
                    showNetworkErrorWithRefresh();
                }
            });
        } else {
            parseGradeJson(gradeCacheInfo, forceRefresh);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        requestGrades();
    }

    /**
     * A JsonSyntaxException is printed and swallowed. If no CourseUserIndex exists afterwards, the
     * finally block shows a parse error and closes the screen. A null list from Gson is passed on
     * to applyGrades unchanged.
     */
    protected void parseGradeJson(String jsonContent, boolean write2Cache) {
        try {
            Type type = new TypeToken<List<GradeInfo>>() {
            }.getType();
            Gson gson = new Gson();
            List<GradeInfo> gradeInfoList = gson.fromJson(jsonContent, type);
            applyGrades(gradeInfoList, write2Cache);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            if (courseUserIndex == null) {
                CommonUtils.showParseErrorToast(this);
                finish();
            }
        }
    }

    /**
     * Rebuilds courseUserIndex on every call, wrapping the grades in a single phase keyed by the
     * current phase code.
     */
    protected void applyGrades(List<GradeInfo> gradeInfoList, boolean write2Cache) {
        try {
            courseUserIndex = new CourseUserIndex();
            List<PhaseInfo> phaseInfoList = new ArrayList<PhaseInfo>();
            PhaseInfo phaseInfo = new PhaseInfo();
            phaseInfo.setCode(CommonUtils.getSelectedPhaseCode());
            phaseInfo.setCourseGrades(gradeInfoList);
            phaseInfoList.add(phaseInfo);
            courseUserIndex.setCoursePhases(phaseInfoList);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            // The finally block picks the next step: finish with an error toast if the index could
            // not be built, otherwise refresh the spinner and the selection.
            if (courseUserIndex == null) {
                CommonUtils.showParseErrorToast(this);
                finish();
            }else {
                refreshSelection();
            }
        }
    }
}
