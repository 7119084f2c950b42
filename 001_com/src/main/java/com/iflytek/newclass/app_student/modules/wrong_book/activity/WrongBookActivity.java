/*
 * Shows the student's wrong-question subjects in a three-column grid and opens a web page for the
 * tapped subject. initView builds the grid and adapter, sizes the header image from the screen
 * width and asks the presenter to load subjects with the current user token. The presenter answers
 * through showSubjects or showError. initEvent wires the back button and the adapter's click
 * callback, which logs an event, stores the subject code in HomeworkSession and starts
 * StudentJSWebActivity.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.modules.wrong_book.adapter.WrongBookSubjectAdapter;
import com.iflytek.newclass.app_student.modules.wrong_book.view.WrongBookView;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.newclass.app_student.modules.wrong_book.presenter.WrongBookPresenter;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

public class WrongBookActivity extends BaseMvpActivity implements WrongBookView {

    private WrongBookPresenter presenter;

    private WrongBookSubjectAdapter subjectAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context,WrongBookActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_wrong_book;
    }

    @Override
    public void initData() {
        // The presenter is created only once, so calling initData again keeps the same one.
        // initView needs it already set because it calls loadSubjects on it.
        if (presenter == null) {
            presenter = new WrongBookPresenter(this);
        }
    }

    @Override
    public void initView() {
        TextView vTvTitle = (TextView) $(R.id.tv_title);
        vTvTitle.setText(R.string.stu_wrong_book_title);

        EasyRecyclerView vRvWrongBookSubject = (EasyRecyclerView) $(R.id.rv_wrong_book_subject);
        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager =  new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        vRvWrongBookSubject.setLayoutManager(gridLayoutManager);
        subjectAdapter  = new WrongBookSubjectAdapter(this);
        vRvWrongBookSubject.setAdapter(subjectAdapter);

        View vImgTitle = $(R.id.iv_wrong_title_bg);
        int wrongBookScreenWidth = TDevice.getScreenWidth();
        // The header height is 0.2667 of the screen width and its bottom margin is minus 0.072 of
        // it, which pulls the next view up over the image. On a 1080 px wide screen that gives 288
        // px high and -77 px (77.76 truncated before negation).
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , (int) (wrongBookScreenWidth * 0.26666666666666666));
        lp.setMargins(0, 0, 0, -(int) (wrongBookScreenWidth * 0.072));
        vImgTitle.setLayoutParams(lp);

        // The result comes back through showSubjects or showError.
        presenter.loadSubjects(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrongBookActivity.this.finish();
            }
        });

        // Needs subjectAdapter from initView. The adapter hands its listener to each holder when
        // the holder is created, so any holder made before this call keeps the earlier listener.
        subjectAdapter.setClickListener(new WrongBookSubjectAdapter.ClickListener() {
            @Override
            public void onSubjectClick(String subjectCode) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("2004")
                        .setEventId("20041001")
                        .addInfo("subject_id", subjectCode)
                        .build());
                // The code is stored in the static HomeworkSession field before the page opens.
                // For code S the URL is WEB_BASE_URL +
                // "/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode=S".
                HomeworkSession.subjectCode = subjectCode;
                String url = AppRouter.WEB_BASE_URL +  "/views/wrongtopicbook/"
                        + "wrong-topic-main.html#/?subjectCode="
                        + subjectCode;
                StudentJSWebActivity.start(WrongBookActivity.this,url);
            }
        });
    }

    @Override
    public void showSubjects(List<WrongBookSubjectModel> list) {
        // A list that CommonUtils.isEmpty rejects leaves the grid unchanged. Otherwise items are
        // appended, so a second load adds rows rather than replacing them.
        if (!CommonUtils.isEmpty(list)) {
            subjectAdapter.addAll(list);
        }
    }

    @Override
    public void showError(ApiException e) {
        ToastHelper.showToast(this,e.getDisplayMessage());
    }
}
