/*
 * Works with a PagedListController and a PaperPagerRequest. The controller calls onRefresh or
 * onLoadMore with a page number, and these pass the grade, subject code, type and page to the
 * request. The request's callback feeds handleResponse, which parses the list and hands it to
 * CommonUtils.loadPagedList or reports a failure to the controller. newInstance writes the
 * arguments, and setArguments copies them into fields. The firstLoad flag gates loading:
 * onCreateView resets it, and loadData clears it. It is shared by view creation and
 * setUserVisibleHint.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.PaperPagerRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.DailyQuestionAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of papers (type 0) or exercises (type 1) for one subject and grade. It loads only
 * once per created view, when first shown.
 */
public class DailyQuestionFragment extends BaseFragment implements PagedListController.PageLoadListener {

    /**
     * Bundle keys written by newInstance and read back by setArguments.
     */
    private static final String SUBJECT_KEY = "subject";
    private static final String GRADE_CODE_KEY = "grade_code";
    private static final String TYPE_KEY = "type";
    private static final String POSITION_TYPE_KEY = "position_type";

    //科目信息
    private SubjectInfo subjectInfo;
    //学段
    private String gradeCode;
    /**
     * 类型：0 试卷，1 习题
     **/
    private int type;
    //页面的位置
    private int positionType;

    //布局控制器
    private PagedListController pager = null;

    private PaperPagerRequest loader;
    private DailyQuestionAdapter adapter;


    /**
     * The grade code is stored with putCharSequence. Since the value is a String, getString in
     * setArguments reads it back.
     */
    public static final DailyQuestionFragment newInstance(SubjectInfo info, String gradeCode, int type, int positionType) {
        DailyQuestionFragment fragment = new DailyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putInt(POSITION_TYPE_KEY, positionType);
        bundle.putSerializable(SUBJECT_KEY, info);
        bundle.putCharSequence(GRADE_CODE_KEY, gradeCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Copies the arguments into fields as soon as they are set, so the fields are ready before
        // any lifecycle callback runs.
        subjectInfo = (SubjectInfo) args.getSerializable(SUBJECT_KEY);
        gradeCode = args.getString(GRADE_CODE_KEY);
        type = args.getInt(TYPE_KEY);
        positionType = args.getInt(POSITION_TYPE_KEY);
    }

    /**
     * 标记首次加载，默认没有
     **/
    private boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created on attach with requestCallback as its listener, so results of requests made
        // through it arrive in handleResponse or trigger a failure report to the controller.
        loader = new PaperPagerRequest((Activity) mContext);
        loader.setListener(requestCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.adapter_subject_pager, null);
        pager = new PagedListController(contentView);
        pager.setPageLoadListener(this);


        // Picks the empty-state text by type. Types other than 0 and 1 keep the controller's
        // default prompts.
        if (type == 0) {
            pager.setEmptyPromptRes(R.string.str_paper_download_empty, R.string.str_request_data_failure);
        } else if (type == 1) {
            pager.setEmptyPromptRes(R.string.str_p_question_download_empty, R.string.str_request_data_failure);
        }
        // Adds the header before setListAdapter, since ListView on older Android versions rejects
        // headers added after an adapter is set.
        addHeaderView3();
        adapter = new DailyQuestionAdapter(mContext);
        pager.setListAdapter(adapter);
        // Position 0, or a page already visible, loads at once. Other positions wait until
        // setUserVisibleHint reports them visible.
        firstLoad = true;
        if (positionType == 0 || getUserVisibleHint()) {
            loadData();
        }
        return contentView;
    }


    private void addHeaderView3() {
        View topDivider = new View(mContext);
        // The divider spans the full width and is 20 dp tall, converted to pixels for the current
        // screen.
        topDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20f)));
        topDivider.setBackgroundResource(R.color.pocket_split_view_line_color);
        pager.getListView().addHeaderView(topDivider);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. loadData then does nothing because pager is
        // null, firstLoad stays true, and the view's creation triggers the load later.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    private void loadData() {
        // Allows one reload per created view. For example, a page at position 2 shown for the
        // first time loads once; showing it again finds firstLoad false and loads nothing until a
        // new view resets the flag.
        if (firstLoad && pager != null) {
            firstLoad = false;
            pager.reloadPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Reports every message as handled without acting on it.
        return true;
    }

    /**
     * 请求回调
     */
    private BaseRequest.RequestListener requestCallback = new BaseRequest.RequestListener() {
        @Override
        public void onRequestSuccess(BaseRequest request, String response) {
            handleResponse(response);
        }

        @Override
        public void onRequestFailure(BaseRequest request, int statusCode, String responseBody) {
            // A failed request ends the page load as unsuccessful, with 0 passed as the count.
            pager.onRequestFinished(false, 0);
        }
    };

    /**
     * 处理题目列表响应
     */
    private void handleResponse(String response) {

        // Drops responses that arrive after the fragment lost its context or was detached, so the
        // adapter and controller are not touched then.
        if (mContext == null || isDetached()) {
            return;
        }
        List<DailyQuestion> data = null;
        try {
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            data = gson.fromJson(json.optString("list"), new TypeToken<List<DailyQuestion>>() {
            }.getType());

        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs on every path. A parse exception leaves data null, which shows the parse-error
            // toast and ends the load as failed. Otherwise the list is handed to the controller
            // and adapter.
            if (data == null) {
                CommonUtils.showParseErrorToast(mContext);
                pager.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(mContext, data, adapter, pager);
            }
        }
    }

    @Override
    public void onRefresh(int page) {
        // Skips the request when the subject is missing, so no params are set for that refresh.
        if (mContext == null || subjectInfo == null) {
            return;
        }
        loader.setParams(gradeCode, subjectInfo.getCode(), type, page);
    }

    @Override
    public void onLoadMore(int page) {
        if (mContext == null) {
            return;
        }
        // Uses the same parameters as onRefresh; only the page number differs.
        loader.setParams(gradeCode, subjectInfo.getCode(), type, page);
    }
}
