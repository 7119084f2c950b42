/*
 * Shows the correction history of one wrong question. initView requests the records by question id
 * from CorrectRecordPresenter. showCorrectRecord stores the error-cause list, draws it as
 * read-only highlighted tags, and turns each revised record into a CorrectRecordItemModel for
 * CorrectRecordAdapter. The title-bar add button opens StuCorrectActivity with those causes
 * preselected and does nothing until a non-empty cause list has arrived.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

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
import com.iflytek.app_student.modules.wrong_book.adapter.CorrectRecordAdapter;
import com.iflytek.app_student.modules.wrong_book.view.CorrectRecordView;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.presenter.CorrectRecordPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StuCorrectListActivity extends BaseMvpActivity implements CorrectRecordView {

    private static final String EXTRA_ERROR_QUESTION_ID="errorQuestionId";

    private String errorQuestionId;
    private CorrectRecordAdapter recordAdapter;
    private IflytekTextView addButton;
    private CorrectRecordPresenter presenter;
    /**
     * Set by showCorrectRecord and read by the add button; null until the first response.
     */
    private List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> causeList;
    private FlowLayout causeLayout;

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
        ((TextView)$(R.id.ib_itv_title)).setText("订正");
        LinearLayout backContainer = $(R.id.ib_lly_right);
        // Inflated without a parent; it gets its layout params when added to the right-hand
        // container.
        addButton = (IflytekTextView)LayoutInflater.from(this).inflate(R.layout.common_iflytekbar_button, null);
        addButton.setIconNormal(ContextCompat.getDrawable(this, R.mipmap.stu_ic_stu_add_correct));
        backContainer.addView(addButton);

        EasyRecyclerView recyclerView = $(R.id.ev_correct_list);
        causeLayout = $(R.id.fl_error_cause);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every record a bottom gap only.
                outRect.set(0,0,0,getResources().getDimensionPixelSize(R.dimen.dimen_20));

            }
        });

        recordAdapter = new CorrectRecordAdapter(this);
        recyclerView.setAdapter(recordAdapter);

        if(presenter == null) {
            presenter = new CorrectRecordPresenter(this);
        }

        // Asynchronous; results arrive in showCorrectRecord or showCorrectRecordError.
        presenter.loadCorrectRecord(errorQuestionId);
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
                // Until causes are loaded, the button does nothing.
                if(!CommonUtils.isEmpty(causeList)) {
                    // The cast needs the runtime list to be an ArrayList, since the intent extra
                    // requires one; any other List type throws ClassCastException.
                    StuCorrectActivity.startWithCauses(StuCorrectListActivity.this, errorQuestionId, (ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean>) causeList);
                }
            }
        });
    }

    @Override
    public void showCorrectRecord(CorrectRecordResponse response) {
        CorrectRecordResponse.ResultBean result = response.getResult();
        if(result != null) {
            // Stored even when empty, which keeps the add button inactive.
            causeList = result.getErrorCauseList();
            if(!CommonUtils.isEmpty(causeList)) {
                showCauseTags(causeList);
            }
            // With no revised records the adapter is left as it was.
            if(!CommonUtils.isEmpty(result.getEqRevisedRecords())) {
                ArrayList<CorrectRecordItemModel> dataList = new ArrayList<CorrectRecordItemModel>();
                fillRecordItems(result, dataList);
                recordAdapter.setRecords(dataList);
                recordAdapter.notifyDataSetChanged();
            }
        } else {
            ToastHelper.showCommonToast(this, "获取订正记录失败");
        }

    }

    /**
     * Builds one item per revised record, in server order, and appends it to dataList.
     */
    private void fillRecordItems(CorrectRecordResponse.ResultBean result, List<CorrectRecordItemModel> dataList) {
        int total = result.getEqRevisedRecords().size();
        for (int i = 0; i < total; i++) {
            CorrectRecordItemModel correctRecordItemModel = new CorrectRecordItemModel();
            CorrectRecordResponse.ResultBean.EqRevisedRecordsBean revisedRecordsBean = result.getEqRevisedRecords().get(i);
            // Missing text becomes "" so the item never holds null content.
            if(!TextUtils.isEmpty(revisedRecordsBean.getText_content())) {
                correctRecordItemModel.setContent(revisedRecordsBean.getText_content());
            } else {
                correctRecordItemModel.setContent("");
            }
            // -1 is passed through unchanged as the no-date value.
            if(revisedRecordsBean.getCreate_time() != -1) {
                correctRecordItemModel.setDate(revisedRecordsBean.getCreate_time());
            } else {
                correctRecordItemModel.setDate((long) -1);
            }

            // Images are a JSON array of FileInfo, the same type StuCorrectActivity.submit
            // serializes; if the string is empty, no image list is set.
            if(!TextUtils.isEmpty(revisedRecordsBean.getImg_content())) {
                List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
                try {
                    // If parsing fails, the exception is logged and the item keeps the empty list.
                    fileInfoList = new Gson().fromJson(revisedRecordsBean.getImg_content(), new TypeToken<List<FileInfo>>(){}.getType());
                } catch (Exception e) {
                    MyLogUtil.e(e.getMessage());
                }

                correctRecordItemModel.setImgcontent(fileInfoList);
            }
            dataList.add(correctRecordItemModel);
        }
    }

    private void showCauseTags(List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> errorCauseList) {
        // Removes old tags so a repeated response does not duplicate them.
        causeLayout.removeAllViewsInLayout();
        for(int i = 0; i < errorCauseList.size(); i++) {
            TextView tvCause = (TextView)LayoutInflater.from(this).inflate(R.layout.stu_error_cause_item_view, causeLayout, false);
            tvCause.setText(errorCauseList.get(i).getValue());
            // Every cause is drawn in the selected style with no click listener, since these tags
            // only display the causes.
            tvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            tvCause.setBackground(ContextCompat.getDrawable(StuCorrectListActivity.this, R.drawable.stu_error_cause_selected_bg));
            causeLayout.addView(tvCause);
        }
    }

    @Override
    public void showCorrectRecordError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
