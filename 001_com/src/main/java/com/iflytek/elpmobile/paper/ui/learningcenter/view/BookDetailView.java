/*
 * Shows one book of a subject as a header plus a chapter list. It loads the book through the
 * presenter from newPresenter on every attach, and again when a message asks for another book or a
 * reload. The presenter answers through the show methods, which switch the header, loading view
 * and adapter between loading, loaded, empty and error states and report each state to the
 * registered load-state callback. A reply with a positive refresh time triggers delayed reloads of
 * the same book, capped by a counter. Chapter, section, image and exercise clicks open exercises,
 * the book chooser or a knowledge map product described by the server config.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.manager.MessageManager;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpRelativeLayout;
import com.iflytek.elpmobile.framework.plugin.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.BookExerciseActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.ChooseBookActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.LearningCenterActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.BookChapterAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookChapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookDetail;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookSubSection;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailView extends MvpRelativeLayout implements MessageHandler, BookChapterAdapter.ChapterActionListener, BookDetailMvpConstract.BookDetailMvpView, BookHeadView.HeadActionListener {
    /**
     * Cap on delayed reloads of the same book code after a reply that sets a refresh time. Once
     * the cap is reached, the last reply is bound as it is.
     */
    private final static int MAX_REFRESH_COUNT = 2;
    private BookDetail bookDetail;
    protected LoadingDialog loadingDialog;

    /**
     * 当前书籍的code
     */
    private String bookCode;
    /**
     * Must be set through setSubject before the view is attached or clicked, since loading and
     * every click path read its code.
     */
    private SubjectBean subject;
    private RecyclerView recyclerView;
    private BookHeadView headView;
    private ServerConfigMenu config;
    private BookChapterAdapter chapterAdapter;
    private View exerciseLayout;
    private LayoutInflateCallback loadStateListener;
    /**
     * Number of reloads done for the currently bound book code. It is reset on attach, on every
     * message and when a different book arrives.
     */
    private int refreshCount;
    private CustomLoadingView loadingView;
    /**
     * Layout listener that shows a deferred error toast; at most one is registered at a time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener errorToastListener;

    /**
     * Reloads whatever book code is bound when it runs, not the code that was bound when it was
     * posted.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadBookDetail(bookCode);
        }
    };

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public BookDetailView(Context context) {
        this(context, null);
    }

    public BookDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_book_detail, this, true);
        headView = (BookHeadView) rootView.findViewById(R.id.view_book_head);
        exerciseLayout = rootView.findViewById(R.id.ll_book_erercise);
        loadingView = (CustomLoadingView) rootView.findViewById(R.id.view_custom_loading);

        headView.setListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        chapterAdapter = new BookChapterAdapter();
        chapterAdapter.setListener(this);
        recyclerView.setAdapter(chapterAdapter);

        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // The header stays hidden until the first reply reaches one of the show methods.
        setHeadVisible(false);

        exerciseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the book code bound at click time.
                BookExerciseActivity.start(view.getContext(), subject.getCode(), bookCode);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach starts with a fresh refresh budget. bookCode may still be null on the first
        // attach, and it is passed to the presenter as it is.
        refreshCount = 0;
        loadBookDetail(this.bookCode);
    }

    /**
     * The parameter lets a message load a different book without overwriting the bound code first;
     * bookCode only changes in bindDetail.
     */
    private void loadBookDetail(String bookCode) {
        BookDetailMvpConstract.BookDetailPresenter presenter = (BookDetailMvpConstract.BookDetailPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadBookDetail(subject.getCode(), bookCode);
        }
    }

    public BookDetailMvpConstract.BookDetailPresenter newPresenter() {
        return new BookDetailPresenterImpl();
    }

    @Override
    public void showBookDetail(BookDetail bookDetail) {
        // The load-state callback is told SUCCESSED even when the detail is null or has no code
        // and nothing gets bound.
        setHeadVisible(true);
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(BookDetailView.class, ViewLoadState.SUCCESSED);
        }

        if (bookDetail == null || TextUtils.isEmpty(bookDetail.getCode())) {
            return;
        }

        this.bookDetail = bookDetail;
        // A positive refresh time keeps the loading state on and reloads the book after that many
        // seconds. Example with refresh time 3 for book X when nothing is bound yet: the code
        // differs, so X is bound and a reload is posted for 3000 ms with the count at 0. The next
        // X reply matches, 0 < 2, so a reload is posted and the count becomes 1. The next gives
        // count 2. The reply after that fails the check, is bound, and the loading state is
        // cleared.
        if (bookDetail.getRefreshTime() > 0) {
            loadingView.show();
            chapterAdapter.setLoading(true);
            if (TextUtils.equals(this.bookCode, bookDetail.getCode())) {
                if (refreshCount < MAX_REFRESH_COUNT) {
                    postDelayed(refreshRunnable, bookDetail.getRefreshTime() * 1000);
                    refreshCount++;
                } else {
                    bindDetail(bookDetail);
                    loadingView.hide();
                    chapterAdapter.setLoading(false);
                }
            } else {
                bindDetail(bookDetail);
                refreshCount = 0;
                postDelayed(refreshRunnable, bookDetail.getRefreshTime() * 1000);
            }
        } else {
            bindDetail(bookDetail);
            chapterAdapter.setLoading(false);
            loadingView.hide();
        }
    }

    /**
     * The bound code comes from the reply, so later replies for the same book take the counting
     * branch in showBookDetail.
     */
    private void bindDetail(BookDetail bookDetail) {
        this.bookCode = bookDetail.getCode();
        // In student-only app types the exercise entry keeps whatever visibility it already has.
        if (AppConstants.appType != AppType.STUDENT_ONLY) {
            exerciseLayout.setVisibility(View.VISIBLE);
        }
        headView.showBookDetail(bookDetail);
        chapterAdapter.setData(bookCode, bookDetail.getChapters());
    }

    private void notifyLearningCenter(int type) {
        Message msg = new Message();
        msg.what = 40001;
        msg.arg1 = type;
        ((MessageManager) PaperEngine.getInstance().getManager((byte) 0))
                .sendMessage(LearningCenterActivity.class, msg);

        PlugActivatorManager.getInstance().getActivator(1, MessageDispatcher.class).dispatchMessage(msg);
    }

    @Override
    public void showLoadError() {
        setHeadVisible(true);
        loadingView.hide();
        // Unlike the empty state, the header stays visible here, and the exercise entry is hidden.
        exerciseLayout.setVisibility(GONE);
        chapterAdapter.setLoading(false);
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(BookDetailView.class, ViewLoadState.FAILED);
        }
    }

    @Override
    public void showBookDetailEmpty() {
        setHeadVisible(true);
        loadingView.hide();
        chapterAdapter.setLoading(false);
        // The header gets null and its guide is enabled, while bookDetail and bookCode keep their
        // earlier values.
        headView.showBookDetail(null);
        headView.setGuideEnabled(true);
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(BookDetailView.class, ViewLoadState.SUCCESSED);
        }
    }

    @Override
    public void showErrorToast(final String error) {
        setHeadVisible(true);
        loadingView.hide();
        chapterAdapter.setLoading(false);
        if (loadStateListener != null) {
            // Reported as SUCCESSED rather than FAILED, so only the toast signals the error.
            loadStateListener.onLoadStateChanged(BookDetailView.class, ViewLoadState.SUCCESSED);
        }

        // Removing an earlier pending listener first keeps at most one registered, so older error
        // texts are never shown late.
        clearErrorToastListener();
        if (isVisibleOnScreen()) {
            CustomToast.show(getContext(), error, 2000);
        } else {
            // wait until the view is laid out on screen before showing the toast
            errorToastListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself after the toast has shown, and is also dropped on
                    // detach or a newer error. Until then every layout pass checks again.
                    if (isVisibleOnScreen()) {
                        CustomToast.show(getContext(), error, 2000);
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        errorToastListener = null;
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(errorToastListener);
        }
    }

    private void clearErrorToastListener() {
        if (errorToastListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(errorToastListener);
            errorToastListener = null;
        }
    }

    @Override
    public void showEmptyState() {
        // The empty state hides the header, unlike the other show methods, and leaves the
        // adapter's loading flag unchanged.
        setHeadVisible(false);
        loadingView.hide();
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(BookDetailView.class, ViewLoadState.EMPTY);
        }
    }

    @Override
    public void showAnchorInfo(String sectionCode, AnchorInfo anchorInfo) {
        // loadingDialog is only created in onSectionBlindClick, so this method and showToast rely
        // on a section-blind request having been started from there.
        loadingDialog.hideLoading();
        chapterAdapter.setAnchorInfo(sectionCode, anchorInfo);
    }

    @Override
    public void showToast(String message) {
        loadingDialog.hideLoading();
        CustomToast.show(getContext(), message, 2000);
    }

    /**
     * The view counts as visible only when its on-screen part has a width and its left edge lies
     * inside the screen width. For example, on a screen 1080 pixels wide, a page placed to the
     * right with left 1080 returns false.
     */
    private boolean isVisibleOnScreen() {
        Rect r = new Rect();
        this.getGlobalVisibleRect(r);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (r.width() <= 0 || r.left < 0 || r.left >= metrics.widthPixels) {
            return false;
        }

        return true;
    }

    @Override
    public void setConfig(ServerConfigMenu config) {
        this.config = config;
    }

    @Override
    public void setOnLayoutInflateCallback(LayoutInflateCallback callback) {
        this.loadStateListener = callback;
    }

    @Override
    public void onSectionClick(BookSubSection section) {
        openKnowledgeMap(section, null);
    }

    @Override
    public void openKnowledgeMap(BookSubSection section, AnchorPoint point) {
        //打开图谱
        if (config != null && bookDetail != null) {
            // Nothing happens without both a config and a bound detail. A status other than 1 only
            // shows the unsupported-feature toast.
            if (config.getStatus() != 1) {
                CustomToast.show(getContext(), "暂不支持该功能", Toast.LENGTH_SHORT);
            } else if (section.isHasAnchor()) {
                JSONObject info = config.getInfo();
                if (info != null) {
                    try {
                        // getJSONObject throws JSONException when the key is missing or does not
                        // hold an object, which ends in the catch and is only logged. A missing
                        // productTag gives an empty string instead, which skips the launch without
                        // a toast.
                        JSONObject entry = info.getJSONObject("knowledgeMapEntry");
                        if (entry != null) {
                            String tag = entry.optString("productTag");
                            // This local shadows the config field. It is the productParams object
                            // from the server info, edited in place before the launch.
                            JSONObject config = entry.getJSONObject("productParams");
                            if (!TextUtils.isEmpty(tag) && config != null) {
                                config.put("title", section.getName());
                                config.put("bookCode", bookDetail.getCode());
                                config.put("sectionCode", section.getCode());
                                config.put("subjectCode", subject.getCode());
                                // anchorId is removed when no point is given, so a value already
                                // present in the params is not sent when a plain section is
                                // opened.
                                if (point != null) {
                                    config.put("anchorId", point.getId());
                                } else {
                                    config.remove("anchorId");
                                }
                                // If the plugin launch reports false, the unsupported-feature
                                // toast is shown instead.
                                boolean ready = PlugActivatorManager.getInstance().launchProduct(getContext(), tag, config.toString());
                                if (!ready) {
                                    CustomToast.show(getContext(), "暂不支持该功能", Toast.LENGTH_SHORT);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } else {
                CustomToast.show(getContext(), "该章节暂无图谱数据", 2000);
            }
        }
    }

    @Override
    public void onSectionBlindClick(BookSubSection section) {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading("", false);

        BookDetailMvpConstract.BookDetailPresenter presenter = (BookDetailMvpConstract.BookDetailPresenter) getPresenter();
        if (presenter != null) {
            // The request uses the bound book code, not one carried by the section.
            presenter.loadSectionBlindList(section.getCode(), this.bookCode);
        }
    }

    @Override
    public void onChapterClick(BookChapter chapter) {
        BookExerciseActivity.startExercise(getContext(), subject.getCode(), bookCode,
                chapter.getCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending reload and the deferred toast are cancelled so neither runs on a detached
        // view; onAttachedToWindow starts a fresh load if the view returns.
        removeCallbacks(refreshRunnable);
        clearErrorToastListener();
        if (chapterAdapter != null) {
            chapterAdapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Every message cancels a pending reload and resets the budget, including kinds not
        // handled below, and true is returned for all of them.
        removeCallbacks(refreshRunnable);
        refreshCount = 0;
        switch (msg.what) {
            // obj carries the code of the book to show
            case 501: {
                Object obj = msg.obj;
                // A null or non-string obj is ignored, since instanceof already fails for null.
                if (obj == null || !(obj instanceof String)) {
                    return true;
                }

                String code = (String)obj;
                // A request for the book that is already bound returns without reloading.
                if (TextUtils.equals(code, this.bookCode)) {
                    return true;
                }

                removeCallbacks(refreshRunnable);
                loadBookDetail(code);
                break;
            }
            // reload the current book
            case 20004:
                loadBookDetail(this.bookCode);
                break;
        }

        return true;
    }

    @Override
    public void onBookImageClick() {
        // A null config does not block opening the chooser; only a config with a status other than
        // 1 does.
        if (config != null && config.getStatus() != 1) {
            CustomToast.show(getContext(), "暂不支持该功能", Toast.LENGTH_SHORT);
            return;
        }

        // Which report is sent depends on whether a book has been bound yet.
        if (!TextUtils.isEmpty(this.bookCode)) {
            OperateRecord.reportPersonalizedLearningTap(subject.getCode());
        } else {
            OperateRecord.reportPersonalizedLearningExit(subject.getCode());
        }
        ChooseBookActivity.start(getContext(), subject.getCode(), bookCode);
    }

    private void setHeadVisible(boolean visible) {
        headView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // The config is rebound every time the header is shown, so a setConfig that arrived
            // earlier reaches the header.
            headView.bindConfigMenu(config);
        }
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectBean subject) {
        // The header and the adapter receive the subject as well; subject must not be null here,
        // since its code is read.
        this.subject = subject;
        headView.setSubject(subject);

        if (chapterAdapter != null) {
            chapterAdapter.setSubjectCode(subject.getCode());
        }
    }
}
