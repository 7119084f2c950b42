/*
 * Shows a paged, selectable list of teachers. It starts with the teachers passed in the launching
 * intent, then loads pages from the server. PagedListController drives the paging: its refresh and
 * load-more callbacks ask TeacherListHelper for a page number. The helper's replies come back
 * through onRequestSuccess or onRequestFailure. They are parsed and handed to
 * CommonUtils.loadPagedList, or reported to the controller as a failed load. The confirm button
 * sends the selected teachers to the sun photo screen as message 20009, then closes this screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TeacherListHelper;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectTeacherAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择老师
 */

public class PocketSelectTeacherActivity extends BaseActivity implements BaseRequest.RequestListener, PagedListController.PageLoadListener {

    /**
     * The intent key under which start puts the teacher ArrayList as a Serializable extra.
     */
    private static final String EXTRA_LIST_KEY = "list";

    /**
     * 列表对象
     */
    private SelectTeacherAdapter teacherAdapter;


    /**
     *获取全部老师的 Request
     */
    private TeacherListHelper teacherPresenter;

    /**
     * 选择老师的时候需要分页刷新的类
     */
    private PagedListController refreshManager;

    /**
     * A null context launches nothing.
     */
    public static final void start(Context context, ArrayList<BaseRoleInfo> list) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST_KEY, list);
            intent.setClass(context, PocketSelectTeacherActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_select_teacher);

        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_p_teacher_list);
        TextView rightView = (TextView)findViewById(R.id.txt_head_right_title);
        rightView.setText(R.string.str_p_sure);
        // The 26 dp size is converted to pixels, so the text scales with screen density.
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(26.0F));
        rightView.setTextColor(getResources().getColor(R.color.subject_color));

        //确定按钮, 发送消息
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does nothing while the adapter holds no teachers.
                if(!teacherAdapter.isEmpty()) {
                    submitSelection();
                }
            }
        });

        refreshManager = new PagedListController(this);
        refreshManager.setPageLoadListener(this);
        refreshManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);

        ListView list = refreshManager.getListView();
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.subject_split_line_color)));
        list.setDividerHeight(OSUtils.dpToPx(1.0F));

        // A plain 20 dp coloured view serves as a spacer above the first row. Header dividers are
        // turned off, so no line is drawn under it.
        View headerView = new View(this);
        headerView.setBackgroundResource(R.color.pocket_split_view_line_color);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0F));
        headerView.setLayoutParams(params);

        list.addHeaderView(headerView);
        list.setHeaderDividersEnabled(false);

        //设置adapter并塞数据
        teacherAdapter = new SelectTeacherAdapter(this);
        refreshManager.setListAdapter(teacherAdapter);

        // The cast is unchecked, and the value is null when the activity was started without the
        // extra.
        List<BaseRoleInfo> teachers = (List<BaseRoleInfo>) getIntent().getSerializableExtra(EXTRA_LIST_KEY);
        teacherAdapter.setTeachers(teachers);

        teacherPresenter = new TeacherListHelper(this);
        teacherPresenter.setListener(this);

        // Starts the first page load through the controller, after the adapter, the passed-in
        // teachers and the helper's listener are all set.
        refreshManager.reloadPage();
    }

    /**
     * The response is expected to be a JSON object with a "teachers" array. optString gives "" for
     * a missing key, Gson turns that into null, and the error branch runs.
     */
    private void parseTeachers(String data) {
        List<BaseRoleInfo> teachers = null;
        try {
            JSONObject obj = new JSONObject(data);
            Gson gson = new Gson();
            String str = obj.optString("teachers");
            teachers = gson.fromJson(str, new TypeToken<List<BaseRoleInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if(teachers == null) {
                CommonUtils.showParseErrorToast(this);
                refreshManager.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, teachers, teacherAdapter, refreshManager);
            }
        }
    }

    /**
     * Refresh and load-more both use the same loadPage call, with the page number chosen by the
     * controller.
     */
    @Override
    public void onRefresh(int pageNo) {
        teacherPresenter.loadPage(pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        teacherPresenter.loadPage(pageNo);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String data) {
        parseTeachers(data);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int error, String msg) {
        // A failed request only reports a failed load with 0 items, and no toast is shown here.
        refreshManager.onRequestFinished(false, 0);
    }

    /**
     * 完成选择   塞 老师列表到晒照片页面 选中老师的逻辑
     */
    private void submitSelection() {

        // Message 20009 carries the adapter's selected teachers, and the core manager delivers it
        // to PocketSunPhotoActivity. The screen closes right after sending it.
        Message msg = Message.obtain();
        msg.what = 20009;
        msg.obj = teacherAdapter.getSelectedTeachers();
        AppEngine.getInstance().getCoreManager().sendMessage(PocketSunPhotoActivity.class, msg);

        PocketSelectTeacherActivity.this.finish();
    }
}
