/*
 * Renders a titled exam-report section made of a knowledge-point card strip plus three more lists
 * (next, end and holiday), each a TextView header paired with a KnowledgePointPassItemView.
 * getContentView inflates the layout and binds the child views. setArgs stores the exam info later
 * passed to the card strip. setData binds the cards and resets every list, and setOriginalDatas
 * then fills the other lists and decides whether the whole view is shown. setData clears all lists
 * through clearDatasNow, so call setArgs, then setData, then setOriginalDatas; swapping the last
 * two wipes the lists.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.grade.http.bean.TSubjectInfor;
import com.iflytek.elpmobile.paper.model.KnowledgePointListItem;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointPassItemView;
import com.iflytek.elpmobile.paper.widget.KnowledgePointCardScrollView;

import java.util.List;

public class KnowledgePointPassView extends ExamBaseView<KnowledgePointListItem> {
    private KnowledgePointPassItemView mPointsNow;
    private KnowledgePointPassItemView mPointsNext;
    private KnowledgePointPassItemView mPointsEnd;
    private KnowledgePointPassItemView mPointsHoliday;

    private TextView mTextViewNow;
    private TextView mTextViewNext;
    private TextView mTextViewEnd;
    private TextView mTextViewHoliday;

    /**
     * The listener is read when each list is filled, so lists filled before
     * setLearnKnowledgeClickListener is called receive the earlier value, possibly null.
     */
    private KnowledgePointPassItemView.ILearnKnowledgeClickListener mListener;

    private KnowledgePointCardScrollView mKnowledgeCardScrollView;

    private TSubjectInfor mExamInfo;
    /**
     * Kept from setData so that setOriginalDatas can check whether any cards exist when deciding
     * to hide the whole view.
     */
    private KnowledgePointListItem mMissionKnowledges;

    public KnowledgePointPassView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        setPadding(0, getResources().getDimensionPixelSize(AppResources.dimen.px60), 0, 0);
        setTitle("我该怎么办", getResources().getDimensionPixelSize(AppResources.dimen.px60));
        View view = LayoutInflater.from(getContext()).inflate
                (AppResources.LayoutRes.paper_exam_knowledgepoint_pass_layout, null);

        // The casts assume the layout holds these ids with these view types; a type mismatch
        // throws ClassCastException here, and a missing id leaves the field null and fails in
        // later calls.
        mTextViewNow = (TextView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_now_text);
        mTextViewNext = (TextView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_next_text);
        mTextViewEnd = (TextView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_end_text);
        mTextViewHoliday = (TextView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_holiday_text);

        mPointsNow = (KnowledgePointPassItemView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_now_points);
        mPointsNext = (KnowledgePointPassItemView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_next_points);
        mPointsEnd = (KnowledgePointPassItemView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_end_points);
        mPointsHoliday = (KnowledgePointPassItemView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_holiday_points);
        mKnowledgeCardScrollView = (KnowledgePointCardScrollView) view.findViewById(AppResources.IdRes.exam_knowledgepoint_pass_now_points_card);

        return view;
    }

    @Override
    public void setArgs(Bundle bundle) {
        // Must run before setData, because bind receives mExamInfo, which stays null until this is
        // called; a null bundle throws here.
        mExamInfo = (TSubjectInfor) bundle.getSerializable("KEY_EXAM_INFO");
    }

    @Override
    public void setData(KnowledgePointListItem missionKnowledges) {
        mMissionKnowledges = missionKnowledges;

        // Clearing first makes each call start from an all-hidden state, including the next, end
        // and holiday lists, even when the new card list is empty.
        clearDatasNow();

        // Cards are bound only for a non-null item with at least one card, and -1 and false are
        // passed straight to bind. The "now" header is shown here together with the card strip,
        // not with mPointsNow.
        if (missionKnowledges != null && missionKnowledges.getmCardItemList() != null && missionKnowledges.getmCardItemList().size() > 0) {
            mKnowledgeCardScrollView.bind(mExamInfo, missionKnowledges, -1, false);
            mKnowledgeCardScrollView.setVisibility(VISIBLE);
            mTextViewNow.setVisibility(VISIBLE);
        }
    }

    public void setLearnKnowledgeClickListener(KnowledgePointPassItemView.ILearnKnowledgeClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType dataType) {
    }

    @Override
    public void set3orXView(boolean flag) {
    }

    public void setOriginalDatas(LearnKnowledgeData data) {
        // data must be non-null. Each list is cleared before it is refilled, so a list that is now
        // null or empty ends up hidden rather than keeping its old items.
        List<LearnKnowledgeData.LearnKnowledgeInfo> datasNext = data.getNextLearnKnowledges();
        clearDatasNext();
        if (datasNext != null && datasNext.size() != 0) {
            setOriginalDatasNext(datasNext);
        }

        List<LearnKnowledgeData.LearnKnowledgeInfo> datasEnd = data.getEndLearnKnowledges();
        clearDatasEnd();
        if (datasEnd != null && datasEnd.size() != 0) {
            setOriginalDatasEnd(datasEnd);
        }

        List<LearnKnowledgeData.LearnKnowledgeInfo> datasHoliday = data.getHolidayLearnKnowledges();
        clearDatasHoliday();
        if (datasHoliday != null && datasHoliday.size() != 0) {
            setOriginalDatasHoliday(datasHoliday);
        }

        // The whole view is hidden only when all three lists and the card list from setData are
        // empty. Example: next is empty, end has two items, holiday is null and there are no
        // cards; end is shown and the view stays VISIBLE. If end were also empty, the view would
        // become GONE.
        if ((datasNext == null || datasNext.size() == 0)
                && (datasEnd == null || datasEnd.size() == 0)
                && (datasHoliday == null || datasHoliday.size() == 0)
                && (mMissionKnowledges == null || mMissionKnowledges.getmCardItemList() == null || mMissionKnowledges.getmCardItemList().size() == 0)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Each setOriginalDatas* method passes its list straight to the matching setDatas*.
     * setOriginalDatas never calls this one, so mPointsNow is filled only by outside callers.
     */
    public void setOriginalDatasNow(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {//今天学过的

        setDatasNow(list);
    }

    public void setOriginalDatasNext(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {

        setDatasNext(list);
    }

    public void setOriginalDatasEnd(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {

        setDatasEnd(list);
    }

    public void setOriginalDatasHoliday(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {

        setDatasHoliday(list);
    }

    public void setDatasNow(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {//今天学过的
        // A null or empty list returns early and leaves the section as it was; call the matching
        // clear method first if old items must disappear.
        if (list == null || list.size() == 0) {
            return;
        }

        mTextViewNow.setVisibility(VISIBLE);

        // Clearing before refilling means a repeat call does not depend on setDatas to drop the
        // previous items.
        mPointsNow.clearDatas();
        mPointsNow.setDatas(list, mListener);
        mPointsNow.setVisibility(VISIBLE);
    }

    public void clearDatasNow() {//今天学过的
        // This also hides the "now" header while the card strip may be visible; setData shows the
        // header again after this call when cards exist.
        mPointsNow.clearDatas();
        mTextViewNow.setVisibility(GONE);
        mPointsNow.setVisibility(GONE);

        //如果今天没有学过的,
        // 则下面的无效
        clearDatasNext();
        clearDatasEnd();
        clearDatasHoliday();
    }

    public void setDatasNext(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mTextViewNext.setVisibility(VISIBLE);

        mPointsNext.clearDatas();
        mPointsNext.setDatas(list, mListener);
        mPointsNext.setVisibility(VISIBLE);
    }

    public void clearDatasNext() {
        mPointsNext.clearDatas();
        mTextViewNext.setVisibility(GONE);
        mPointsNext.setVisibility(GONE);
    }

    public void setDatasEnd(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {//期末要学过的
        if (list == null || list.size() == 0) {
            return;
        }
        mTextViewEnd.setVisibility(VISIBLE);

        mPointsEnd.clearDatas();
        mPointsEnd.setDatas(list, mListener);
        mPointsEnd.setVisibility(VISIBLE);
    }

    public void clearDatasEnd() {//期末要学过的
        mPointsEnd.clearDatas();
        mTextViewEnd.setVisibility(GONE);
        mPointsEnd.setVisibility(GONE);
    }

    public void setDatasHoliday(List<LearnKnowledgeData.LearnKnowledgeInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mTextViewHoliday.setVisibility(VISIBLE);

        mPointsHoliday.clearDatas();
        mPointsHoliday.setDatas(list, mListener);
        mPointsHoliday.setVisibility(VISIBLE);
    }

    public void clearDatasHoliday() {
        mPointsHoliday.clearDatas();
        mTextViewHoliday.setVisibility(GONE);
        mPointsHoliday.setVisibility(GONE);
    }
}
