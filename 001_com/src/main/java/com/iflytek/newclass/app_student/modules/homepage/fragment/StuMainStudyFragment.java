/*
 * Shows the student's chapter-level mastery for one chosen subject, press and textbook, and lets
 * the student switch subject, pick another book or open a chapter's knowledge page. Loading runs
 * in two steps: loadDataAsync asks StudentBookListPresenter for the book list, and
 * onBookListLoaded turns it into spinner items and the current press and book codes.
 * requestStudySituation then asks BookChapterPresenter for chapter data, which onChapterLoaded
 * renders. subjectIndex, pressIndex and bookIndex, together with subjectCode, pressCode and
 * bookCode, form the selection state that the spinner listener, the BookSelectEvent handler and
 * selectPressAndBook all update. A failure in either request closes the host activity.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.event.SelfStudyReportEvent;
import com.iflytek.newclass.app_student.modules.study_situation.event.BookSelectEvent;
import com.iflytek.newclass.app_student.modules.study_situation.activity.SelfStudyChoiceBookActivity;
import com.iflytek.newclass.app_student.modules.study_situation.adapter.ChapterAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.iview.IBookChapterView;
import com.iflytek.newclass.app_student.modules.study_situation.iview.IStudentBookListView;
import com.iflytek.app_student.modules.study_situation.model.BookModel;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.newclass.app_student.modules.study_situation.presenter.BookChapterPresenter;
import com.iflytek.newclass.app_student.modules.study_situation.presenter.StudentBookListPresenter;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.app_student.widget.StuSpinnerViewNew;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面——学习Tab 
*/
public class StuMainStudyFragment extends BaseMvpFragment implements IBookChapterView, IStudentBookListView {
    /**
     * Preference key under which the chosen subject position is saved, so a later book-list load
     * restores the same subject.
     */
    private final static String SUBJECT_INDEX_KEY = "mSubjectIndex";
    private StuSpinnerViewNew subjectSpinner;
    private ImageView ivLevel;
    private TextView tvSelectedBook, tvMineMastery, tvAverageMastery;
    /**
     * Codes of the current selection. requestStudySituation sends nothing while subjectCode,
     * pressCode or bookCode is empty, and gradeCode comes from the chapter response and is used
     * only for the knowledge page link.
     */
    private String gradeCode, subjectCode, pressCode, bookCode;
    private BookChapterPresenter studySituationPresenter;//获取章节学情
    private ChapterAdapter chapterAdapter;
    private SmartRefreshLayout slRefresh;
    private StudentBookListPresenter studyPresenter;
    /**
     * Rebuilt on each book-list load with one entry per ResultBean, so its positions line up with
     * bookListResults and with the spinner items.
     */
    private List<SubjectModel> subjectModels = new ArrayList<>();//学科数据集合
    private List<List<BookModel>> bookModelGroups = new ArrayList<>();//教材数据集合
    /**
     * These three are positions into bookListResults, into the chosen subject's press list, and
     * into that press's book list.
     */
    private int subjectIndex = 0;//学科的下标
    private int pressIndex = 0;//出版社下标
    private int bookIndex = 0;//书的下标
    /**
     * Position of the unit shown expanded when chapter data arrives. It is reset to 0 whenever the
     * subject changes.
     */
    private int unitExpandIndex = 0;//单元展开下标
    /**
     * Raw book-list result with one ResultBean per subject. pressList is the press list of the
     * subject at subjectIndex and is passed unchanged to the book-choice screen.
     */
    private List<StudentBookListResponse.ResultBean> bookListResults;
    private List<StudentBookListResponse.ResultBean.PressListBean> pressList;
    private LoadStateWidget loadStateWidget;
    private boolean isVisibleToUser = false;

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
        // Both presenters report back to this fragment through the IBookChapterView and
        // IStudentBookListView callbacks below.
        studySituationPresenter = new BookChapterPresenter(this);
        studyPresenter = new StudentBookListPresenter(this);
    }

    @Override
    public void initView() {
        ivLevel = $(R.id.iv_level);/*等级图片 */
        subjectSpinner = $(R.id.subject_spinner);/*学科下拉view */
        tvSelectedBook = $(R.id.tv_selected_book);/*选择书 */
        tvMineMastery = $(R.id.tv_mine_mastery);
        tvAverageMastery = $(R.id.tv_average_mastery);

        slRefresh = $(R.id.sl_refresh);
        slRefresh.setEnableRefresh(true);

        ListView lvChapter = $(R.id.lv_chapter);
        loadStateWidget = $(R.id.lsw_loadState);
        loadStateWidget.setContextView(slRefresh);
        // The loading overlay covers the refresh layout until a chapter response arrives or
        // requestStudySituation gives up on empty codes.
        loadStateWidget.showEmbedLoading();

        chapterAdapter = new ChapterAdapter(mActivity);
        lvChapter.setAdapter(chapterAdapter);
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();

        // Only the book list is requested here. The chapter request follows from onBookListLoaded
        // once the codes are known.
        studyPresenter.getStudentBookList(UserManager.INSTANCE.getToken());

    }

    @Override
    public void initEvent() {
        // 头部返回
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });


        slRefresh.setEnableLoadmore(false);
        // Pulling down re-requests chapter data for the current codes only; the book list itself
        // is not reloaded.
        slRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestStudySituation();

            }

        });

        //选择教材 点击跳转
        tvSelectedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmpty(pressList)) {
                    // The press and book at the current indexes are re-flagged first, so the
                    // choice screen opens with the present selection checked. The pick comes back
                    // as a BookSelectEvent handled in sureBack.
                    selectPressAndBook(pressIndex, bookIndex);
                    SelfStudyChoiceBookActivity.start(mActivity, (ArrayList<StudentBookListResponse.ResultBean.PressListBean>) pressList);
                } else {
                    MyLogUtil.e("获取学科异常");
                }
            }
        });
        //切换学科
        subjectSpinner.setOnItemSelectedListener(new StuSpinnerViewNew.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A new subject starts at its first press, its first book and its first expanded
                // unit. The position is saved before refreshPressList rebuilds the codes.
                unitExpandIndex = 0;
                subjectIndex = position;
                SharedPreferencesHelper.putInt(mActivity,SUBJECT_INDEX_KEY,subjectIndex);
                pressIndex = 0;
                bookIndex = 0;
                subjectCode = subjectSpinner.getItemCode(position);
                refreshPressList();//刷新UI
            }
        });

        // 进入章节知识点页面
        chapterAdapter.setListener(new ChapterAdapter.EnterChapterKnowledgeListener() {

            @Override
            public void enterChapterKnowledge(String queryCode, String chapterTitle) {
                // Saving the subject position here means the next book-list load restores this
                // subject.
                SharedPreferencesHelper.putInt(mActivity,SUBJECT_INDEX_KEY,subjectIndex);
                MapModel model = buildSituationParams(queryCode, chapterTitle);
                // The URL is the H5 base, a fixed page path, and the query string from
                // MapModel.getParam. That string carries the current codes plus the tapped
                // chapter's queryCode and title.
                StudentJSWebActivity.start(mActivity, AppRouter.H5_BASE_URL + "/views/knowledgemap/learning-situation.html#/?" + model.getParam());
            }
        });

    }

    /**
     * 刷新学科
     */
    private void refreshPressList() {
        // Does nothing before a book list has loaded. When the subject at subjectIndex has no
        // presses, no chapter request is made.
        if (CommonUtils.isEmpty(bookListResults))return;
        //刷新出版社
        if (bookListResults.get(subjectIndex) != null && !CommonUtils.isEmpty(bookListResults.get(subjectIndex).getPressList())) {
            pressList = bookListResults.get(subjectIndex).getPressList();
            if (!CommonUtils.isEmpty(pressList)) {
                //刷新书
                selectPressAndBook(pressIndex, bookIndex);//刷新UI
                requestStudySituation();//刷新Data
            }
        }
    }

    /**
     * 请求章节学情数据
     */
    private void requestStudySituation() {
        // No chapter request is sent while any of the three codes is empty; the loading and
        // refresh states are then closed.
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(pressCode) || TextUtils.isEmpty(bookCode)) {
            MyLogUtil.d("参数错误");
            loadStateWidget.hideState();
            if (slRefresh != null) {
                slRefresh.finishRefresh();
            }
            return;
        }
        // The answer arrives in onChapterLoaded or onChapterError.
        studySituationPresenter.getBookChapter(UserManager.INSTANCE.getToken(), subjectCode, pressCode, bookCode);
    }

    /**
     * Required by the view interface; nothing is done at the start or end of a request.
     */
    @Override
    public void onStudyDataStart() {


    }

    @Override
    public void onBookListLoaded(StudentBookListResponse data) {
        // A null response is treated as fatal: the student sees a toast and the host activity
        // closes.
        if (data == null) {
            showToast("获取学科书籍异常");
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        bookListResults = data.getResult();

        if (bookListResults != null) {
            // The saved subject position is reused. pressIndex and bookIndex keep their current
            // values unless the position is out of range, so a reload triggered by refreshStudy
            // keeps the press and book last chosen.
            subjectIndex = SharedPreferencesHelper.getInt(mActivity,SUBJECT_INDEX_KEY,0);
            // An index no longer below the number of subjects falls back to the first subject.
            if (subjectIndex < 0 || subjectIndex >= bookListResults.size()) {
                subjectIndex = 0;
                pressIndex = 0;
                bookIndex = 0;
            }
            bookModelGroups.clear();
            subjectModels.clear();


            if (!CommonUtils.isEmpty(bookListResults)) {
                //下拉列表学科选择
                for (StudentBookListResponse.ResultBean result : bookListResults) {
                    // Each result becomes one spinner entry, so spinner position i matches
                    // bookListResults position i.
                    addSubjectFrom(result);
                }
                if (!CommonUtils.isEmpty(subjectModels)) {
                    subjectCode = subjectModels.get(subjectIndex).getSubjectCode();
                    List<SubjectModel> subjectModelList = subjectModels;
                    subjectSpinner.setItems(subjectModelList);
                    subjectSpinner.setSelectedPosition(subjectIndex);
                    subjectSpinner.selectItem(subjectIndex);
                }
                //处理出版社数据
                if (!CommonUtils.isEmpty(bookListResults.get(subjectIndex).getPressList())) {
                    pressList = bookListResults.get(subjectIndex).getPressList();
                    for (int i = 0; i < pressList.size(); i++) {
                        // Flags only the press at pressIndex as selected, the same marking
                        // selectPressAndBook applies.
                        if (pressIndex == i) {
                            pressList.get(i).setPressSelected(true);
                        } else {
                            pressList.get(i).setPressSelected(false);
                        }

                    }

                    StudentBookListResponse.ResultBean.PressListBean pressListBean = pressList.get(pressIndex);
                    // An empty press code leaves the previous pressCode in place rather than
                    // clearing it; the same holds for bookCode below.
                    if (!TextUtils.isEmpty(pressListBean.getPressCode())) {
                        pressCode = pressListBean.getPressCode();
                    }
                    List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> bookList = pressListBean.getBookList();
                    if (!CommonUtils.isEmpty(bookList)) {
                        for (int j = 0; j < bookList.size(); j++) {
                            if (bookIndex == j) {
                                bookList.get(j).setSelectedBook(true);
                            } else {
                                bookList.get(j).setSelectedBook(false);
                            }
                        }
                        StudentBookListResponse.ResultBean.PressListBean.BookListBean bookListBean = bookList.get(bookIndex);
                        if (!TextUtils.isEmpty(bookListBean.getCodeX())) {
                            bookCode = bookListBean.getCodeX();
                        }
                    }
                }

                // requestStudySituation checks the three codes itself, so this call is made
                // whether or not a press and a book were found.
                requestStudySituation();
            }

        }
    }

    /**
     * 添加学科
     */
    private void addSubjectFrom(StudentBookListResponse.ResultBean result) {
        // Null or empty subject codes and names are stored as empty strings, so the spinner never
        // receives a null label.
        SubjectModel subjectModel = new SubjectModel();
        if (!TextUtils.isEmpty(result.getSubjectCode())) {
            subjectModel.setSubjectCode(result.getSubjectCode());
        } else {
            subjectModel.setSubjectCode("");
        }
        if (!TextUtils.isEmpty(result.getSubjectName())) {
            subjectModel.setSubjectName(result.getSubjectName());
        } else {
            subjectModel.setSubjectName("");
        }
        subjectModels.add(subjectModel);
    }

    @Override
    public void onBookListError(ApiException e) {
        // A book-list failure also closes the host activity, after showing the error's display
        // message.
        loadStateWidget.hideState();
        showToast(e.getDisplayMessage());
        if (mActivity != null) {
            mActivity.finish();
        }

    }

    @Override
    public void onStudyDataEnd() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isVisibleToUser = !hidden;

    }

    @Override
    public void onChapterLoaded(BookChapterResponse data) {
        // The overlay and pull-to-refresh are closed first, so they end even when the data is null
        // or has no result.
        loadStateWidget.hideState();
        if (slRefresh != null) {
            slRefresh.finishRefresh();
        }
        if (data == null) {
            ToastHelper.showToast(mActivity, "数据异常");
        } else {

            if (data.getResult() != null) {
                if (!TextUtils.isEmpty(data.getResult().getGradeCode())) {
                    // gradeCode is kept for buildSituationParams; an empty value is stored as an
                    // empty string.
                    gradeCode = data.getResult().getGradeCode();
                } else {
                    gradeCode = "";
                }
                double mineMastery = data.getResult().getAnchorMastryRate(); //-1表示未学习
                if (mineMastery != -1) {
                    // Rates are fractions shown as whole percentages. Math.round returns a long
                    // that is widened to float, so 0.734 becomes 73.4, rounds to 73, and is shown
                    // as "73.0".
                    float value = Math.round(mineMastery * 100);
                    // The font is loaded from assets again on every response that carries a rate.
                    Typeface face = Typeface.createFromAsset(mActivity.getAssets(), "fonts/DINCondensedBold.woff.ttf");//导入字体
                    tvMineMastery.setTypeface(face);

                    tvMineMastery.setText(String.valueOf(value));

                    if (data.getResult().getClassAnchorMastryRate() != -1) {
                        // Uses the same rounding and the same -1 marker as the student's own rate;
                        // for example, 0.8125 is shown as "班级平均掌握度: 81.0%".
                        float mastery = Math.round(data.getResult().getClassAnchorMastryRate() * 100);
                        tvAverageMastery.setText("班级平均掌握度: " + mastery + "%");
                    } else {
                        tvAverageMastery.setText("班级平均掌握度：--");
                    }

                    // The level image is chosen by band: below 0.6, then 0.6 up to 0.75, then 0.75
                    // up to 0.85, with the else branch taking every other value. For example, 0.74
                    // falls in the second band and 0.85 in the last.
                    if (mineMastery >= 0 && mineMastery < 0.6) {
                        ivLevel.setImageResource(R.mipmap.stu_ic_study_no_pass);
                    } else if (mineMastery >= 0.6 && mineMastery < 0.75) {
                        ivLevel.setImageResource(R.mipmap.stu_ic_study_pass);
                    } else if (mineMastery >= 0.75 && mineMastery < 0.85) {
                        ivLevel.setImageResource(R.mipmap.stu_ic_study_good);
                    } else {
                        ivLevel.setImageResource(R.mipmap.stu_ic_study_excellent);
                    }
                } else {
                    // With no study record, the figure and level image show the unstudied state,
                    // and the class-average text keeps whatever it showed before.
                    tvMineMastery.setText("--");
                    ivLevel.setImageResource(R.mipmap.stu_ic_no_study);
                }


                // Only the unit at unitExpandIndex is flagged expanded before the list goes to the
                // adapter. A null or empty unit list leaves the adapter's previous units on
                // screen.
                if (!CommonUtils.isEmpty(data.getResult().getUnitMastyDetails())) {
                    for (int i = 0; i < data.getResult().getUnitMastyDetails().size(); i++) {
                        if (i == unitExpandIndex) {
                            data.getResult().getUnitMastyDetails().get(i).setExpand(true);
                        } else {
                            data.getResult().getUnitMastyDetails().get(i).setExpand(false);
                        }
                    }
                    chapterAdapter.setUnits(data.getResult().getUnitMastyDetails());
                }
            }
        }
    }

    @Override
    public void onChapterError(ApiException e) {
        // Closes the overlay and refresh the same way as on success, then finishes the host
        // activity.
        loadStateWidget.hideState();
        if (slRefresh != null) {
            slRefresh.finishRefresh();
        }
        showToast(e.getDisplayMessage());
        if (mActivity != null) {
            mActivity.finish();
        }

    }

    private MapModel buildSituationParams(String queryCode, String chapterTitle) {
        // Combines the ids from UserManager with the current selection codes; graphType and
        // queryType are fixed to "student" and "chapter".
        MapModel mapModel = new MapModel();
        mapModel.setSchoolId(UserManager.INSTANCE.getSchoolId());
        mapModel.setGradeCode(gradeCode);
        mapModel.setClazzId(UserManager.INSTANCE.getClazzId());
        mapModel.setSubjectCode(subjectCode);
        mapModel.setStudentId(UserManager.INSTANCE.getUserId());
        mapModel.setPressCode(pressCode);
        mapModel.setBookCode(bookCode);
        mapModel.setGraphType("student");
        mapModel.setQueryType("chapter");
        mapModel.setQueryCode(queryCode);
        mapModel.setChapterTitle(chapterTitle);
        return mapModel;
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshStudy(SelfStudyReportEvent selfStudySelfApproveEvent) {
        // Reloads the whole book list on the main thread. Because the subscription is sticky,
        // EventBus also delivers the last SelfStudyReportEvent posted before registration, and the
        // null check skips the reload if the presenter does not exist yet.
        if (studyPresenter != null) {
            studyPresenter.getStudentBookList(UserManager.INSTANCE.getToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureBack(BookSelectEvent event) {

        // Applies the press and book indexes picked on the choice screen, but only when a press
        // list is loaded; the indexes are used exactly as received.
        if (!CommonUtils.isEmpty(pressList)) {
            pressIndex = event.pressIndex;
            bookIndex = event.bookIndex;
            selectPressAndBook(pressIndex, bookIndex);
            slRefresh.autoRefresh();
            requestStudySituation();

        }

    }

    /**
     * tvSelectBook UI展示
     */
    private void selectPressAndBook(int pressPos, int bookPos) {
        // Sets pressCode and bookCode from the two positions and rewrites every selection flag, so
        // at most one press and one book end up flagged. bookCode is cleared before the book loop,
        // so a bookPos beyond that press's books leaves it empty and requestStudySituation then
        // stops. A pressPos out of range changes neither code and clears every press flag. Callers
        // check first that pressList is not empty.
        for (int i = 0; i < pressList.size(); i++) {
            StudentBookListResponse.ResultBean.PressListBean pressBean = pressList.get(i);
            List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> bookList = pressBean.getBookList();
            if (i == pressPos) {
                pressCode = pressBean.getPressCode();
                bookCode = "";
                pressBean.setPressSelected(true);
                for (int j = 0; j < bookList.size(); j++) {
                    StudentBookListResponse.ResultBean.PressListBean.BookListBean bookBean = bookList.get(j);
                    if (j == bookPos) {
                        bookCode = bookBean.getCodeX();
                        bookBean.setSelectedBook(true);
                    } else {
                        bookBean.setSelectedBook(false);
                    }
                }

            } else {
                pressBean.setPressSelected(false);
                for (int j = 0; j < bookList.size(); j++) {
                    StudentBookListResponse.ResultBean.PressListBean.BookListBean bookBean = bookList.get(j);
                    bookBean.setSelectedBook(false);
                }
            }

        }
    }


    /**
     * Holds the knowledge page's query parameters. Field names double as parameter names because
     * getParam reads them by reflection, so renaming a field changes the URL.
     */
    static class MapModel {
        private String bookCode;
        private String chapterTitle;
        private String clazzId;
        private String gradeCode;
        private String graphType;
        private String pressCode;
        private String queryCode;
        private String queryType;
        private String schoolId;
        private String studentId;
        private String subjectCode;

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

        /**
         * Writes each declared field as name=value, joined by &, in the order getDeclaredFields
         * returns them. A null value is written as empty, and other values are percent-encoded
         * with Uri.encode; for example, a queryType of "chapter" gives queryType=chapter. The
         * trailing & is cut off at the end, and a read failure is only logged.
         */
        public String getParam() {
            StringBuilder decodeUrl = new StringBuilder();
            Class clx = this.getClass();
            Field[] fieldArr = clx.getDeclaredFields();//获取该类所有属性
            for (Field field : fieldArr) {
                try {
                    String name = field.getName();
                    field.setAccessible(true);
                    decodeUrl.append(name).append("=").append(field.get(this) == null ? "" : Uri.encode(String.valueOf(field.get(this)))).append("&");
                } catch (IllegalAccessException e) {
                    MyLogUtil.d(e.getMessage());
                }
            }
            return decodeUrl.substring(0, decodeUrl.lastIndexOf("&"));

        }

    }
}
