/*
 * A RecyclerView that serves as the MVP view for paper search tags, showing popular and history
 * tags through a SearchTagAdapter in a vertical list. It implements MvpDelegateCallback, so an
 * MvpViewDelegate can create and store its PaperSearchTagPresenter through createPresenter and
 * setPresenter. Attach and detach events are forwarded to that delegate. On attach it asks the
 * bound presenter to load tags. Results return through showTags or showLoadError, and tag
 * selection and history clearing are passed back to the presenter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SearchTagAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.search.SearchSelectionListener;
import com.iflytek.elpmobile.paper.ui.search.SearchListenable;

import java.util.List;

public class PaperSearchTagRecyclerView extends RecyclerView implements MvpDelegateCallback,
        SearchTagAdapter.HistoryDeleteListener, PaperSearchTagMvpContract.PaperSearchTagView,SearchListenable{

    private SearchTagAdapter adapter;

    private SubjectBean subject;

    private MvpViewDelegate<PaperSearchTagMvpContract.PaperSearchTagView,PaperSearchTagMvpContract.PaperSearchTagPresenter> mvpHelper;

    private int paperType;

    private PaperSearchTagMvpContract.PaperSearchTagPresenter presenter;

    private final String tag = getClass().getSimpleName();

    @NonNull
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return mvpView();
    }

    @Override
    public Presenter getPresenter() {
        return currentPresenter();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Casts to the contract presenter, so passing any other Presenter type throws
        // ClassCastException.
        bindPresenter((PaperSearchTagMvpContract.PaperSearchTagPresenter) presenter);
    }

    /**
     * Only this constructor runs initView; the other constructors leave adapter and mvpHelper
     * null. subject is assigned before initView because the adapter is built from
     * subject.getCode().
     */
    public PaperSearchTagRecyclerView(Context context, int paperType, SubjectBean subject) {
        this(context);
        this.subject = subject;
        this.paperType = paperType;
        initView();
    }

    public PaperSearchTagRecyclerView(Context context) {
        this(context,null);
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setBackgroundColor(Color.WHITE);

        // This view is passed twice: once as the MvpView and once as the MvpDelegateCallback it
        // implements.
        mvpHelper = new MvpViewDelegate<>(this,this);

        adapter = new SearchTagAdapter(subject.getCode(),paperType, this);
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug(tag ,"PaperSearchTagRecyclerView onAttachedToWindow");
        super.onAttachedToWindow();
        // The delegate is notified before loadTags. currentPresenter() must be non-null by this
        // point, or loadTags throws.
        mvpHelper.onAttachedToWindow();
        currentPresenter().loadTags();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(tag ,"PaperSearchTagRecyclerView onDetachedFromWindow");
        super.onDetachedFromWindow();
        mvpHelper.onDetachedFromWindow();
    }

    @Override
    public boolean setOnSelectedListener(SearchSelectionListener listener) {

        // Passes the listener on only if the adapter exists, and always returns false.
        if(adapter != null){
            adapter.setSelectListener(listener);
        }
        return false;
    }


    @NonNull
    public PaperSearchTagMvpContract.PaperSearchTagPresenter newPresenter() {
        // Each call builds a new presenter from the current context, paperType and subject.
        return new PaperSearchTagPresenter(getContext(),paperType,subject);
    }

    public PaperSearchTagMvpContract.PaperSearchTagPresenter currentPresenter() {
        return presenter;
    }

    public void bindPresenter(PaperSearchTagMvpContract.PaperSearchTagPresenter presenter) {
        this.presenter = presenter;
    }

    public PaperSearchTagMvpContract.PaperSearchTagView mvpView() {
        return this;
    }


    @Override
    public void showTags(List<String> popularTags, List<String> historyTags) {
        if(adapter != null){
            adapter.updateTags(popularTags,historyTags);
        }
    }

    @Override
    public void showLoadError(Boolean isNetworkError, String errorMsg) {

        // Shows the toast through the application context. It picks one message for network errors
        // and another for any other failure.
        CustomToast.showToast(getContext().getApplicationContext(),isNetworkError?"请检查网络":"网络异常，加载失败~",Toast.LENGTH_SHORT);
    }

    @Override
    public void onTagSelected(String tag) {
        // A tapped tag is handed to the presenter's saveSearchTag, and its boolean result is
        // ignored.
        if(currentPresenter() != null){
            currentPresenter().saveSearchTag(tag);
        }
    }

    @Override
    public void clearHistory() {

        // Clearing history asks the presenter to refresh the tags. Nothing happens when no
        // presenter is bound.
        if(currentPresenter() != null){
            currentPresenter().refreshTags();
        }
    }
}
