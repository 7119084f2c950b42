/*
 * Slide-in popup, px600 wide and full height, hosting ErrorBookSliderView for picking a term plus
 * a month or a paper, in confirm mode or download mode. setFilterData sets the mode, title and
 * button text and hands the terms to the slider. The confirm button reads the slider's selection.
 * In confirm mode it reports the selection to the select listener; in download mode it sends it
 * with the download options to the confirm listener. showAtLocation fades the host activity's
 * content to half opacity, and dismiss fades it back.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.widget.DialogHelper;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ErrorBookSliderPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * setFilterData and onClick treat any mode other than MODE_CONFIRM as download mode.
     */
    public static final int MODE_CONFIRM = 0x00;// 确认模式
    public static final int MODE_DOWNLOAD = 0x01;// 下载模式

    private WeakReference<Context> contextRef;
    private ErrorBookSliderView sliderView;
    private TextView titleView;
    private Button confirmButton;

    /**
     * Listeners are weakly held, so the caller must keep its own strong reference. Once a listener
     * is collected, clicks do nothing or the confirmation is dropped.
     */
    private WeakReference<OnFilterSelectedListener> selectListener;
    private WeakReference<OnFilterConfirmedListener> confirmListener;

    private int mode;// 当前模式
    private ErrorBookMenuTab menuTab;
    private String subjectName;

    /**
     * Set through setAccountFlags; they only decide whether download mode asks for confirmation in
     * a dialog first.
     */
    private boolean isExperienceAccount;
    private boolean hasFullAccess;

    public ErrorBookSliderPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        contextRef = new WeakReference<>(context);
        View view = LayoutInflater.from(context).inflate(R.layout.error_book_slider, null);
        setContentView(view);

        float width = context.getResources().getDimension(R.dimen.px600);
        setWidth((int) width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        sliderView = (ErrorBookSliderView) view.findViewById(R.id.slider_view);
        titleView = (TextView) view.findViewById(R.id.download_title);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // 设置弹窗动画
        this.setAnimationStyle(R.style.video_stduy_popwindow_style);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }

    public void setSelectListener(OnFilterSelectedListener selectListener) {
        this.selectListener = new WeakReference<>(selectListener);
    }

    public void setConfirmListener(OnFilterConfirmedListener confirmListener) {
        this.confirmListener = new WeakReference<>(confirmListener);
    }

    public void setFilterData(int mode, String subjectName, ErrorBookMenuTab menuTab,
                              List<ErrorBookTermFilterInfo> terms, ErrorBookTermFilterInfo selectedTerm,
                              ErrorBookMonthFilterInfo selectedMonth, ErrorBookPaperFilterInfo selectedPaper) {
        this.mode = mode;
        this.menuTab = menuTab;
        this.subjectName = subjectName;
        if (mode == MODE_CONFIRM) {
            titleView.setVisibility(View.GONE);
            confirmButton.setText("确认");
        } else {
            titleView.setVisibility(View.VISIBLE);
            confirmButton.setText("确认下载");
        }

        // With an empty term list the slider is not set up; only mode, title and button text
        // change.
        if (!CollectionUtils.isEmpty(terms)) {
            ErrorBookTermFilterInfo term = null;
            for (ErrorBookTermFilterInfo t : terms) {
                // Marks the term equal to selectedTerm as selected and clears the others. When
                // none matches, the first term goes to the slider but keeps its selected flag
                // false.
                if (t.equals(selectedTerm)) {
                    t.setSelected(true);
                    term = t;
                } else {
                    t.setSelected(false);
                }
            }
            if (term == null) {
                term = terms.get(0);
            }
            sliderView.setup(mode, subjectName, menuTab, terms, term, selectedMonth, selectedPaper);
        }
    }

    public void setAccountFlags(boolean hasFullAccess, boolean isExp) {
        this.hasFullAccess = hasFullAccess;
        this.isExperienceAccount = isExp;
    }

    @Override
    public void onClick(View v) {
        // Download mode also needs a live select listener, because this check guards both branches
        // even though the download branch reports to the confirm listener.
        if (v.getId() == R.id.btn_confirm && selectListener != null && selectListener.get() != null) {
            if (sliderView != null) {
                OnFilterSelectedListener delegate = selectListener.get();
                // Copies the current widget state into the slider first, so the getters below
                // return what the user sees.
                sliderView.saveSelectionFromViews();
                // Record label for the filter: it keeps the all value unless a paper or month was
                // picked. It then becomes the single-paper label with the tab name, or the
                // single-month label.
                String recordStatus = "全部";
                if (mode == MODE_CONFIRM) {
                    // 确认模式
                    if (menuTab.getSelectType() == 1) {// 试卷选择
                        if (sliderView.getSelectedPaper() != null) {
                            recordStatus = "单次" + menuTab.getName();
                        }
                        delegate.onPaperFilterSelected(sliderView.getSelectedTerm(), sliderView.getSelectedPaper());
                    } else {// 月份选择
                        if (sliderView.getSelectedMonth() != null) {
                            recordStatus = "单月";
                        }
                        delegate.onMonthFilterSelected(sliderView.getSelectedTerm(), sliderView.getSelectedMonth());
                    }
                    dismiss();
                    OperateRecord.recordErrorBookFilter(menuTab != null ? menuTab.getName() : "", subjectName, recordStatus);
                } else {
                    final ErrorBookTermFilterInfo term = sliderView.getSelectedTerm();
                    // Only one of month and paper is filled, chosen by selectType as in confirm
                    // mode; the other reaches the listener as null.
                    ErrorBookMonthFilterInfo month = null;
                    ErrorBookPaperFilterInfo paper = null;
                    // 下载模式
                    if (menuTab.getSelectType() == 1) {// 试卷选择
                        paper = sliderView.getSelectedPaper();
                    } else {// 月份选择
                        month = sliderView.getSelectedMonth();
                    }
                    // With the flags in this state, a confirm dialog appears and nothing is
                    // delivered until its confirm command runs, which then dismisses and notifies.
                    // The cancel handler is null, so nothing here closes the popup on cancel.
                    if (!isExperienceAccount && hasFullAccess) {
                        // Final copies let the anonymous command handler capture the local month
                        // and paper.
                        final ErrorBookMonthFilterInfo monthForDialog = month;
                        final ErrorBookPaperFilterInfo paperForDialog = paper;
                        DialogHelper.showConfirmDialog(getContentView().getContext(), "温馨提示", "取消", "确定", "体验账号只能下载七天内的错题",
                                null, new DialogHelper.OnCommandListener() {
                                    @Override
                                    public void commandHandler() {
                                        dismiss();
                                        // The download options are read from the slider when the
                                        // dialog is confirmed, not when the button was pressed.
                                        notifyConfirmed(term, monthForDialog, paperForDialog, sliderView.isDownloadAnswer(),
                                                sliderView.isDownloadParse(), sliderView.isDownloadModify(), sliderView.getDownloadFileType());
                                    }
                                });
                    } else {
                        dismiss();
                        notifyConfirmed(term, month, paper, sliderView.isDownloadAnswer(),
                                sliderView.isDownloadParse(), sliderView.isDownloadModify(), sliderView.getDownloadFileType());
                    }
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dimBackground(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        dimBackground(true);
    }

    /**
     * Animates the alpha of the activity's content view between 1 and 0.5 over the platform medium
     * animation time. It does nothing when the stored context is gone or is not an Activity.
     */
    private void dimBackground(boolean dim) {
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            Window window = activity.getWindow();
            window.getAttributes();
            final View contentView = window.getDecorView().findViewById(android.R.id.content);

            ValueAnimator anim;
            if (dim) {
                anim = ValueAnimator.ofFloat(1f, 0.5f);// 正向的值
            } else {
                anim = ValueAnimator.ofFloat(0.5f, 1f);// 逆向的值
            }
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    contentView.setAlpha(alpha);
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // 当动画被强制取消的时候，重置所蒙的背景
                    super.onAnimationCancel(animation);
                    contentView.setAlpha( 1f);
                }
            });
            anim.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            anim.start();
        }
    }

    private void notifyConfirmed(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month, ErrorBookPaperFilterInfo paper,
                                 boolean downloadAnswer, boolean downloadParse, boolean downloadModify, String downloadFileType) {
        // Delivers only while the weakly held confirm listener is still reachable; if it has been
        // collected, the result is dropped.
        if (confirmListener.get() != null) {
            confirmListener.get().onFilterConfirmed(term, month, paper, downloadAnswer, downloadParse, downloadModify, downloadFileType);
        }
    }

    public interface OnFilterSelectedListener {
        void onMonthFilterSelected(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month);
        void onPaperFilterSelected(ErrorBookTermFilterInfo term, ErrorBookPaperFilterInfo paper);
    }

    public interface OnFilterConfirmedListener {
        void onFilterConfirmed(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month, ErrorBookPaperFilterInfo paper,
                               boolean downloadAnswer, boolean downloadParse, boolean downloadModify, String downloadFileType);
    }
}
