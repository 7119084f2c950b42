/*
 * Knowledge map screen. initData builds three presenters and asks for the student's subjects and
 * books. showSubjectsAndBooks fills both spinners and selects the first subject and book, and
 * every later subject or book choice triggers a mastery load. showBookMastery replaces the pager's
 * fragments with one page per unit of the chosen book. The learn button gathers the chapters of
 * the current unit that have a mastery rate and asks for generated homework, which
 * openSelfAdapteHomework opens in a web page. Shared state ties these steps together: subjects,
 * books, selectedSubject and selectedBook supply the request codes, while fragments and pageIdBase
 * back the pager adapter.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapMasteryView;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapSelfAdapteView;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapSubjectView;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.presenter.BookMasteryPresenter;
import com.iflytek.newclass.app_student.modules.knowledge_map.presenter.KnowledgeMapSubjectPresenter;
import com.iflytek.newclass.app_student.modules.knowledge_map.presenter.SelfAdaptePresenter;
import com.iflytek.app_student.modules.speech_homework.views.Indicator;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.app_student.widget.SelectPopupWindow;
import com.iflytek.newclass.app_student.widget.SpinnerView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMapActivity extends BaseMvpActivity
        implements ViewPager.OnPageChangeListener,
        KnowledgeMapSubjectView,
        KnowledgeMapMasteryView,
        KnowledgeMapSelfAdapteView {
    /**
     * Each presenter reports back through one of the view interfaces this activity implements.
     */
    private KnowledgeMapSubjectPresenter knowledgeMapPresenter;
    private BookMasteryPresenter bookMasteryPresenter;
    private SelfAdaptePresenter selfAdaptePresenter;

    private ViewPager viewPager;
    private MyAdapter pagerAdapter;
    private SelectPopupWindow popupWindow;

    private SpinnerView subjectSpinner;
    private SpinnerView bookSpinner;
    private Indicator indicator;

    protected int currentPageIndex = 0;
    protected int lastPageIndex = -1;

    /**
     * Backs MyAdapter, and is replaced wholesale each time a book's mastery arrives.
     */
    private List<Fragment>  fragments = new ArrayList<>();
    /**
     * Added to every page id so that pages of a newly loaded book never reuse the ids of the
     * previous book. FragmentPagerAdapter finds existing fragments by id, so without the offset
     * old fragments would come back. Example: a first book with 4 units uses ids 0 to 3; the next
     * load raises the base to 4, giving ids from 4 upward.
     */
    private long pageIdBase = 0;
    /**
     * Raw lists indexed by spinner position; both start empty and are replaced by lists taken from
     * the responses.
     */
    private List books = new ArrayList();
    private List subjects = new ArrayList();

    /**
     * Card insets in pixels for a page scrolled fully off centre, applied through setPadding in
     * onPageScrolled.
     */
    private int sidePadding = 12;
    private int topPadding = 36;

    /**
     * Null until the first mastery response; while it is null the learn button does nothing.
     */
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean bookMasteryDetail;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean selectedSubject;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean selectedBook;

    public static void launch(Context context) {
        Intent intent = new Intent(context, KnowledgeMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_knowledge_map;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Changing subject auto-selects its first book and reloads mastery. A subject with no
        // books keeps the previous subject, book list and selection.
        subjectSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // The position indexes subjects, the list last given to the subject spinner.
                if( subjects.get(position) != null) {
                    //选择课程时 也拉取bookid
                    if (!CommonUtils.isEmpty(((GetKnowledgeMapTypeAndBooksListResponse.ResultBean) subjects.get(position)).books)) {
                        selectedSubject = ( GetKnowledgeMapTypeAndBooksListResponse.ResultBean) subjects.get(position);
                        books = selectedSubject.books;
                        bookSpinner.setItems(books);
                        selectedBook = (GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean) books.get(0);
                        bookMasteryPresenter.loadBookMastery(UserManager.INSTANCE.getToken(),
                                selectedBook.codeX, selectedSubject.pressCode, selectedSubject.codeX);
                    }
                }
            }
        });

        bookSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // books becomes non-empty only together with an assignment of selectedSubject, so
                // selectedSubject is already set whenever a book can be picked.
                if( books.get(position) != null) {

                    selectedBook = (GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean) books.get(position);

                    bookMasteryPresenter.loadBookMastery(UserManager.INSTANCE.getToken(), selectedBook.codeX,
                            selectedSubject.pressCode, selectedSubject.codeX);
                }

            }
        });

        $(R.id.btn_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current pager item is used as the unit index, which matches because
                // showBookMastery builds one page per unit in list order.
                if (bookMasteryDetail != null && !CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)) {
                    List<KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean>
                            details = bookMasteryDetail.unitMastyDetail.get(viewPager.getCurrentItem()).chapterMastryDetail;


                    // The collected codes are sent as a JSON array string built by Gson, so two
                    // codes become a two-element array.
                    List anchorCodes = new ArrayList();
                    for (KnowledgeMapBookMastryResponse.ResultBean.
                            BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean detailBean: details) {
                        //只收集已有掌握度的小节
                        if (detailBean.anchorMastryRate > -1) {
                            // A rate of -1 is left out while 0 counts, so a chapter with zero
                            // mastery is still sent.
                            anchorCodes.add(detailBean.codeX);
                        }
                    }


                    // With no qualifying chapter a toast is shown and no request goes out.
                    if (CommonUtils.isEmpty(anchorCodes)) {
                        ToastHelper.showCommonToast(KnowledgeMapActivity.this, "您还未学习本节内容！");
                    } else {
                        selfAdaptePresenter.makeSelfAdapteHomework(UserManager.INSTANCE.getToken(),
                                selectedSubject.codeX, new Gson().toJson(anchorCodes), selectedBook.codeX,
                                selectedSubject.pressCode);
                    }
                }

            }
        });
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showSubjectsAndBooks(GetKnowledgeMapTypeAndBooksListResponse response) {
        // A null or empty result leaves the spinners, lists and selections unchanged.
        List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean> subjectList = response.result;
        if( !CommonUtils.isEmpty(subjectList)) {
            subjects = subjectList;
            subjectSpinner.setItems(subjects);
            selectedSubject = subjectList.get(0);
            // If the first subject has no books, the subject spinner is filled but no mastery is
            // requested, and books stays as it was.
            if (!CommonUtils.isEmpty(selectedSubject.books)) {
                books = selectedSubject.books;
                bookSpinner.setItems(books);
                selectedBook = selectedSubject.books.get(0);
                bookMasteryPresenter.loadBookMastery(UserManager.INSTANCE.getToken(),
                        selectedBook.codeX, selectedSubject.pressCode, selectedSubject.codeX);
            }
        }

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void showBookMastery(KnowledgeMapBookMastryResponse response) {
        // A response without a result or a detail keeps the current pages and bookMasteryDetail.
        if (response.result != null && response.result.bookMastyDetail != null) {
            //重新加载 本书的各个page

            bookMasteryDetail = response.result.bookMastyDetail;

            // bookMasteryDetail is replaced before this check. An empty unit list therefore keeps
            // the old pages, while the learn button sees no units and does nothing.
            if (!CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)) {

                int childSize = response.result.bookMastyDetail.unitMastyDetail.size();
                // The id base moves past the old pages before they are cleared; for example, 4 old
                // pages and a base of 0 give a new base of 4.
                pageIdBase += fragments.size();
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                for(int i = 0;i < childSize;i++){
                    // Each page gets the book and subject codes and the press name, plus the
                    // class, phase, school and grade from the response, and its own unit's detail.
                    fragments.add(KnowledgeMapFragment.newInstance(
                            selectedBook.codeX, selectedSubject.pressCode,
                            selectedSubject.codeX, selectedSubject.pressName,
                            response.result.classId,
                            response.result.phaseCode,
                            response.result.schoolId,
                            response.result.gradeCode,
                            response.result.bookMastyDetail.unitMastyDetail.get(i)));
                }

                // Setting the adapter again, in a runnable posted to the pager, makes the pager
                // rebuild its pages from the new list on a later main-thread turn rather than
                // inside this callback.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
                // The indicator count is set at once, before the posted adapter swap runs.
                indicator.setCount(fragments.size());
            }
        }

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void initData() {

        // The adapter exists before the first request below is started.
        pagerAdapter = new MyAdapter(getSupportFragmentManager());

        selfAdaptePresenter = new SelfAdaptePresenter(this);
        bookMasteryPresenter = new BookMasteryPresenter(this);
        knowledgeMapPresenter = new KnowledgeMapSubjectPresenter(this);
        // Starts the chain; the results come back through showSubjectsAndBooks.
        knowledgeMapPresenter.loadSubjectsAndBooks(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) $(R.id.view_pager);
        subjectSpinner = (SpinnerView) $(R.id.subject_spinner);
        bookSpinner = (SpinnerView) $(R.id.book_spinner);
        indicator = (Indicator) $(R.id.indicator);
    }

    @Override
    public void onError() {

    }

    @Override
    public void openSelfAdapteHomework(MakeSelfAdapteHomeworkResponse response) {
        // The page URL is the web base plus the two ids as query values, appended as given. For
        // example, ids h1 and s1 give
        // .../views/respondence/KnowledgeMap.html?homeWorkId=h1&stuHwId=s1.
        StudentJSWebActivity.start(KnowledgeMapActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/KnowledgeMap.html?homeWorkId="
                + response.result.homeworkId + "&stuHwId=" + response.result.stuHwId);
    }

    @Override
    public void onNoHomework() {

    }

    /**
     * position is the page on the left, and positionOffset runs from 0 to 1 toward the next page.
     * The left card's inset grows and the right card's inset shrinks with the offset. At 0.5 both
     * cards get 6 px sides and 18 px top and bottom, and both alphas are 0.75. At rest, then, the
     * centred card has no inset and full alpha, while its neighbours sit at 12 and 36 px and half
     * alpha.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            if(position >= 0 && position < pagerAdapter.getCount()){
                int top = (int) (topPadding  * positionOffset);
                int left = (int) (sidePadding   * positionOffset);
                // getItem reads the same fragments list, so both lookups reach the same page.
                pagerAdapter.getItem(position).getView().findViewById(R.id.card_container).setPadding(left,top,left,top);

                fragments.get(position).getView().setAlpha(1f-0.5f*positionOffset);
                if(position > 0){
                    fragments.get(position - 1).getView().setAlpha(0.5f+0.5f*positionOffset);
                    Log.i("positionOffset","positionOffset"+positionOffset);
                }
                if(position < pagerAdapter.getCount() -1) {
                    left = (int) ((1-positionOffset) * sidePadding );
                    top = (int) ((1-positionOffset) * topPadding);
                    fragments.get(position + 1).getView().findViewById(R.id.card_container).setPadding(left,top,left,top);
                    if(position < pagerAdapter.getCount() -1) {
                        fragments.get(position + 1).getView().setAlpha(0.5f+0.5f*positionOffset);
                    }
                }
            }


        }catch (Exception e){
            // getView is null for a page whose view is not created yet. The resulting exception is
            // printed, and the rest of that frame's styling is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Kept outside the try, so the indicator moves even if a page view is missing.
        indicator.setPosition( position);
        try {

            // Settles the selected page at full alpha and its neighbours at half, matching the
            // ends of the scroll fade.
            fragments.get(position).getView().setAlpha(1f);
            if(position < pagerAdapter.getCount() -1) {
                fragments.get(position + 1).getView().setAlpha(0.5f);
            }
            if(  position > 0  ) {
                fragments.get(position - 1).getView().setAlpha(0.5f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.lastPageIndex = currentPageIndex;
        }

    }

    /**
     * Pages come straight from fragments, so changes to that list show once the pager re-reads the
     * count or is given the adapter again.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids combine the base with the position: base 4 and position 2 give 6.
            // FragmentPagerAdapter tags and looks up fragments by this id.
            return pageIdBase + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has an empty title.
            return "";
        }
    }

}
