/*
 * Builds the grade screen as a LinearLayout that holds the inflated layout_grade content: a grade
 * name header, an expandable subject list, and error and empty views. The constructor wires the
 * buttons and the list, then calls loadData. loadData shows a LoadingDialog and asks the StudyApi
 * engine for the subject list, passing a callback that holds this view. showSubjects fills the
 * adapter and toggles the empty view, while showLoadError shows the error view, whose reload runs
 * loadData again. Both close the dialog that loadData opened.
 */
package com.iflytek.elpmobile.smartlearning.grade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.grade.entity.GradeAdapter;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.ui.ErrorNoteActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DragLayout;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingErrorView;
import com.iflytek.elpmobile.smartlearning.ui.base.NoDatasView;
import com.iflytek.elpmobile.smartlearning.ui.base.Reloadable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 成绩主页面
 */
public class GradeView extends LinearLayout implements View.OnClickListener, Reloadable {

    GradeAdapter adapter = null;
    Context context = null;
    ExpandableListView gradeList = null;
    private DragLayout dragLayout = null;
    private TextView gradeNameView = null;
    LoadingDialog loadingDialog = null;
    LoadingErrorView errorView = null;
    NoDatasView emptyView = null;

    /**
     * Index of the group that showSubjects expanded. It is -1 until a non-empty list arrives and 0
     * after that; SubjectGroupClickListener is given this view.
     */
    int expandedGroup = -1;
    /**
     * Starts as an empty list so the adapter has a non-null list before the first load;
     * showSubjects replaces it with the loaded list.
     */
    List<TSubjectInfor> data = new ArrayList<TSubjectInfor>();

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with a null root drops the layout params of the XML root, so addView supplies
        // MATCH_PARENT params to make the content fill this view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_grade, null);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(contentView, contentLp);

        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        gradeNameView = (TextView) findViewById(R.id.gradeName);
        // The header text is set only when UserInfo has class info with a grade name; otherwise it
        // keeps the layout's text.
        if(UserInfo.getInstance().mClassInfo != null && UserInfo.getInstance().mClassInfo.gradeName != null){
            gradeNameView.setText(UserInfo.getInstance().mClassInfo.gradeName);
        }

        errorView = (LoadingErrorView) findViewById(R.id.errorView);
        // Hands this view to errorView as its Reloadable, so a retry from the error view goes
        // through reload and then loadData.
        errorView.setReloadable(this);
        emptyView = (NoDatasView) findViewById(R.id.emptyView);

        gradeList = (ExpandableListView) findViewById(R.id.expandableListView);
        gradeList.setDivider(null);
        gradeList.setGroupIndicator(null);
        gradeList.setChildDivider(null);
        gradeList.setChildIndicator(null);

        // Build.VERSION.SDK is the API level as a string, and setOverScrollMode is called only
        // from level 9 up, where it exists.
        int version = Integer.parseInt(Build.VERSION.SDK);
        if (version >= 9) {
            //禁用边沿阴影效果（前景阴影）
            gradeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        adapter = new GradeAdapter(this.context);
        gradeList.setAdapter(adapter);
        adapter.setSubjects(data);

        gradeList.setOnGroupClickListener(new SubjectGroupClickListener(this));

        // Loading starts as soon as the view is built, so the context must already be an Activity
        // (see loadData).
        loadData();
    }

    /**
     * 获取科目列表
     */
    final void loadData() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        // Dismissing the earlier dialog first keeps repeated reloads from leaving dialogs open.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.show("正在加载数据...");
        StudyApi api = (StudyApi) EngineManager.getInstance().getEngine(
                (byte) 1);
        api.getSubjectList(UserInfo.getInstanceToken(), 1, 10, new SubjectListCallback(this));
    }

    /**
     * 显示加载到的科目列表，为空时显示无数据视图
     */
    static void showSubjects(GradeView view, List<TSubjectInfor> subjects) {
        // Static helper that takes the view explicitly. It hides any error view, swaps in the new
        // list and refreshes the adapter, then expands group 0 when there is data and closes the
        // dialog. Last, it shows the empty view only for an empty list. For example, with three
        // subjects group 0 opens, expandedGroup becomes 0 and the empty view is hidden.
        if (view.errorView.getVisibility() == View.VISIBLE) {
            view.errorView.setVisibility(View.GONE);
        }
        view.data = subjects;
        view.adapter.setSubjects(view.data);
        view.adapter.notifyDataSetChanged();
        if (view.data != null && !view.data.isEmpty()) {
            view.gradeList.expandGroup(0);
            view.expandedGroup = 0;
        }
        // loadingDialog is assigned by loadData, which the constructor always calls, so it is
        // non-null after construction.
        view.loadingDialog.dismiss();
        if (view.data.isEmpty() && view.emptyView.getVisibility() != View.VISIBLE) {
            view.emptyView.setVisibility(View.VISIBLE);
        } else if (!view.data.isEmpty() && view.emptyView.getVisibility() == View.VISIBLE) {
            view.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败时显示错误视图
     */
    static void showLoadError(GradeView view) {
        if (view.errorView.getVisibility() != View.VISIBLE) {
            view.errorView.setVisibility(View.VISIBLE);
        }
        // The old list stays in place; only the error view, the toast and the dialog change.
        CustomToast.show(view.context, "加载数据失败！", 3000);
        view.loadingDialog.dismiss();
    }

    public final void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                // The menu button does nothing until setDragLayout has supplied a DragLayout.
                if (dragLayout != null) {
                    dragLayout.open();
                }
                break;
            case R.id.btn_error:
                Intent intent = new Intent(context, ErrorNoteActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void reload() {
        // Reruns the whole load, including a new LoadingDialog.
        loadData();
    }
}
