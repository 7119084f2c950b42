/*
 * Screen where a student picks a type and a book from two spinners, browses one mastery card per
 * unit in a ViewPager, and asks for adaptive homework on the unit shown. initData starts the chain
 * by loading types. showTypeAndBooks then selects the first type and its first book and requests
 * mastery, and showMastery rebuilds the pages from the reply. selectedType, selectedBook, books
 * and bookMasteryDetail are shared by the spinner listeners, the learn button and the presenter
 * callbacks. initEvent uses views assigned in initView, so initView must run first.
 */
package com.iflytek.app_student.modules.knowledge_map;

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
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapMasteryView;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapTypeView;
import com.iflytek.app_student.modules.knowledge_map.view.SelfAdaptHomeworkView;
import com.iflytek.app_student.modules.knowledge_map.presenter.KnowledgeMapMasteryPresenter;
import com.iflytek.app_student.modules.knowledge_map.presenter.KnowledgeMapTypePresenter;
import com.iflytek.app_student.modules.knowledge_map.presenter.SelfAdaptHomeworkPresenter;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.speech_homework.views.Indicator;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.SelectPopupWindow;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.spinnerView.SpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMapActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener, KnowledgeMapTypeView, KnowledgeMapMasteryView, SelfAdaptHomeworkView {

    private ViewPager viewPager;
    private KnowledgeMapTypePresenter typePresenter;
    private KnowledgeMapMasteryPresenter bookPresenter;
    private SelfAdaptHomeworkPresenter learnPresenter;
    private KnowledgePagerAdapter pagerAdapter;
    private SelectPopupWindow selectPopupWindow;

    private SpinnerView subjectSpinner;
    private SpinnerView bookSpinner;
    /**
     * The latest mastery reply. The learn button indexes its units by the pager's current page.
     */
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean bookMasteryDetail;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean selectedType;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean selectedBook;
    private Indicator indicator;
    protected int currentIndex = 0;
    protected int lastSelectedIndex = -1;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Offset added to page ids so that pages from a new mastery load get ids the pager has not
     * used before.
     */
    private long pageIdBase = 0;
    private List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean> books = new ArrayList<>();
    private List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean> types = new ArrayList<>();
    /**
     * Largest padding, in pixels, applied around a card while it slides away during a page swipe.
     */
    private int sidePadding = 12;
    private int topPadding = 36;

    public static void start(Context context) {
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
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(this);
        subjectSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking a type resets the book spinner and loads mastery for that type's first
                // book. A type with no books leaves the previous type, book list and selectedBook
                // in place.
                if (types.get(position) != null) {
                    if (!CommonUtils.isEmpty(types.get(position).books)) {
                        selectedType = types.get(position);
                        books = selectedType.books;
                        bookSpinner.setDatas(books);

                        selectedBook = books.get(0);
                        // Arguments are the token, then book code, press code and type code, the
                        // same order used by every loadMastery call here.
                        bookPresenter.loadMastery(UserManager.INSTANCE.getToken(), selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
                    }
                }
            }
        });
        bookSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Indexes books, which always holds the list of the type last accepted by the
                // subject spinner or by showTypeAndBooks.
                if (books.get(position) != null) {
                    selectedBook = books.get(position);
                    bookPresenter.loadMastery(UserManager.INSTANCE.getToken(), selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
                }
            }
        });
        $(R.id.btn_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a mastery reply with units has arrived. The unit is taken
                // at the pager's current index, which matches because showMastery builds page i
                // from unit i.
                if (bookMasteryDetail != null && !CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)) {
                    List<KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean> chapterMastryDetail = bookMasteryDetail.unitMastyDetail.get(viewPager.getCurrentItem()).chapterMastryDetail;
                    List<String> codeList = new ArrayList<>();
                    for (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean bean : chapterMastryDetail) {
                        // Chapters with a rate of -1 or lower are skipped. With rates -1, 0.4 and
                        // -1, only the middle chapter's code is sent, and with no codes left a
                        // toast is shown instead.
                        if (bean.anchorMastryRate > -1) {
                            codeList.add(bean.codeX);
                        }
                    }
                    if (CommonUtils.isEmpty(codeList)) {
                        ToastHelper.showCommonToast(KnowledgeMapActivity.this, "您还未学习本节内容！");
                    } else {
                        // Chapter codes are sent as one JSON array string, for example
                        // ["c1","c2"].
                        learnPresenter.loadSelfAdaptHomework(UserManager.INSTANCE.getToken(),
                                selectedType.codeX,
                                new Gson().toJson(codeList),
                                selectedBook.codeX,
                                selectedType.pressCode);
                    }
                }
            }
        });
    }

    @Override
    public void showLoading4() {

    }

    @Override
    public void showTypeAndBooks(GetKnowledgeMapTypeAndBooksListResponse entity) {
        // An empty type list leaves the spinners and selections unchanged. Otherwise only the
        // first type is selected, and mastery is requested only if that type has books.
        List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean> typeList = entity.result;
        if (!CommonUtils.isEmpty(typeList)) {
            types = typeList;
            subjectSpinner.setDatas(types);

            selectedType = typeList.get(0);
            if (!CommonUtils.isEmpty(selectedType.books)) {
                books = selectedType.books;
                bookSpinner.setDatas(books);

                selectedBook = selectedType.books.get(0);
                bookPresenter.loadMastery(UserManager.INSTANCE.getToken(), selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
            }
        }
    }

    @Override
    public void showTypeError() {

    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void showMastery(KnowledgeMapBookMastryResponse entity) {
        if (entity.result != null && entity.result.bookMastyDetail != null) {
            bookMasteryDetail = entity.result.bookMastyDetail;
            if (!CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)) {
                int size = entity.result.bookMastyDetail.unitMastyDetail.size();
                // The base grows by the old page count before the list is cleared. After three
                // pages with ids 0 to 2, a reload gives ids starting at 3.
                pageIdBase += fragments.size();
                fragments.clear();
                // ViewPager expects notifyDataSetChanged whenever the adapter's count changes, so
                // it is called right after the list empties.
                pagerAdapter.notifyDataSetChanged();
                for (int i = 0; i < size; i++) {
                    // Every page receives the selected book and type, the reply's class, phase,
                    // school and grade, and the unit at the same index.
                    fragments.add(KnowledgeMapFragment.newInstance(
                            selectedBook.codeX,
                            selectedType.pressCode,
                            selectedType.codeX,
                            selectedType.pressName,
                            entity.result.classId,
                            entity.result.phaseCode,
                            entity.result.schoolId,
                            entity.result.gradeCode,
                            entity.result.bookMastyDetail.unitMastyDetail.get(i)));
                }
                // The adapter is set again on a later turn of the UI loop, which makes the pager
                // rebuild its pages from the new fragment list.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setAdapter(pagerAdapter);
                    }
                });

                // The indicator gets one dot per unit page.
                indicator.setCount(fragments.size());
            }
        }
    }

    @Override
    public void showMasteryError() {

    }

    @Override
    public void initData() {
        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager());
        learnPresenter = new SelfAdaptHomeworkPresenter(this);
        bookPresenter = new KnowledgeMapMasteryPresenter(this);
        typePresenter = new KnowledgeMapTypePresenter(this);
        // Only the type request runs at start. Mastery loading follows from showTypeAndBooks and
        // from the spinner listeners.
        typePresenter.loadTypesAndBooks(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) $(R.id.view_pager);
        subjectSpinner = (SpinnerView) $(R.id.subject_spinner);
        bookSpinner = (SpinnerView) $(R.id.book_spinner);
        indicator = (Indicator) $(R.id.indicator);
    }

    @Override
    public void showHomeworkLoading() {

    }

    @Override
    public void showHomework(MakeSelfAdapteHomeworkResponse entity) {
        // Opens the web page with the new homework id and student homework id as query parameters.
        StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/respondence/KnowledgeMap.html?homeWorkId=" +
                entity.result.homeworkId + "&stuHwId=" + entity.result.stuHwId);
    }

    @Override
    public void showHomeworkError() {

    }

    /**
     * position is the page on the left and positionOffset runs from 0 to 1 toward the next page.
     * As it rises, the current card's padding grows from 0 to its maximum and its alpha drops from
     * 1 to 0.5, while the next card's padding shrinks and its alpha rises. At 0.5, both cards get
     * padding of 6 at the sides and 18 at top and bottom, and alpha 0.75.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any exception here, for example from a fragment whose view has not been created and is
        // null, is logged and that frame's effect is skipped.
        try {
            if (position >= 0 && position < pagerAdapter.getCount()) {
                // The int cast truncates, so padding moves in whole pixels.
                int mTopPadding = (int) (positionOffset * topPadding);
                int mSidePadding = (int) (positionOffset * sidePadding);
                pagerAdapter.getItem(position).getView().findViewById(R.id.card_container).setPadding(mSidePadding,
                        mTopPadding, mSidePadding, mTopPadding);
                fragments.get(position).getView().setAlpha(1 - positionOffset * 0.5f);
                if (position > 0) {
                    fragments.get(position - 1).getView().setAlpha(0.5f + positionOffset * 0.5f);
                    Log.i("positionOffset", "positionOffset" + positionOffset);
                }
                if (position < pagerAdapter.getCount() - 1) {

                    int iSidePadding = (int) ((1 - positionOffset) * sidePadding);
                    int iTopPadding = (int) ((1 - positionOffset) * topPadding);
                    fragments.get(position + 1).getView().findViewById(R.id.card_container).setPadding(iSidePadding, iTopPadding, iSidePadding, iTopPadding);

                    if (position < pagerAdapter.getCount() - 1) {
                        fragments.get(position + 1).getView().setAlpha(0.5f + positionOffset * 0.5f);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * When a page settles, it becomes fully opaque and its neighbours drop to half opacity, and
     * the indicator follows the same index.
     */
    @Override
    public void onPageSelected(int position) {
        indicator.setPosition(position);
        try {
            fragments.get(position).getView().setAlpha(1.0f);
            if (position < pagerAdapter.getCount() - 1) {
                fragments.get(position + 1).getView().setAlpha(0.5f);
            }
            if (position > 0) {
                fragments.get(position - 1).getView().setAlpha(0.5f);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, lastSelectedIndex is copied from currentIndex.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastSelectedIndex = currentIndex;
        }
    }

    /**
     * Reads the activity's fragments list directly, so its pages and count always match what
     * showMastery last built.
     */
    class KnowledgePagerAdapter extends FragmentPagerAdapter {

        public KnowledgePagerAdapter(FragmentManager fm) {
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
            // Combined with pageIdBase, the ids move past old ones on each reload. With a base of
            // 3, page 1 gets id 4.
            return pageIdBase + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }
}
