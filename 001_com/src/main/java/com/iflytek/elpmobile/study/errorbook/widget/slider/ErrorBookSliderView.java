/*
 * Hosts the error book filter slider. setup stores the term, month, paper, tab and mode, then
 * builds a SliderController that is given this view. Through IConfigView, configView chooses which
 * items appear and getCustomView creates each one, with the term item, the paper or month item,
 * and optionally the download item in fixed slots. The term item reports changes back through
 * onFilterChanged, which forwards them to the controller as a Message. saveSelectionFromViews
 * later reads each item's current choice back into the fields that the getters return.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.IConfigView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ViewConfig;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.OnFilterChangedListener;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.SliderController;
import com.iflytek.elpmobile.study.errorbook.widget.slider.downloadItem.DownloadItemView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem.MonthItemView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem.PaperItemView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem.SemeItemView;

import java.util.List;

public class ErrorBookSliderView extends LinearLayout implements IConfigView, OnFilterChangedListener<ErrorBookFilterInfo> {

    public static final int MODE_WITH_DOWNLOAD = 1;

    /**
     * Compared against MODE_WITH_DOWNLOAD in applyViewTypes; any other value, including the
     * default 0, leaves out the download item.
     */
    private int mode = 0;

    private SliderController controller;

    private ErrorBookMenuTab menuTab;

    private String title;

    private List<ErrorBookTermFilterInfo> termInfos;

    private ErrorBookTermFilterInfo selectedTerm;

    private ErrorBookPaperFilterInfo selectedPaper;

    private ErrorBookMonthFilterInfo selectedMonth;

    /**
     * The four download fields are written only by saveSelectionFromViews when the download slot
     * is present; otherwise they keep false and null.
     */
    private boolean downloadAnswer;

    private boolean downloadParse;

    private boolean downloadModify;

    private String downloadFileType;

    public ErrorBookSliderView(Context context) {
        super(context);
    }

    public ErrorBookSliderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    public ErrorBookPaperFilterInfo getSelectedPaper() {
        return selectedPaper;
    }

    public ErrorBookMonthFilterInfo getSelectedMonth() {
        return selectedMonth;
    }

    public boolean isDownloadAnswer() {
        return downloadAnswer;
    }

    public boolean isDownloadParse() {
        return downloadParse;
    }

    public boolean isDownloadModify() {
        return downloadModify;
    }

    public String getDownloadFileType() {
        return downloadFileType;
    }

    public void setup(int downloadMode, String newTitle, ErrorBookMenuTab newMenuTab, @NonNull List<ErrorBookTermFilterInfo> newTermInfo, ErrorBookTermFilterInfo newSelectedTerm, ErrorBookMonthFilterInfo newSelectedMonth, ErrorBookPaperFilterInfo selectedPaper) {
        // Fields are assigned before the controller is created because configView and
        // getCustomView read them when items are chosen and built.
        this.mode = downloadMode;
        this.title = newTitle;
        this.menuTab = newMenuTab;
        this.termInfos = newTermInfo;
        this.selectedTerm = newSelectedTerm;
        this.selectedPaper = selectedPaper;
        this.selectedMonth = newSelectedMonth;
        controller = new SliderController(getContext(), ErrorBookSliderView.this);
        controller.build();
        addView(controller.getView());
    }

    /**
     * Item type codes by slot, filled by applyViewTypes. Only slots 0 to 2 are ever written, so
     * slots 3 to 11 stay 0. This same array is handed to ViewConfig and walked by
     * saveSelectionFromViews.
     */
    private int[] viewTypes = new int[12];

    /**
     * menuTab must be set first. Slot 0 is always the term item and slot 1 is paper or month. Slot
     * 2 holds the download item only in MODE_WITH_DOWNLOAD and is 0 otherwise.
     */
    private void applyViewTypes() {
        // 学期
        viewTypes[0] = 65542;
        // A select type of 1 shows the paper item; any other value shows the month item.
        if (menuTab.getSelectType() == 1) {
            // 试卷
            viewTypes[1] = 196614;
        } else {
            // 月份
            viewTypes[1] = 131078;
        }
        if (mode == MODE_WITH_DOWNLOAD) {
            // 下载
            viewTypes[2] = 262150;
        } else {
            viewTypes[2] = 0;
        }
    }

    //自定义ITEM
    @Override
    public BaseView getCustomView(int viewType, Bundle bundle) {
        // Builds the item for one type code; a code not listed, such as 0, returns null. Only the
        // term item is given this view as its listener here, and it receives the selected term
        // before the term list.
        BaseView baseView = null;
        switch (viewType) {
            case 65542:
                SemeItemView semeItemView = new SemeItemView(getContext());
                baseView = semeItemView;
                semeItemView.setListener(ErrorBookSliderView.this);
                semeItemView.setSelectedTerm(selectedTerm, title, menuTab);
                semeItemView.setTerms(termInfos);
                break;

            // The paper item receives the previously chosen paper, then loads papers for the
            // current term, title and tab.
            case 196614:
                PaperItemView paperItemView = new PaperItemView(getContext());
                baseView = paperItemView;
                paperItemView.setPaperFilterInfo(selectedPaper);
                paperItemView.loadPapers(selectedTerm, title, menuTab);
                break;

            case 131078:
                // The selection is set before setMonths because setMonths marks the list using it.
                MonthItemView monthItemView = new MonthItemView(getContext());
                baseView = monthItemView;
                monthItemView.setSelectedMonth(selectedMonth);
                monthItemView.setMonths(getMonthInfos(selectedTerm));
                break;
            case 262150:
                DownloadItemView downloadItemView = new DownloadItemView(getContext());
                baseView = downloadItemView;
                break;
        }
        return baseView;
    }

    private List<ErrorBookMonthFilterInfo> getMonthInfos(ErrorBookTermFilterInfo selectedTerm) {
        // selectedTerm must be non-null here, since its month list is read directly and returned
        // as stored in the term.
        List<ErrorBookMonthFilterInfo> monthFilterInfos = selectedTerm.getMonthInfos();
        return monthFilterInfos;
    }

    //设置显示ITEM
    @Override
    public ViewConfig configView(Bundle bundle) {
        // Slots are recomputed on every call, so a changed menuTab or mode shows up; the field
        // array itself is passed, not a copy.
        applyViewTypes();
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.setViewFlag(viewTypes);
        return viewConfig;
    }

    @Override
    public void onFilterChanged(ErrorBookFilterInfo filterInfo) {
        // Wraps the filter in a pooled Message with only obj set and hands it to the controller;
        // MonthItemView.handleMessage acts on it when obj is a term.
        Message message = Message.obtain();
        message.obj = filterInfo;
        controller.dispatchMessage(message);
    }

    public void saveSelectionFromViews() {
        // Assumes item i sits at child index i, in viewTypes order; a null layout leaves every
        // field unchanged. Slots holding 0 match no branch. For example, without download mode
        // only slots 0 and 1 update fields, and the download fields keep their values.
        LinearLayout layout = controller.getContentLayout();
        if (layout != null) {
            //暂时通过类型来确定当前ITEM，当同类ITEM多次使用时需要使用不同的标志来区分
            for (int i = 0; i < viewTypes.length; i++) {
                if (viewTypes[i] == 65542) {
                    SemeItemView semeItemView = (SemeItemView) layout.getChildAt(i);
                    selectedTerm = semeItemView.getSelectedTerm();
                } else if (viewTypes[i] == 196614) {
                    PaperItemView paperItemView = (PaperItemView) layout.getChildAt(i);
                    selectedPaper = paperItemView.getPaperFilterInfo();
                } else if (viewTypes[i] == 131078) {
                    MonthItemView monthItemView = (MonthItemView) layout.getChildAt(i);
                    selectedMonth = monthItemView.getSelectedMonth();
                } else if (viewTypes[i] == 262150) {
                    DownloadItemView downloadItemView = (DownloadItemView) layout.getChildAt(i);
                    downloadAnswer = downloadItemView.isAnswerChecked();
                    downloadParse = downloadItemView.isParseChecked();
                    downloadModify = downloadItemView.isModifyChecked();
                    downloadFileType = downloadItemView.getFileType();
                }
            }
        }
    }
}
