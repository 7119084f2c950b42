/*
 * Shows the courses of one activity list in an ActCourseAdapter, filtered by grade, with cart and
 * purchase marks updated from messages. The factory methods store arguments that setArguments
 * reads back into fields. Loading waits until the fragment is first visible and has a view; then
 * PagedListController calls onRefresh, which sends CartSelectRequest.selectActivity(actId, page).
 * The response's "courseDTOs" list is stored in specialCourses, copied into filteredCourses by
 * filterByGrade, and handed to the adapter and controller. Only the first visible load is
 * automatic; later loads come from refresh or the controller.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CartSelectRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.ActCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class TrolleySubjectFragment extends BaseFragment implements PagedListController.PageLoadListener {

    private PagedListController refreshView = null;
    private ActCourseAdapter adapter;
    private SubjectInfo subjectInfo;
    private String actId;

    private CartSelectRequest loader;

    private List<SpecialCourseInfo> specialCourses;
    /**
     * A single list instance that filterByGrade clears and refills; the adapter is given this same
     * instance.
     */
    private List<SpecialCourseInfo> filteredCourses = new ArrayList<SpecialCourseInfo>();

    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_GRADE_CODE = "grade_code";
    /**
     * Public, so other classes can use the same key.
     */
    public static final String ARG_ACT_ID = "act_id";
    private static final String ARG_POSITION_TYPE = "position_type";

    private String gradeCode;
    private int positionType;

    /**
     * Cleared by the first load after the view exists, so the automatic load happens only once per
     * fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * Records that the visible hint came before onCreateView, so the view can start the load
     * itself.
     */
    private boolean visibleBeforeView = false;

    public static final TrolleySubjectFragment newInstanceForAct(String actId, int positionType) {
        TrolleySubjectFragment fragment = new TrolleySubjectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION_TYPE, positionType);
        // Stored as a CharSequence; setArguments reads it back with getString, which works because
        // the stored value is a String.
        args.putCharSequence(ARG_ACT_ID, actId);
        fragment.setArguments(args);
        return fragment;
    }

    public static final TrolleySubjectFragment newInstance(SubjectInfo subject, String gradeCode, int positionType) {
        TrolleySubjectFragment fragment = new TrolleySubjectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION_TYPE, positionType);
        args.putSerializable(ARG_SUBJECT, subject);
        args.putCharSequence(ARG_GRADE_CODE, gradeCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Grade "00" or null keeps every course. For any other grade, courses whose grade is "-1" are
     * kept as well, e.g. grade "07" keeps "07" and "-1". specialCourses must already be set.
     */
    public void filterByGrade(String gradeCode) {
        this.gradeCode = gradeCode;
        filteredCourses.clear();
        if (this.gradeCode == null || TextUtils.equals(this.gradeCode, "00")) {
            filteredCourses.addAll(specialCourses);
        } else {
            for (SpecialCourseInfo course : specialCourses) {
                if (TextUtils.equals(course.getGradeCode(), gradeCode) || TextUtils.equals(course.getGradeCode(), "-1")) {
                    filteredCourses.add(course);
                }
            }
        }
        if (adapter != null) {
            adapter.setList(filteredCourses);
            adapter.notifyDataSetChanged();
            refreshView.refreshPrompt(true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // "subject" is the same key as ARG_SUBJECT. Missing keys yield null for the strings and
        // the subject, and 0 for the position type.
        subjectInfo = (SubjectInfo) args.getSerializable("subject");
        gradeCode = args.getString(ARG_GRADE_CODE);
        positionType = args.getInt(ARG_POSITION_TYPE);
        actId = args.getString(ARG_ACT_ID);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext must be an Activity here, or the cast throws ClassCastException.
        loader = new CartSelectRequest((Activity) mContext);
        loader.setListener(responseListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adapter_subject_pager, null);
        refreshView = new PagedListController(v);
        refreshView.setPageLoadListener(this);
        refreshView.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        ListView listView = refreshView.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_special_course_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(20));
        // Turns off dividers between the header rows.
        listView.setHeaderDividersEnabled(false);
        adapter = new ActCourseAdapter(mContext);
        adapter.setContext(mContext, R.layout.item_pocket_special_course);
        refreshView.setListAdapter(adapter);
        // Catches up on a visible hint that arrived before the view; refreshOnFirstVisible needs
        // refreshView, which is only set a few lines above.
        if (visibleBeforeView) {
            refreshOnFirstVisible();
        }
        return v;
    }

    /**
     * Adds a header row 20 dp tall filled with the split-line color.
     */
    private void addDividerHeader() {
        View view = new View(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20)));
        view.setBackgroundResource(R.color.pocket_split_view_line_color);
        refreshView.getListView().addHeaderView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // True only while visible with no view yet; a later hint of false, or any hint after the
        // view exists, clears it.
        visibleBeforeView = isVisibleToUser && refreshView == null;
        // Reads back the hint just set; only a visible hint tries the first load.
        if (getUserVisibleHint()) {
            refreshOnFirstVisible();
        }
    }

    /**
     * Needs the view to exist, because refreshView is only created in onCreateView.
     */
    public void refresh() {
        refreshView.reloadPage();
    }

    /**
     * Loads only once, on the first visible hint, or on view creation when that hint arrived
     * earlier. The flag is only cleared once the view exists, so an early hint does not use up the
     * first load.
     */
    private void refreshOnFirstVisible() {
        if (firstLoad && refreshView != null) {
            firstLoad = false;
            refreshView.reloadPage();
        }
    }

    private BaseRequest.RequestListener responseListener = new BaseRequest.RequestListener() {

        @Override
        public void onRequestSuccess(BaseRequest baseRequest, String result) {
            handleCourseResponse(result);
        }

        @Override
        public void onRequestFailure(BaseRequest baseRequest, int errorCode, String message) {
            // Ends the controller's loading state on any request failure.
            refreshView.onRequestFinished(false, 0);
        }
    };

    private void handleCourseResponse(String result) {
        if (mContext == null || isDetached()) {
            return;
        }
        // The local shadows the field, so the field is replaced only after a list was parsed.
        List<SpecialCourseInfo> specialCourses = null;
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result);
            specialCourses = gson.fromJson(object.optString("courseDTOs"), new TypeToken<List<SpecialCourseInfo>>() {
            }.getType());
        } catch (JsonSyntaxException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The finally block runs after success and after any caught exception; a null list
            // means parsing failed or the key held no list.
            if (specialCourses == null) {
                CommonUtils.showParseErrorToast(mContext);
                refreshView.onRequestFinished(false, 0);
            } else {
                this.specialCourses = specialCourses;
                // Re-applies the current grade, so the new data shows in filteredCourses before it
                // is loaded.
                filterByGrade(gradeCode);
                CommonUtils.loadPagedList(mContext, filteredCourses, adapter, refreshView);
            }
        }
    }

    @Override
    public void onRefresh(int page) {
        if (mContext == null) {
            return;
        }
        // Each page is requested with the stored activity id.
        loader.selectActivity(actId, page);
    }

    @Override
    public void onLoadMore(int page) {
        if (mContext == null) {
            return;
        }
        loader.selectActivity(actId, page);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // obj carries a String that the adapter uses to mark an item as bought.
            case 3004:
                if (adapter != null) {
                    adapter.markBought((String) msg.obj);
                }
                break;
            case 20014: {
                // For these two messages, obj is the Set of courses added to or removed from the cart.
                Set<SpecialCourseInfo> uuids = (Set<SpecialCourseInfo>) msg.obj;
                adapter.markInCart(uuids);
            }
                break;
            case 20016: {
                Set<SpecialCourseInfo> uuids = (Set<SpecialCourseInfo>) msg.obj;
                adapter.removeFromCart(uuids);
            }
                break;
        }
        return true;
    }

    /**
     * Lets a caller supply the list that filterByGrade reads; filterByGrade needs it set before it
     * runs.
     */
    public void setSpecialCourses(List<SpecialCourseInfo> specialCourses) {
        this.specialCourses = specialCourses;
    }
}
