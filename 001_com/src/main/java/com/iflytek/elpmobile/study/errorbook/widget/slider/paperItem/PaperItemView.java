/*
 * Shows the paper filter section of the error-book slider: a header with the chosen paper (topic
 * set) and a drop-down list of the papers in one term. loadPapers stores the term, page key and
 * menu tab, shows a loading prompt and asks ErrorBookFilterPaperModel for papers in the term's
 * time range. The model answers through onRequestPaperSuccessed or onRequestPaperFailed. On
 * success, an extra 全部 entry is put first and items are flagged by topicSetId against paperFilter.
 * handleMessage reuses the stored page key and menu tab, so loadPapers must run first.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookFilterPaperModel;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

/**
 * 试卷筛选项
 */

public class PaperItemView extends BaseView implements View.OnClickListener, ErrorBookFilterPaperModel.ErrorBookFilterPaperCallback {

    /**
     * llContainer and tvEmptyView are shown alternately: llContainer after a non-empty result,
     * tvEmptyView after an empty or failed request.
     */
    private LinearLayout llContainer;
    private LinearLayout llTerm;
    private TextView tvSelectedTerm;
    private RecyclerView recyclerPaper;
    private ImageView ivDropdown;
    private PaperItemAdapter adapter;

    /**
     * Term whose begin and end times bound the current request; replaced by loadPapers and by
     * handleMessage.
     */
    private ErrorBookTermFilterInfo termFilter;
    /**
     * Current pick, matched to list items by topicSetId; while null, the next successful load
     * replaces it with the 全部 entry.
     */
    private ErrorBookPaperFilterInfo paperFilter;
    /**
     * The same list instance given to the adapter, so flags set in place followed by
     * notifyDataSetChanged refresh the rows.
     */
    private List<ErrorBookPaperFilterInfo> papers;
    private ErrorBookMenuTab menuTab;
    private String pageKey;

    /**
     * True while the paper list is visible; flipped only by toggleList.
     */
    private boolean expanded = false;
    private ErrorBookFilterPaperModel paperModel;
    private TextView tvEmptyView;
    private ExceptionalSituationPromptView promptView;
    private TextView tvSectionName;

    public PaperItemView(Context context) {
        this(context,null);
    }

    public PaperItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_paper_view, this);
        tvSectionName = (TextView)findViewById(R.id.tv_section_name);
        llContainer = (LinearLayout)findViewById(R.id.ll_container);
        llTerm = (LinearLayout)findViewById(R.id.ll_term);
        tvSelectedTerm = (TextView)findViewById(R.id.tv_selected_term);
        tvEmptyView = (TextView)findViewById(R.id.tv_empty_view);
        recyclerPaper = (RecyclerView)findViewById(R.id.paper_recycle);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        ivDropdown = (ImageView)findViewById(R.id.iv_dropdown);

        // Loading state is shown by loadPapers and handleMessage and hidden by both request
        // callbacks.
        promptView.setPromptOnTop(true);
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        llTerm.setOnClickListener(this);
        paperModel = new ErrorBookFilterPaperModel(this);

        adapter = new PaperItemAdapter(context, new PaperSelectListener() {
            @Override
            public void onPaperSelected(ErrorBookPaperFilterInfo paper) {
                // The list closes before the duplicate check, so tapping the already-selected
                // paper still collapses it.
                toggleList();
                if (paper != null) {
                    if (paperFilter != null && StringUtils.isEqual(paperFilter.getTopicSetId(), paper.getTopicSetId())) {
                        //点击的是已经被选过的项目
                        return;
                    }
                    paperFilter = paper;
                    tvSelectedTerm.setText(paper.getTopicSetName());
                    markSelectedPaper(papers, paperFilter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerPaper.setLayoutManager(new LinearLayoutManager(context));
        recyclerPaper.setAdapter(adapter);
    }

    public ErrorBookTermFilterInfo getTermFilterInfo() {
        return termFilter;
    }

    /**
     * filterInfo and menuTab must be non-null, because their getters are called without checks.
     */
    public void loadPapers(ErrorBookTermFilterInfo filterInfo, String pageKey,ErrorBookMenuTab menuTab) {
        this.termFilter = filterInfo;
        this.menuTab = menuTab;
        tvSectionName.setText(this.menuTab.getName());
        this.pageKey = pageKey;
        promptView.show();
        paperModel.requestPaper(pageKey, filterInfo.getTermBeginTime(), filterInfo.getTermEndTime(), menuTab.getValue());
    }

    public ErrorBookPaperFilterInfo getPaperFilterInfo() {
        return paperFilter;
    }

    /**
     * Only the header label changes here; the list's flags are recomputed on the next successful
     * load or pick. A null paper or an empty name shows 全部.
     */
    public void setPaperFilterInfo(ErrorBookPaperFilterInfo paper) {
        paperFilter = paper;
        if (paperFilter != null) {
            tvSelectedTerm.setText(TextUtils.isEmpty(paperFilter.getTopicSetName())?"全部":paperFilter.getTopicSetName());
        } else {
            tvSelectedTerm.setText("全部");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_term:
                toggleList();
                break;
        }
    }

    private void toggleList() {
        expanded = !expanded;
        recyclerPaper.setVisibility(expanded ? VISIBLE : GONE);
        ivDropdown.setImageResource(expanded ? R.drawable.icon_error_book_up : R.drawable.icon_error_book_dropdown);
    }

    @Override
    public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> data) {
        promptView.hide();
        if (!CollectionUtils.isEmpty(data)) {
            llContainer.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(GONE);

            // The entry gets an empty topicSetId and goes to index 0, so markSelectedPaper's
            // fallback picks it when nothing is selected. The model's list is changed in place.
            ErrorBookPaperFilterInfo allPaper = new ErrorBookPaperFilterInfo();
            allPaper.setCreateTime(Long.MAX_VALUE);
            allPaper.setTopicSetId("");
            allPaper.setTopicSetName("全部");
            if(paperFilter == null) {
                allPaper.setSelected(true);
            }
            data.add(0,allPaper);

            // Example: the list is [全部, p1, p2] and paperFilter has id p2, so only p2 is flagged.
            // If paperFilter is null, 全部 is flagged and also becomes paperFilter.
            papers = markSelectedPaper(data, paperFilter);
            adapter.setItems(papers);
        } else {
            llContainer.setVisibility(GONE);
            tvEmptyView.setText("暂无数据");
            tvEmptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRequestPaperFailed(int errCod, String msg) {
        // The previous papers list is left unchanged; only the visible views switch to the error
        // text.
        promptView.hide();
        llContainer.setVisibility(View.GONE);
        tvEmptyView.setVisibility(VISIBLE);
        tvEmptyView.setText("网络错误，请稍后重试~");
    }

    @Override
    public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> papers) {

    }

    @Override
    public void onNextPagerFailed(int errCode, String msg) {
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a message carrying an ErrorBookTermFilterInfo acts. It resets the pick and reloads
        // papers for the new term's time range. Other messages are ignored.
        if(msg != null && msg.obj != null && msg.obj instanceof  ErrorBookTermFilterInfo){
            promptView.show();
            // Clearing the pick makes the coming success select the 全部 entry again.
            paperFilter = null;
            tvSelectedTerm.setText("全部");
            termFilter = (ErrorBookTermFilterInfo)msg.obj;
            paperModel.requestPaper(pageKey, termFilter.getTermBeginTime(), termFilter.getTermEndTime(), menuTab.getValue());
        }
    }

    /**
     * An item is flagged only when its topicSetId equals the selected one, and every other item is
     * cleared. With a null selection, the first item is flagged and also stored in the paperFilter
     * field. A null or empty list is returned unchanged.
     */
    private List<ErrorBookPaperFilterInfo> markSelectedPaper(List<ErrorBookPaperFilterInfo> papers, ErrorBookPaperFilterInfo selectedPaper) {
        if (!CollectionUtils.isEmpty(papers)) {
            for (ErrorBookPaperFilterInfo paper : papers) {
                if (selectedPaper != null && StringUtils.isEqual(paper.getTopicSetId(), selectedPaper.getTopicSetId())) {
                    paper.setSelected(true);
                } else {
                    paper.setSelected(false);
                }
            }
            if (selectedPaper == null) {
                paperFilter = papers.get(0);
                papers.get(0).setSelected(true);
            }
        }
        return papers;
    }
}
