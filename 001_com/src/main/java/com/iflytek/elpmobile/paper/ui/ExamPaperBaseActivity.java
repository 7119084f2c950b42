/*
 * Base screen for viewing an exam paper one subject at a time. onCreate binds the header, subject
 * menu, tab strip and a configured web view. It then reads the exam from the Intent, builds the
 * subject list without the "00" entry, resolves the selected index, and calls the subclass's
 * loadData. A lazily built popup lists the subjects. Picking a different one updates the index and
 * label and calls loadData again. Subclasses read examInfo, subjects and selectedSubjectIndex to
 * choose what to show.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.TabScrollView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.ExamnationMenuListAdapter;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExamPaperBaseActivity extends BaseActivity implements View.OnClickListener {

    /**头部  */
    private RelativeLayout headLeftView;
    private LinearLayout subjectMenuLayout;

    /**标题  */
    protected TextView subjectTitleView;
    private TextView nowSubjectView;

    /**内容  */
    protected TabScrollView tabScrollView;
    protected WebViewEx webView;

    protected LinearLayout noDataLayout;
    protected TextView noDataText;
    protected ImageView noDataImage;

    private PopupWindow subjectMenu;

    /**
     * Index into subjects. It is 0 when no id was passed or the id matches no subject.
     */
    protected int selectedSubjectIndex;// 选中科目index

    protected WholeExamInfo examInfo;
    /**
     * Copy of the exam's subject scores without the "00" entry. It is null when the Intent carried
     * no examInfo.
     */
    protected List<SingleSubjectExamInfo> subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_exam_paper);

        // initViews must come first because initData writes to nowSubjectView.
        initViews();
        initData();
    }

    /**
     * An override has to call this, since the fields it assigns are used by initData and onClick.
     */
    protected void initViews() {
        headLeftView = (RelativeLayout) findViewById(R.id.head_left_view);
        subjectTitleView = (TextView) findViewById(R.id.subj_title);
        nowSubjectView = (TextView) findViewById(R.id.tv_now_subject);
        subjectMenuLayout = (LinearLayout) findViewById(R.id.subject_menu_layout);
        tabScrollView = (TabScrollView) findViewById(R.id.tab_scrollview);

        /** 考试卷正文 */
        webView = (WebViewEx) findViewById(R.id.webViewEx);
        WebSettings settings = webView.getSettings();
        // No overview mode and no wide viewport. Pinch zoom is enabled, but the on-screen zoom
        // controls are hidden and long press is turned off.
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setZoomControlGone();
        webView.setLongClickable(false);

        noDataLayout = (LinearLayout)findViewById(R.id.exam_paper_no_data);
        noDataText = (TextView)findViewById(R.id.exam_paper_no_data_text);
        noDataImage = (ImageView)findViewById(R.id.exam_paper_no_data_img);

        headLeftView.setOnClickListener(this);
        subjectMenuLayout.setOnClickListener(this);
    }

    private void initData() {
        examInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        subjects = loadSubjects();
        if (getIntent().hasExtra("selectedSubjectId")) {
            // The extra is matched against subject codes, not names.
            selectedSubjectIndex = findSubjectIndex(getIntent().getStringExtra("selectedSubjectId"));
        } else {
            selectedSubjectIndex = 0;
        }
        // The label is set only when there is a subject, but loadData is called either way.
        if(subjects != null && subjects.size() != 0){
            nowSubjectView.setText(subjects.get(selectedSubjectIndex).getSubjectName());
        }
        loadData();
    }

    //  加载科目
    private ArrayList<SingleSubjectExamInfo> loadSubjects() {
        // Removes only the first subject coded "00", because the loop breaks there. Without exam
        // info it returns null instead of an empty list.
        if (examInfo != null) {
            ArrayList<SingleSubjectExamInfo> subjects = new ArrayList<SingleSubjectExamInfo>();
            subjects.addAll(examInfo.getSubjectScores());
            for (Iterator<SingleSubjectExamInfo> iterator = subjects.iterator(); iterator.hasNext();) {
                SingleSubjectExamInfo subje = iterator.next();
                if(subje.getSubjectCode().equals("00")){
                    iterator.remove();
                    break;
                }
            }
            return subjects;
        }

        return null;
    }

    /**
     * Linear search by code that returns 0 when nothing matches. It expects subjects to be
     * non-null.
     */
    private int findSubjectIndex(String subjectCode) {
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).getSubjectCode().equals(subjectCode))
                return i;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == headLeftView) {
            onBackPressed();
        } else if (v == subjectMenuLayout) {
            // The popup is built on the first tap and then reused. A tap while it is showing does
            // nothing.
            if (subjectMenu == null) {
                showSubjectMenu();
            }
            if (!subjectMenu.isShowing()) {
                // Drops the popup below the menu layout, shifted 45dp to the left.
                subjectMenu.showAsDropDown(subjectMenuLayout, -DensityUtils.dp2px(this, 45.0f), 0);
            }
        }
    }

    protected void showSubjectMenu() {
        View vw = LayoutInflater.from(this).inflate(R.layout.paper_pop_subject_menu, null, false);
        // Focusable popup that sizes itself to its list.
        subjectMenu = new PopupWindow(vw, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        ListView listView = (ListView)vw.findViewById(R.id.subject_list);
        if(subjects!= null){
            listView.setAdapter(new ExamnationMenuListAdapter(this, subjects));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the subject that is already selected only closes the menu, with no
                    // reload.
                    if (position != selectedSubjectIndex) {
                        selectedSubjectIndex = position;
                        nowSubjectView.setText(subjects.get(selectedSubjectIndex).getSubjectName());
                        loadData();
                    }
                    subjectMenu.dismiss();
                }
            });
        }

        subjectMenu.setOutsideTouchable(true);
    }

    /**
     * Called at the end of initData and after each change of subject. selectedSubjectIndex already
     * holds the new choice.
     */
    protected abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view after the superclass teardown.
        webView.destroy();
    }
}
