/*
 * Shows knowledge-point category trees for practice, one ViewPager page and tab per book.
 * loadBooks fetches the full book list; on success one ExpandCategoryTreeView is built per book,
 * the tabs are titled with subject names and page 0 is loaded, while on failure a retry prompt
 * calls loadBooks again. currentBook and currentIndex track the selected page, and swiping to a
 * page whose tree has not loaded yet starts its load. Choosing another book through
 * ChooseBookActivity reloads the current page's tree with the returned press code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.StudyViewPageAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.ChooseBookActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.CategoryView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ExpandCategoryTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点练习
 */
public class KnowledgePointPracticeFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, CategoryView.CategoryStudyListener {

    private View rootView = null;

    /**
     * One tree view per entry in books, in the same order, so one index picks both the book and
     * its page; built in initCategoryPages.
     */
    private List<ExpandCategoryTreeView> categoryViews;

    /**
     * 当前教材
     */
    private CustomBookInfo currentBook;
    /**
     * 当前科目
     */
    private int currentIndex;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager categoryPager;
    private LinearLayout tabLayout;

    private ExceptionalSituationPromptView promptView;

    private Handler handler;

    /**
     * Request code for ChooseBookActivity; handleMessage also treats it as a message that reloads
     * the current category.
     */
    private final int REQUEST_CHOOSE_BOOK = 1001;
    private List<CustomBookInfo> books = new ArrayList<>();

    public KnowledgePointPracticeFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse the cached view and detach it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.knowledge_poit_layout, container, false);
            initViews();
            initData();
        }
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        categoryPager = (ViewPager) rootView.findViewById(R.id.category_tree_viewpager);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        handler = new Handler(this);

        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);

        // The loading prompt is shown before the book request starts; setErrorState later hides it
        // or replaces it with the failure prompt.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
    }

    private void initData() {
        loadBooks();
    }

    /**
     * Reloads the tree for currentBook and currentIndex; returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CHOOSE_BOOK:
                loadCategory(currentBook, currentIndex);
                break;
        }
        return false;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置错误状态
     */
    private void setErrorState(boolean errorStatus) {
        // On error the tab bar is hidden behind the retry prompt; on success the prompt is hidden
        // and the tabs shown.
        showLoadFailure(errorStatus);
        if (errorStatus) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadFailure(boolean isShow) {
        if (isShow) {
            promptView.showTextWithButton("加载失败", R.drawable.excepion_network_error, "重新加载", this);
        } else {
            promptView.hidePrompt();
        }
    }

    @Override
    public void promptClick() {
        // Retry reloads the books only when the network is available; otherwise a toast appears
        // and the failure prompt stays.
        if (OSUtils.isNetworkAvailable(mContext)) {
            loadBooks();
        } else {
            CustomToast.showToast(mContext, "网络不可用", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 加载所有教材
     */
    private void loadBooks() {
        AppEngine.getInstance().getNetworkManager().requestAllPress(mContext, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // A null payload, or a context that is gone or finishing, ends the callback with
                // no state change.
                if (data == null || KnowledgePointPracticeFragment.this.getContext() == null || ((Activity) KnowledgePointPracticeFragment.this.getContext()).isFinishing()) {
                    return;
                }
                books = CustomBookInfo.getAllPressFromJson((String) data);
                // An empty or unparsable book list goes through onFailed, so the user sees the
                // same retry prompt as for a request failure, with an empty description.
                if (books == null || books.size() == 0) {
                    onFailed(0x700001, "");
                    return;
                } else {
                    setErrorState(false);
                    setupCategoryPages();
                }
            }

            @Override
            public void onFailed(int error, String desc) {
                if (KnowledgePointPracticeFragment.this.getContext() != null && !((Activity) KnowledgePointPracticeFragment.this.getContext()).isFinishing()) {
                    setErrorState(true);
                    CustomToast.showToast(KnowledgePointPracticeFragment.this.getContext(), desc, 2000);
                }
            }
        });
    }


    /**
     * Subject codes "01" and "03" map to content type 1; any other code, including null or empty,
     * maps to 0.
     */
    private int resolveContentType(String subject) {
        if (!TextUtils.isEmpty(subject) && (subject.equals("01") || subject.equals("03"))) {
            return 1;
        }
        return 0;
    }

    /**
     * Tab titles are the subject names in book order; once the pages exist the first book is
     * selected and loaded.
     */
    private void setupCategoryPages() {
        if (books == null || books.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < books.size(); i++) {
            names.add(books.get(i).getSubjectName());
        }
        initCategoryPages(names);
        currentIndex = 0;
        loadCategory(books.get(currentIndex), currentIndex);
    }

    private void loadCategory(CustomBookInfo book, int index) {
        // Records the book and index as current before loading; the s01content flag is true
        // exactly when the book's content option equals "s01content".
        this.currentBook = book;
        this.currentIndex = index;
        if (book.getContentOption().equals("s01content")) {
            loadCategoryTree(resolveContentType(this.currentBook.getSubjectCode()), this.currentBook.getSubjectName(), this.currentBook.getSubjectCode(), this.currentBook.getPressCode(), true);
        } else {
            loadCategoryTree(resolveContentType(this.currentBook.getSubjectCode()), this.currentBook.getSubjectName(), this.currentBook.getSubjectCode(), this.currentBook.getPressCode(), false);
        }
    }


    private void loadCategoryTree(int contentType, String subject, String subjectCode, String presscode, boolean s01content) {
        // Loads into the page at currentIndex, so currentIndex must be set first, as loadCategory
        // does.
        categoryViews.get(currentIndex).loadCategoryTree(contentType, subject, subjectCode, presscode, this, s01content);
    }

    private void initCategoryPages(List<String> data) {
        // Must run before any loadCategory, since loadCategoryTree indexes into categoryViews. The
        // page-change listener is added again each time this runs.
        categoryViews = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            ExpandCategoryTreeView treeView = new ExpandCategoryTreeView(getContext());
            treeView.initialize(null);
            categoryViews.add(treeView);
        }
        StudyViewPageAdapter mPageAdapter = new StudyViewPageAdapter(data, categoryViews);

        categoryPager.setAdapter(mPageAdapter);
        categoryPager.addOnPageChangeListener(pageListener);
        tabStrip.setViewPager(categoryPager);


    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void onPageChanged(int index) {
        // Selecting the already-current page does nothing. Page 0 is loaded by setupCategoryPages,
        // and any other page loads on its first selection, after which isLoaded skips it.
        if (index != currentIndex) {
            currentBook = books.get(index);
            currentIndex = index;
            if (!categoryViews.get(index).isLoaded()) {
                loadCategory(currentBook, currentIndex);
            }
        }
    }

    @Override
    public void onStudyCategory(CategoryInfo category) {

    }

    /** The head's right button (choose another book). */
    public void onRightButtonClick() {
        openChooseBook();
    }

    public void openChooseBook() {
        // Does nothing until a book is selected, which happens once the book list has loaded; the
        // picker receives the current subject code and answers through onActivityResult.
        if (currentBook != null) {
            ChooseBookActivity.startForResult((Activity) getContext(), currentBook.getSubjectCode(), REQUEST_CHOOSE_BOOK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only result code 0 with data. The current page's tree is reloaded with the
        // returned press code and s01content set to true, whatever the book's content option is.
        if (requestCode == REQUEST_CHOOSE_BOOK && resultCode == 0 && data != null) {
            Bundle bundle = data.getExtras();
            String bookCode = bundle.getString("BOOK_CODE");
            String pressCode = bundle.getString("PRESS_CODE");
            loadCategoryTree(resolveContentType(currentBook.getSubjectCode()), currentBook.getSubjectName(), currentBook.getSubjectCode(), pressCode, true);
        }
    }

}
