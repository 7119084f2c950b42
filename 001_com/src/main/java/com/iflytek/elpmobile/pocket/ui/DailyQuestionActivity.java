/*
 * Lists daily-question and exam papers for a grade. The grade list is requested first, and each
 * grade chosen leads to a papers request for that grade's code. The reply is flattened into one
 * list for a pinned-section list view: each section is a header row with itemType 0, followed by
 * that section's papers, the last of which is flagged. gradeChanged records whether a grade has
 * been chosen yet, so a retry repeats the grade request before that and the papers request
 * afterwards.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.DailyQuestionAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyGroupQuestion;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class DailyQuestionActivity extends BaseGradeSelectActivity{

    private PinnedSectionListView listView;
    private boolean gradeChanged =false;

    public static final void start(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DailyQuestionActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // createPageLoadingView runs after setContentView because it looks up the title and list
        // views in this layout.
        setContentView(R.layout.activity_pocket_daily_question);
        createPageLoadingView();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    protected void createPageLoadingView(){
        super.createPageLoadingView();
        TextView titleBar = (TextView) findViewById(R.id.txt_head_title);
        titleBar.setText(R.string.str_p_daily_question);
        listView = (PinnedSectionListView) findViewById(R.id.psl);
        listView.setShadowVisible(false);
        // gradeAdapter is inherited from the base class; here it becomes the daily-question
        // adapter that the header and paper rows below are written into.
        gradeAdapter = new DailyQuestionAdapter(this);
        listView.setAdapter(gradeAdapter);
        showPageLoading();
        // The loading view stays up until a request answers. Grades are requested first, and
        // papers only after a grade is chosen.
        requestGrades();
    }


    @Override
    protected void onGradeSelected(int position) {
        // Once set, later retries reload papers instead of grades. The old papers are cleared at
        // once so they are not shown under the new grade.
        gradeChanged = true;
        gradeAdapter.clear();
        gradeAdapter.notifyDataSetChanged();
        initSpinner();
    }


    private void initSpinner(){
        showPageLoading();
        // Papers are requested for the currently selected grade's code.
        CourseApi.getHomePapers(this,getSelectedGradeCode(), new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String s) {
                stopPageLoading();
                try{
                    DailyGroupQuestion question = new Gson().fromJson(s,DailyGroupQuestion.class);
                    List<DailyQuestion> list = new ArrayList<DailyQuestion>();
                    // Each section starts with a header row (itemType 0) that carries only
                    // resource ids for its title, description and icon. Group id 1 heads the
                    // default papers, and group id 0 heads the everyday papers below.
                    DailyQuestion groupItem = new DailyQuestion();
                    groupItem.itemType = 0;
                    groupItem.setGroupId(1);
                    groupItem.setGroupTitleResId(R.string.str_p_daily_question);
                    groupItem.setGroupDesResId(R.string.str_p_daily_question_des );
                    groupItem.setGroupIndicationResId(R.drawable.p_subject_icon);
                    list.add(groupItem);
                    appendPapers(list,question.getDefaultPaper());

                    groupItem = new DailyQuestion();
                    groupItem.itemType = 0;
                    groupItem.setGroupId(0);
                    groupItem.setGroupTitleResId(R.string.str_p_elite_examination_paper);
                    groupItem.setGroupDesResId(R.string.str_p_elite_examination_paper_des);
                    groupItem.setGroupIndicationResId(R.drawable.p_test_paper_icon);
                    list.add(groupItem);
                    appendPapers(list,question.getEverydayPaper());

                    // The whole list is replaced in one step, so header rows and papers appear
                    // together.
                    gradeAdapter.setList(list);
                    gradeAdapter.notifyDataSetChanged();
                }catch (JsonSyntaxException e){
                    ThrowableExtension.printStackTrace(e);
                    CommonUtils.showParseErrorToast(DailyQuestionActivity.this);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest baseRequest, int i, String s) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    /**
     * A null bean or an empty paper list adds nothing, leaving the section header alone. Otherwise
     * the last paper is flagged as the end of its section before all papers are appended. For
     * example, with three papers only the third gets lastInSection set to true.
     */
    private void appendPapers(List<DailyQuestion> list,DailyGroupQuestion.EverydayPaperBean bean){
        if(bean != null){
            List<DailyQuestion> papers = bean.getPapers();
            if(!ListUtils.isEmpty(papers)){
                DailyQuestion lastOne = papers.get(papers.size() - 1);
                lastOne.setLastInSection(true);
                list.addAll(papers);
            }
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onTryRefreshAgain() {
        // Picks which request to retry: the grade list before any grade has been chosen, and
        // afterwards the papers for the selected grade.
        if(gradeChanged){
            initSpinner();
        }else{
            requestGrades();
        }
    }
}
