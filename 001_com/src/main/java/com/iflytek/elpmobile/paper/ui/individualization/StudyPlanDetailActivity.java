/*
 * Shows a study-plan detail screen whose sections are the child views of promptContentView. The
 * static start overloads pass subject, exam and paper ids as extras, onCreate turns them into one
 * StudyPlanInfo, and loadData then hands that info to the children, reloads them and registers
 * them with RefreshTaskManager. One of three loading indicators is used: the full-screen prompt,
 * the loading dialog or the pull-down header. The listener methods onListen, onFinished and
 * onNoneRefreshed close whichever of these is active. onDestroy removes this activity from the
 * manager again.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.widget.Callback;
import com.iflytek.elpmobile.paper.widget.refreshable.Refreshable;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshTaskManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Screen made of child views inside promptContentView. Each Callback child receives the plan info
 * and forwarded message data. Each Refreshable child reloads itself and is then watched through
 * RefreshTaskManager.
 */
public class StudyPlanDetailActivity extends BaseActivity
        implements DropdownFreshView.HeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener,
        HeadView.HeadViewListener, RefreshTaskManager.RefreshListener {
    private static final String TAG = "StudyPlanDetailActivity";

    /**
     * Extra keys written by both start overloads and read back in onCreate, so the names must stay
     * identical on both sides.
     */
    private static final String KEY_SUBJECT_CODE = "key_subject_code";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    private static final String KEY_EXAM_ID = "key_exam_id";
    private static final String KEY_PAPER_ID = "key_paper_id";

    private HeadView headView;
    private ExceptionalSituationPromptView promptView;
    private LinearLayout promptContentView;
    private DropdownFreshView refreshView;

    /**
     * Built once in onCreate from the launch extras and handed to every Callback child on each
     * load.
     */
    private StudyPlanInfo studyPlanInfo;

    /**
     * Launches only when subject code, exam id and paper id are all non-empty; otherwise the call
     * silently does nothing. The subject name is not checked and may be null or empty.
     */
    public static void start(Context context, String subjectCode, String subjectName,
                             String examId, String paperId) {
        if ( !TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId) ) {
            Intent intent = new Intent();
            intent.setClass(context, StudyPlanDetailActivity.class);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_SUBJECT_NAME, subjectName);
            intent.putExtra(KEY_EXAM_ID, examId);
            intent.putExtra(KEY_PAPER_ID, paperId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the overload above but without a subject name, so onCreate reads a null name because
     * the extra is absent.
     */
    public static void start(Context context, String subjectCode, String examId, String paperId) {
        if ( !TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId) ) {
            Intent intent = new Intent();
            intent.setClass(context, StudyPlanDetailActivity.class);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_EXAM_ID, examId);
            intent.putExtra(KEY_PAPER_ID, paperId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan_detail);
        studyPlanInfo = new StudyPlanInfo();
        Intent startIntent = getIntent();
        studyPlanInfo.setSubjectCode(startIntent.getStringExtra(KEY_SUBJECT_CODE));
        studyPlanInfo.setSubjectName(startIntent.getStringExtra(KEY_SUBJECT_NAME));
        studyPlanInfo.setExamId(startIntent.getStringExtra(KEY_EXAM_ID));
        studyPlanInfo.setPaperId(startIntent.getStringExtra(KEY_PAPER_ID));

        // initViews has to run before loadData, because loadData walks promptContentView, which is
        // null until it is looked up.
        initViews();
        loadData(false, false);
    }

    /**
     * refresh=true means the pull-down header is already spinning, so no further indicator is
     * shown. Otherwise status=true uses the loading dialog, and status=false hides the content and
     * shows the full-screen loading prompt. Traced: onCreate and promptClick pass (false,false),
     * message 34 passes (false,true), and onHeaderRefresh passes (true,false).
     */
    private void loadData(boolean refresh, boolean status) {
        // Children are held weakly, so the list passed to the manager does not by itself keep the
        // child views reachable.
        ArrayList<WeakReference<Refreshable>> targets = new ArrayList<>(promptContentView.getChildCount());
        for (int index = 0; index < promptContentView.getChildCount(); index++) {
            View child = promptContentView.getChildAt(index);
            // A child that is both Callback and Refreshable gets the plan info before its
            // reloadData call.
            if ( child instanceof Callback ) {
                ((Callback) child).onValue(studyPlanInfo);
            }

            if ( child instanceof Refreshable ) {
                Refreshable refreshable = (Refreshable) child;
                refreshable.reloadData();
                targets.add(new WeakReference<>(refreshable));
            }
        }

        if (!refresh) {
            if ( status ) {
                mLoadingDialog.showLoading(getString(R.string.loading_vip_status), true);
            }
            else {
                refreshView.setVisibility(View.GONE);
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                promptView.refreshPrompt();
            }
        }

        // The indicator is set up before listening starts. The listener methods decide what to
        // close by checking which indicator is currently active.
        RefreshTaskManager.getInstance().startListening(targets, this);
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptContentView = (LinearLayout) findViewById(R.id.prompt_content_view);
        refreshView = (DropdownFreshView) findViewById(R.id.refresh_view);

        headView.setOnHeadClickListener(this);

        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        refreshView.setHeaderRefreshListener(this);
    }

    @Override
    public boolean onMessage(Message msg) {
        // 48 and 4000 both forward msg.obj to every Callback child. 56 changes the title only
        // when given a String. 34 reloads behind the loading dialog. Every message still reaches
        // the base handler.
        switch (msg.what) {
            case 48:
                dispatchData(msg.obj);
                break;
            case 4000:
                dispatchData(msg.obj);
                break;
            case 56:
                if ( msg.obj instanceof String ) {
                    headView.setTitle(msg.obj.toString());
                }
                break;
            case 34:
                loadData(false, true);
                break;
        }
        return super.onMessage(msg);
    }

    /**
     * Unlike loadData, this only forwards message data through onEvent. It starts no reload and
     * touches no indicator.
     */
    private void dispatchData(Object data) {
        for (int index = 0; index < promptContentView.getChildCount(); index++) {
            View child = promptContentView.getChildAt(index);
            if ( child instanceof Callback ) {
                ((Callback) child).onEvent(data);
            }
        }
    }

    /**
     * Success shows the content and hides the prompt. Failure hides the content and shows the
     * load-failed prompt, whose click leads to promptClick and a fresh full-screen load.
     */
    private void showLoadState(boolean success) {
        if ( success ) {
            refreshView.setVisibility(View.VISIBLE);
            promptView.hidePrompt();
        }
        else {
            refreshView.setVisibility(View.GONE);
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            promptView.refreshPrompt();
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightSecondView) {
    }

    @Override
    public void promptClick() {
        loadData(false, false);
    }

    @Override
    public boolean onListen(Refreshable target, int index, int total, int state) {
        boolean completed = false;
        // state 1: loaded, state 0: failed
        if ( state == 1 ) {
            onNoneRefreshed();
            if (AppConstants.appType == AppType.STUDENT_ONLY && "pocket_special_course".equals(target.getRefreshTag())) {
                target.setVisibility(View.GONE);
            } else {
                target.setVisibility(View.VISIBLE);
            }
        }
        else if ( state == 0 ) {
            // The dialog case is checked first, so a failed dialog reload never hides individual
            // targets.
            if ( mLoadingDialog.isLoading() ) {
                completed = true;
                mLoadingDialog.hideLoading();
                CustomToast.showToast(StudyPlanDetailActivity.this, "信息获取失败，请下拉刷新后重试", 3000);
            }
            else if( promptView.isAnimating() ){
                target.setVisibility(View.GONE);
            }
        }
        return completed;
    }

    @Override
    public void onFinished() {
        if ( promptView.isAnimating() ) {
            showLoadState(false);
        }
        else if( mLoadingDialog.isLoading() ) {
            mLoadingDialog.hideLoading();
            CustomToast.showToast(StudyPlanDetailActivity.this, "信息获取失败，请重试", 3000);
        }
        else if ( refreshView.isRefreshing() ) {
            refreshView.completeHeaderRefresh();
        }
    }

    @Override
    public void onNoneRefreshed() {
        if ( mLoadingDialog.isLoading() ) {
            mLoadingDialog.hideLoading();
        }

        if ( promptView.isAnimating() ) {
            showLoadState(true);
        }

        if ( refreshView.isRefreshing() ) {
            refreshView.completeHeaderRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with startListening in loadData; removes this activity from the manager before
        // the base teardown.
        RefreshTaskManager.getInstance().cancelListening(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(int resultCode) {
        // Only result code 2 closes the screen; every other code is ignored.
        if ( resultCode == 2 ) {
            finish();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Logger.info(TAG, "finalize");
        super.finalize();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(true, false);
    }
}
