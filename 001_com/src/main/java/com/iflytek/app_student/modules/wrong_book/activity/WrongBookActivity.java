/*
 * Shows the student's wrong-answer book as a three-column grid of subjects and opens a web page
 * for the subject tapped. initData builds the presenter, initView builds the grid adapter and asks
 * the presenter for subjects with the user token, and the answer returns through showSubjects or
 * showSubjectsError. initEvent wires the back button and the subject tap, which logs an event,
 * stores the code in StuConstant.subject_code and starts StudentJSWebActivity. initView needs the
 * presenter from initData and initEvent needs the adapter from initView, so they must run in that
 * order.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.adapter.WrongBookSubjectAdapter;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.app_student.modules.wrong_book.presenter.WrongBookSubjectPresenter;
import com.iflytek.app_student.modules.wrong_book.view.WrongBookSubjectView;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.List;

public class WrongBookActivity extends BaseMvpActivity implements WrongBookSubjectView{

    private WrongBookSubjectPresenter presenter;
    private WrongBookSubjectAdapter subjectAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, WrongBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_wrong_book;
    }

    @Override
    public void initData() {
        if(presenter == null){
            presenter = new WrongBookSubjectPresenter(this);
        }

    }

    @Override
    public void initView() {
        TextView title = (TextView) $(R.id.tv_title);
        title.setText(R.string.stu_wrong_book_title);

        EasyRecyclerView mRvSubject = (EasyRecyclerView) $(R.id.rv_wrong_book_subject);
        mRvSubject.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        subjectAdapter = new WrongBookSubjectAdapter(this);
        mRvSubject.setAdapter(subjectAdapter);

        View imageView = $(R.id.iv_wrong_title_bg);
        int width = TDevice.getScreenWidth();
        // The header height is about 26.7% of the screen width, and the negative bottom margin
        // lets the views after it overlap it; on a 1000 px screen that is about 266 px tall with
        // about 72 px of overlap, since the int casts truncate.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width*0.26666666666666666));
        params.setMargins(0,0,0,-(int)(width*0.072));
        imageView.setLayoutParams(params);

        presenter.loadWrongBookSubjects(UserManager.INSTANCE.getToken());

    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        subjectAdapter.setSubjectClickListener(new WrongBookSubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onSubjectClick(String subject) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("2004")
                        .setEventId("20041001")
                        .addInfo("subject_id", subject)
                        .build());

                // This is shared static state: it holds the last tapped code until another tap
                // overwrites it.
                StuConstant.subject_code = subject;
                // The code goes into the hash route's query, so a subject "02" opens STU_HOST
                // followed by "/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode=02".
                StudentJSWebActivity.start(WrongBookActivity.this, H5RouterUrls.STU_HOST + "/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode=" + subject);
            }
        });
    }

    @Override
    public void showSubjects(List<WrongBookSubjectModel> subjectModels) {
        // A null or empty list adds nothing; otherwise the models are appended to whatever the
        // adapter already holds.
        if(!CommonUtils.isEmpty(subjectModels)){
            subjectAdapter.addAll(subjectModels);
        }
    }

    @Override
    public void showSubjectsError(ApiException e) {
        // Only a toast with the display message appears; the grid keeps its current items.
        ToastHelper.showToast(this, e.getDisplayMessage());
    }
}
