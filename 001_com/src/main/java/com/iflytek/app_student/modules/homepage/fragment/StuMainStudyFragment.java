/*
 * Shows a student's knowledge-mastery page for a chosen subject, press and book, with the book's
 * chapters listed below. loadDataAsync requests the student's book list. onStudentBookListLoaded
 * builds the subject spinner, restores the saved subject, picks a press and book, and calls
 * requestChapters, whose result fills the mastery figures and the chapter list. Changing the
 * subject from the spinner, or choosing a book through SelfStudyChoiceBookActivity (answered by a
 * BookChoiceEvent), updates the shared subjectIndex, pressIndex, bookIndex and code fields and
 * then requests chapters again. Opening a chapter builds a query string from those same fields and
 * opens an H5 page.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.data.ReportMarker;
import com.iflytek.app_student.modules.study_situation.event.BookChoiceEvent;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyChoiceBookActivity;
import com.iflytek.app_student.modules.study_situation.adapter.ChapterAdapter;
import com.iflytek.app_student.modules.study_situation.presenter.BookChapterPresenter;
import com.iflytek.app_student.modules.study_situation.presenter.StudentBookListPresenter;
import com.iflytek.app_student.modules.study_situation.view.BookChapterView;
import com.iflytek.app_student.modules.study_situation.view.StudentBookListView;
import com.iflytek.app_student.modules.study_situation.model.BookModel;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_base.views.spinnerView.StuSpinnerViewNew;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:学习情况主页面
 */
public class StuMainStudyFragment extends BaseMvpFragment implements BookChapterView, StudentBookListView {

    /**
     * The same key also appears as the literal "mSubjectIndex" in the chapter listener and in
     * onStudentBookListLoaded; all three must stay identical for the saved subject to be restored.
     */
    private static final String SUBJECT_INDEX_KEY = "mSubjectIndex";

    private TextView                  mineMasteryText; //我的掌握情况
    private TextView                  averageMasteryText; //平均掌握度
    private TextView                  selectedBookText;  //选择的书籍
    private ImageView                 levelIcon; //不同等级的图片展示
    private SmartRefreshLayout        refreshLayout;
    private LoadStateWidget           loadStateWidget;
    private StudentUserModel                userModel;

    private StuSpinnerViewNew subjectSpinner;//学科选择

    private String                    gradeCode; //年级编码
    private String                    subjectCode; //学科编码
    private String                    pressCode; //出版社编码
    private String                    bookCode;  //书籍编码
    private BookChapterPresenter      chapterPresenter; //章节的请求
    private ChapterAdapter            chapterAdapter; //章节的适配器
    private StudentBookListPresenter  bookListPresenter; //学生书籍列表的请求
    /**
     * Holds one entry per subject, in the same order as subjects. subjectIndex indexes both lists.
     */
    private List<StudentBookListResponse.ResultBean> bookResponses; //学生书籍的回调
    private List<StudentBookListResponse.ResultBean.PressListBean> pressList;//出版社列表

    /**
     * Rebuilt from bookResponses on every book-list load. addSubjectModel appends exactly one
     * entry per response, which keeps the two lists aligned.
     */
    private List<SubjectModel> subjects = new ArrayList<>();
    private List<List<BookModel>>     bookLists   = new ArrayList<>();

    /**
     * Current selection: subject position, press position within that subject, and book position
     * within that press. selectPressAndBook turns these into pressCode and bookCode.
     */
    private int                       subjectIndex    = 0;
    private int                       pressIndex      = 0;
    private int                       bookIndex       = 0;
    /**
     * Index of the chapter group that onBookChapterLoaded expands. It is reset to 0 whenever the
     * subject changes.
     */
    private int                       unitIndex       = 0; //默认展开的章节位置

    private boolean visible = false;   //用于判断是否是可见状态

    public static StuMainStudyFragment newInstance() {

        Bundle args = new Bundle();
        StuMainStudyFragment fragment = new StuMainStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_study;
    }

    @Override
    public void initData() {
        // The user model is read once here. buildMapModel later takes the school and class ids
        // from it.
        userModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();
        chapterPresenter = new BookChapterPresenter(this);
        bookListPresenter = new StudentBookListPresenter(this);
    }

    @Override
    public void initView() {

        levelIcon = $(R.id.iv_level);
        subjectSpinner = $(R.id.subject_spinner);
        selectedBookText = $(R.id.tv_selected_book);
        mineMasteryText = $(R.id.tv_mine_mastery);
        averageMasteryText = $(R.id.tv_average_mastery);
        refreshLayout = $(R.id.sl_refresh); //下拉刷新
        refreshLayout.setEnableRefresh(true);
        ListView chapterListView = $(R.id.lv_chapter);   //章节的列表
        loadStateWidget = $(R.id.lsw_loadState);
        // The embedded loading state stays visible until a result callback or requestChapters
        // calls hideState.
        loadStateWidget.setContextView(refreshLayout); //设置状态加载视图的上下文视图

        loadStateWidget.showEmbedLoading(); //显示空壳的加载
        chapterAdapter = new ChapterAdapter(mActivity);
        chapterListView.setAdapter(chapterAdapter);
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();

        // Starts the chain: book list, then subject/press/book selection, then the chapter
        // request.
        bookListPresenter.getStudentBookList(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        refreshLayout.setEnableLoadmore(false);
        // A pull-to-refresh only re-requests chapters for the current codes. It does not reload
        // the book list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestChapters();
            }
        });

        selectedBookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectPressAndBook runs first so that the selection flags match the current
                // indices before pressList is handed to the chooser. The cast assumes the press
                // list held here is an ArrayList.
                if (!CommonUtils.isEmpty(pressList)) {
                    selectPressAndBook(pressIndex, bookIndex);
                    SelfStudyChoiceBookActivity.start(mActivity, (ArrayList<StudentBookListResponse.ResultBean.PressListBean>) pressList);
                } else {
                    MyLogUtil.e("获取学科异常");
                }
            }
        });

        subjectSpinner.setOnItemSelectedListener(new StuSpinnerViewNew.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // A new subject resets the press, book and expanded chapter to the first entry,
                // and saves the position so that a later book-list load can restore it.
                unitIndex = 0;
                subjectIndex = position;
                SharedPreferencesHelper.putInt(mActivity, SUBJECT_INDEX_KEY, position);
                pressIndex = 0;
                bookIndex = 0;
                subjectCode = subjectSpinner.getItemCode(position);
                selectSubject();
            }
        });
        chapterAdapter.setChapterKnowledgeListener(new ChapterAdapter.ChapterKnowledgeListener() {
            @Override
            public void enterChapterKnowledge(String code, String chapterTitle) {

                //设置进入页面的参数，便于展示页面
                SharedPreferencesHelper.putInt(mActivity, "mSubjectIndex", subjectIndex);   //学科的位置
                MapModel build = buildMapModel(code, chapterTitle);
                String onlyUrl = H5RouterUrls.STU_HOST +"/views/knowledgemap/learning-situation.html#/?" + build.getParam();
                StudentJSWebActivity.start(mActivity,onlyUrl );
            }
        });

    }

    //选择学科之后进行的操作
    private void selectSubject() {

        // pressList is replaced only when the chosen subject has a non-empty press list. Otherwise
        // the previous subject's presses and codes stay in place and no chapter request is sent.
        if (!CommonUtils.isEmpty(bookResponses) && bookResponses.get(subjectIndex) != null) {

            if (bookResponses.get(subjectIndex)!=null && !CommonUtils.isEmpty(bookResponses.get(subjectIndex).getPressList())) {
                pressList = bookResponses.get(subjectIndex).getPressList();

                if (!CommonUtils.isEmpty(pressList)) {

                    selectPressAndBook(pressIndex, bookIndex);
                    requestChapters();
                }
            }
        }
    }

    private void requestChapters() {
        // A chapter request is sent only when subject, press and book codes are all non-empty.
        // Otherwise it is logged and the loading and refresh states are closed.
        if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(pressCode) && !TextUtils.isEmpty(bookCode)) {
            chapterPresenter.getBookChapter(UserManager.INSTANCE.getToken(), subjectCode, pressCode, bookCode);
        } else {
            MyLogUtil.d("参数错误");
            loadStateWidget.hideState();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onStudentBookListLoaded(StudentBookListResponse response) {

        // A null response closes the hosting activity after the toast, so the page never shows a
        // partial state.
        if (response == null) {
            showToast("获取学科书籍异常");
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        bookResponses = response.getResult();

        if (bookResponses != null) {
            // The subject index is restored from preferences with a default of 0. An index that is
            // no longer below the number of subjects falls back to the first subject.
            subjectIndex = SharedPreferencesHelper.getInt(mActivity,"mSubjectIndex",0);
            if (subjectIndex < 0 || subjectIndex >= bookResponses.size()) {
                subjectIndex = 0;
                pressIndex = 0;
                bookIndex = 0;
            }
            // Both lists are cleared before rebuilding, so repeated loads, including sticky
            // ReportMarker refreshes, do not append duplicate subjects.
            bookLists.clear();
            subjects.clear();
            if (!CommonUtils.isEmpty(bookResponses)) {
                for (StudentBookListResponse.ResultBean response1 : bookResponses) {
                    addSubjectModel(response1);
                }
                if (!CommonUtils.isEmpty(subjects)) {
                    // subjects has one entry per response, so the index that was just checked
                    // against bookResponses.size() is also valid here.
                    subjectCode = subjects.get(subjectIndex).getSubjectCode();
                    List<SubjectModel> subjectes = subjects; //科目选择
                    subjectSpinner.setDatas(subjectes);
                    subjectSpinner.setPosition(subjectIndex);
                    subjectSpinner.setHintText(subjectIndex);
                }
                if (!CommonUtils.isEmpty(bookResponses.get(subjectIndex).getPressList())) {
                    pressList = bookResponses.get(subjectIndex).getPressList();

                    // Exactly one press gets its selected flag set: the one at pressIndex. With
                    // three presses and pressIndex 0, the flags become true, false, false.
                    for (int i = 0; i < pressList.size(); i++) {
                        if (pressIndex == i) {
                            pressList.get(i).setPressSelected(true);
                        } else {
                            pressList.get(i).setPressSelected(false);
                        }
                    }
                    // pressCode is overwritten only when the chosen press has a non-empty code;
                    // otherwise the previous value is kept.
                    StudentBookListResponse.ResultBean.PressListBean pressListBean = pressList.get(pressIndex);
                    if (!TextUtils.isEmpty(pressListBean.getPressCode())) {
                        pressCode = pressListBean.getPressCode();
                    }

                    List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books = pressListBean.getBookList();
                    if (!CommonUtils.isEmpty(books)) {
                        for (int i = 0; i < books.size(); i++) {
                            if (bookIndex == i) {
                                books.get(i).setSelectedBook(true);
                            } else {
                                books.get(i).setSelectedBook(false);
                            }
                        }
                        // bookCode, like pressCode above, is replaced only by a non-empty code.
                        StudentBookListResponse.ResultBean.PressListBean.BookListBean ok = books.get(bookIndex);
                        if (!TextUtils.isEmpty(ok.getCodeX())) {
                            bookCode = ok.getCodeX();
                        }
                    }
                }
                // Runs even when the press list is empty. In that case requestChapters sees
                // missing codes and just closes the loading state.
                requestChapters();
            }
        }
    }

 private void addSubjectModel(StudentBookListResponse.ResultBean response1) {

        // Null or empty codes and names become "", so the spinner and subjectCode never get null
        // for any entry.
        SubjectModel subjectModel = new SubjectModel();

        if (!TextUtils.isEmpty(response1.getSubjectCode())) {
            subjectModel.setSubjectCode(response1.getSubjectCode());
        } else {
            subjectModel.setSubjectCode("");
        }
        if (!TextUtils.isEmpty(response1.getSubjectName())) {
            subjectModel.setSubjectName(response1.getSubjectName());
        } else {
            subjectModel.setSubjectName("");
        }
        subjects.add(subjectModel);
    }

    @Override
    public void onStudentBookListError(ApiException e) {

        // A failed book-list request closes the hosting activity after showing the server's
        // display message.
        loadStateWidget.hideState();
        showToast(e.getDisplayMessage());
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void showChapterLoading() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visible is true exactly when the fragment is not hidden.
        visible = !hidden;
    }

    @Override
    public void onBookChapterLoaded(BookChapterResponse response) {

        loadStateWidget.hideState();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        if (response == null) {
            ToastHelper.showToast(mActivity, "数据异常");
        } else {
            if (response.getResult() != null) {
                if (!TextUtils.isEmpty(response.getResult().getGradeCode())) {
                    gradeCode = response.getResult().getGradeCode();
                } else {
                    gradeCode = "";
                }
                // -1 means no mastery rate. Then "--" and the no-study icon are shown instead of a
                // number.
                double mastryRate = response.getResult().getAnchorMastryRate();
                if (mastryRate != -1) {
                    // Math.round returns a whole number, stored as a float, so the text always
                    // ends in ".0". For example, a rate of 0.736 gives 73.6, rounded to 74, shown
                    // as "74.0".
                    float t = Math.round(mastryRate * 100); //我的掌握度，转换为百分数展示
                    final Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/DINCondensedBold.woff.ttf");
                    mineMasteryText.setTypeface(typeface);
                    mineMasteryText.setText(String.valueOf(t));
                    // The class average is scaled the same way. For example, 0.8 gives "班级平均掌握度:
                    // 80.0%".
                    if (response.getResult().getClassAnchorMastryRate() != -1) {
                        float t1 = Math.round(response.getResult().getClassAnchorMastryRate() * 100);
                        averageMasteryText.setText("班级平均掌握度: " + t1 + "%");
                    } else {
                        averageMasteryText.setText("班级平均掌握度：--");
                    }
                    // Level bands: [0, 0.6) is not passed, [0.6, 0.75) is pass, [0.75, 0.85) is
                    // good, and every other value except -1, including 0.85 and above, shows
                    // excellent.
                    if (mastryRate >= 0.0 && mastryRate < 0.6) {
                        levelIcon.setImageResource(R.mipmap.stu_ic_study_no_pass);
                    } else if (mastryRate >= 0.6 && mastryRate < 0.75) {
                        levelIcon.setImageResource(R.mipmap.stu_ic_study_pass);
                    } else if (mastryRate >= 0.75 && mastryRate < 0.85) {
                        levelIcon.setImageResource(R.mipmap.stu_ic_study_good);
                    } else {
                        levelIcon.setImageResource(R.mipmap.stu_ic_study_excellent);
                    }
                } else {
                    mineMasteryText.setText("--");
                    levelIcon.setImageResource(R.mipmap.stu_ic_no_study);
                }

                //章节信息显示
                if (!CommonUtils.isEmpty(response.getResult().getUnitMastyDetails())) {
                    // Only the group at unitIndex is expanded and all others are collapsed. The
                    // flags are set on the response's own list before it goes to the adapter.
                    for (int i = 0; i < response.getResult().getUnitMastyDetails().size(); i++) {
                        if (i == unitIndex) {
                            response.getResult().getUnitMastyDetails().get(i).setExpand(true);
                        } else {
                            response.getResult().getUnitMastyDetails().get(i).setExpand(false);
                        }
                    }
                    chapterAdapter.setChapters(response.getResult().getUnitMastyDetails());
                }
            }
        }
    }

    @Override
    public void onBookChapterError(ApiException e) {
        // As with the book list, a chapter error closes the hosting activity, after the refresh
        // and loading states are closed.
        loadStateWidget.hideState();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        showToast(e.getDisplayMessage());
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Carries the parameters of the H5 learning-situation page. getParam turns each declared field
     * name into a query key.
     */
    static class MapModel {

        private String schoolId;
        private String gradeCode;
        private String clazzId;
        private String subjectCode;
        private String studentId;
        private String pressCode;
        private String bookCode;
        private String graphType;
        private String queryType;
        private String queryCode;
        private String chapterTitle;

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getPressCode() {
            return pressCode;
        }

        public void setPressCode(String pressCode) {
            this.pressCode = pressCode;
        }

        public String getBookCode() {
            return bookCode;
        }

        public void setBookCode(String bookCode) {
            this.bookCode = bookCode;
        }

        public String getGraphType() {
            return graphType;
        }

        public void setGraphType(String graphType) {
            this.graphType = graphType;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public String getQueryCode() {
            return queryCode;
        }

        public void setQueryCode(String queryCode) {
            this.queryCode = queryCode;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

        public String getParam() {
            StringBuilder sb = new StringBuilder();
            // Every declared field becomes a "name=value" pair, so adding a field to this class
            // adds a parameter to the URL.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    String fieldName = field.getName();
                    field.setAccessible(true);
                    // Null values become empty strings and others are percent-encoded. For
                    // example, a chapterTitle of "Unit 1" becomes chapterTitle=Unit%201.
                    sb.append(fieldName).append("=").append(field.get(this) == null ? "" : Uri.encode(String.valueOf(field.get(this)))).append("&");
                } catch (IllegalAccessException e) {
                    MyLogUtil.d(e.getMessage());
                }
            }
            // Drops the trailing "&" added after the last pair.
            return sb.substring(0, sb.lastIndexOf("&"));
        }
    }

    /**
     * Combines the ids of the current user with the codes from the latest selection and chapter
     * response. gradeCode is "" until a chapter response supplies one.
     */
    private MapModel buildMapModel(String queryCode, String mChapterTitle) {
        MapModel mapModel = new MapModel();
        mapModel.setSchoolId(userModel.getSchoolId());
        mapModel.setGradeCode(gradeCode);
        mapModel.setClazzId(userModel.getClazzId());
        mapModel.setSubjectCode(subjectCode);
        mapModel.setStudentId(UserManager.INSTANCE.getUserId());
        mapModel.setPressCode(pressCode);
        mapModel.setBookCode(bookCode);
        mapModel.setGraphType("student");
        mapModel.setQueryType("chapter");
        mapModel.setQueryCode(queryCode);
        mapModel.setChapterTitle(mChapterTitle);
        return mapModel;
    }

    //刷新情况相关的自习拉取
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshStudy(ReportMarker message) {
        // Because the subscription is sticky, a ReportMarker posted before this subscriber
        // registers is still delivered when it registers. The book list is then reloaded from
        // scratch.
        if (bookListPresenter != null) {
            bookListPresenter.getStudentBookList(UserManager.INSTANCE.getToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //选择书籍之后的回调
    public void sureBack(BookChoiceEvent event) {

        // The chosen indexes are saved in the fields, so the next chooser opening and spinner-free
        // reloads start from them. The event is ignored until a press list exists.
        if (!CommonUtils.isEmpty(pressList)) {
            int pressIndex = event.pressIndex;
            int bookIndex = event.bookIndex;
            this.pressIndex = pressIndex;
            this.bookIndex = bookIndex;

            selectPressAndBook(pressIndex,bookIndex);

            // autoRefresh shows the refresh indicator, which finishRefresh in the chapter
            // callbacks closes again.
            refreshLayout.autoRefresh();
            requestChapters();
        }
    }

    /**
     * Marks exactly one press and one of its books as selected and clears every other flag. If the
     * press index is out of range, nothing is selected and pressCode and bookCode keep their old
     * values; if only the book index is, bookCode is cleared.
     * Every press must have a non-null book list.
     */
    private void selectPressAndBook(int pressIndex, int bookIndex) {
        // Walks every press. The press at pressIndex gets its code copied and its book at
        // bookIndex selected; every other press, and every book under it, is cleared.
        int mPressIndex = 0;
        int bookListSize = 0;
        for (; mPressIndex < pressList.size(); mPressIndex++) {
            StudentBookListResponse.ResultBean.PressListBean pressListBean = pressList.get(mPressIndex);
            List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> beanList = pressListBean.getBookList();

            if (mPressIndex == pressIndex) {
                pressCode = pressListBean.getPressCode();
                // bookCode is cleared before the book loop, so a bookIndex past the end leaves it
                // "" and requestChapters then declines to send.
                bookCode = "";
                pressListBean.setPressSelected(true);

                bookListSize = 0;
                for (; bookListSize < beanList.size(); bookListSize++) {
                    StudentBookListResponse.ResultBean.PressListBean.BookListBean bookListBean = beanList.get(bookListSize);
                    if (bookListSize == bookIndex) {
                        bookCode = bookListBean.getCodeX();
                        bookListBean.setSelectedBook(true);
                    } else {
                        bookListBean.setSelectedBook(false);
                    }
                }
            } else {
                pressListBean.setPressSelected(false);
                bookListSize = 0;
                for (; bookListSize < beanList.size(); bookListSize++) {
                    beanList.get(bookListSize).setSelectedBook(false);
                }
            }
        }
    }
}
