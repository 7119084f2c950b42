/*
 * Shows the correction history of one wrong question: its recorded error causes as highlighted
 * chips and a vertical list of earlier corrections. initView asks CorrectRecordPresenter for the
 * records, and onRecordsLoaded fills both the chips and the adapter. The stored cause list also
 * feeds the title-bar add button, which opens StuCorrectActivity with those causes pre-selected.
 * After a successful submit there, that activity finishes this one through ActivityManager.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.wrong_book.adapter.CorrectRecordAdapter;
import com.iflytek.newclass.app_student.modules.wrong_book.view.CorrectRecordView;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.newclass.app_student.modules.wrong_book.presenter.CorrectRecordPresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StuCorrectListActivity extends BaseMvpActivity implements CorrectRecordView {
    private static final String EXTRA_ERROR_QUESTION_ID = "errorQuestionId";

    private String errorQuestionId;
    private FlowLayout causeLayout;
    private IflytekTextView addButton;
    private CorrectRecordAdapter adapter;
    private CorrectRecordPresenter presenter;
    /**
     * Set only by onRecordsLoaded; while it is null or empty the add button does nothing, so a new
     * correction can't be started before records arrive.
     */
    private List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> errorCauses;

    public static void start(Context context, String errorQuestionId) {
        Intent intent = new Intent(context, StuCorrectListActivity.class);
        intent.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_correct_list;
    }

    @Override
    public void initData() {
        errorQuestionId = getIntent().getStringExtra(EXTRA_ERROR_QUESTION_ID);
    }

    @Override
    public void initView() {
        TextView titleBar = (TextView) $(R.id.ib_itv_title);
        titleBar.setText("订正");
        LinearLayout rightBtn = (LinearLayout) $(R.id.ib_lly_right);
        // The add button is inflated without a parent and placed in the title bar's right
        // container, so it exists before initEvent attaches its click listener.
        addButton = (IflytekTextView) LayoutInflater.from(this).inflate(R.layout.common_iflytekbar_button, null);
        addButton.setIconNormal(ContextCompat.getDrawable(this, R.mipmap.stu_ic_stu_add_correct));
        rightBtn.addView(addButton);

        EasyRecyclerView recordEv = (EasyRecyclerView) $(R.id.ev_correct_list);
        causeLayout = (FlowLayout) $(R.id.fl_error_cause);
        recordEv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordEv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int db = getResources().getDimensionPixelSize(R.dimen.dimen_20);
                outRect.set(0, 0, 0, db);
            }
        });

        adapter = new CorrectRecordAdapter(this);
        recordEv.setAdapter(adapter);

        if (presenter == null) {
            presenter = new CorrectRecordPresenter(this);
        }
        presenter.getCorrectRecords(errorQuestionId);
    }

    @Override
    public void initEvent() {
        $(R.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(errorCauses)){
                    // The raw cast lets the cause list be sent as a parcelable ArrayList; this
                    // relies on the presenter's result being an ArrayList at runtime.
                    StuCorrectActivity.startWithCauses(StuCorrectListActivity.this, errorQuestionId,(ArrayList)errorCauses);
                }
            }
        });
    }

    /**
     * A null result shows a failure toast and leaves errorCauses unset. Causes and records are
     * filled independently, so either can be empty without hiding the other.
     */
    @Override
    public void onRecordsLoaded(CorrectRecordResponse correctRecordResponse) {
        CorrectRecordResponse.ResultBean result = correctRecordResponse.getResult();
        if (result == null) {
            ToastHelper.showCommonToast(this, "获取订正记录失败");
        } else {
            errorCauses = result.getErrorCauseList();
            if (!CommonUtils.isEmpty(errorCauses)) {
                showErrorCauses(errorCauses);
            }
            if (!CommonUtils.isEmpty(result.getEqRevisedRecords())) {
                List<CorrectRecordItemModel> items = new ArrayList<CorrectRecordItemModel>();
                buildRecordItems(result, items);
                // addAll appends to what the adapter already holds, so each load adds records
                // instead of replacing them.
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns each server record into a list item. Missing text becomes an empty string and the
     * create time is copied as is, including -1.
     */
    private void buildRecordItems(CorrectRecordResponse.ResultBean result, List<CorrectRecordItemModel> items) {
        CorrectRecordItemModel  item = null;
        CorrectRecordResponse.ResultBean.EqRevisedRecordsBean eqRevisedRecord = null;
        int size = result.getEqRevisedRecords().size();
        for(int i = 0;i< size;i++){
            item = new CorrectRecordItemModel();
            eqRevisedRecord = result.getEqRevisedRecords().get(i);
            if (!TextUtils.isEmpty(eqRevisedRecord.getText_content())) {
                item.setContent(eqRevisedRecord.getText_content());
            } else {
                item.setContent("");
            }
            if (eqRevisedRecord.getCreate_time() != -1) {
                item.setDate(eqRevisedRecord.getCreate_time());
            } else {
                item.setDate(-1);
            }
            // The image field holds a JSON array of FileInfo. If parsing throws, the error is
            // logged and the item keeps an empty list. When the field is empty, no image list is
            // set at all.
            if (!TextUtils.isEmpty(eqRevisedRecord.getImg_content())) {
                List<FileInfo> fileInfos = new ArrayList<>();
                try{
                    fileInfos = new Gson().fromJson(eqRevisedRecord.getImg_content(),new TypeToken<List<FileInfo>>(){}.getType());
                }catch(Exception e){
                    MyLogUtil.e(e.getMessage());
                }
                item.setImgcontent(fileInfos);
            }
            items.add(item);
        }
    }

    /**
     * Every cause is drawn in the selected style, starting from index 0, and no click listener is
     * attached, so these chips only display what was recorded.
     */
    private void showErrorCauses(List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> causes) {
        causeLayout.removeAllViewsInLayout();

        for (int i = 0; i < causes.size(); i++) {
            TextView mTvCause = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.stu_error_cause_item_view, causeLayout, false);
            mTvCause.setText(causes.get(i).getValue());
            mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCause.setBackground(ContextCompat.getDrawable(this, R.drawable.stu_error_cause_selected_bg));

            causeLayout.addView(mTvCause);
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
