package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * Page of a question without material: the title row of BaseQtView and, below it, the content
 * view that fits the accessory (single choice, multiple choice, photo correction, or subjective
 * for anything else). Listeners are set before initView builds the content.
 */
public class ChoiceQtView extends BaseQtView {

    protected BaseQtContentView contentView;

    private OptionItemView.OptionSelectListener optionListener;
    private SubjectiveQtContentView.ContentCallback subjectiveListener;
    private CorrectQtContentView.OnAnswerSubmittedListener correctListener;

    public ChoiceQtView(Context context) {
        super(context);
    }

    public ChoiceQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceQtView(Context context, ActivityType activityType, String sourceTag, QuestionInfo questionInfo,
                        AccessoryInfo accessoryInfo, ArrayList<VacationVideoPackageInfo> videoPackages,
                        int index, boolean needShowScore) {
        super(context, activityType, sourceTag, questionInfo, accessoryInfo, videoPackages, index, needShowScore);
    }

    public void setOptionListener(OptionItemView.OptionSelectListener listener) {
        this.optionListener = listener;
    }

    public void setSubjectiveListener(SubjectiveQtContentView.ContentCallback listener) {
        this.subjectiveListener = listener;
    }

    public void setCorrectListener(CorrectQtContentView.OnAnswerSubmittedListener listener) {
        this.correctListener = listener;
    }

    /** Builds the content view for the accessory and binds the question to it. */
    public void initView() {
        initSubviews();
    }

    @Override
    protected void initSubviews() {
        if (rootLayout == null) {
            return;
        }
        if (contentView != null) {
            rootLayout.removeView(contentView);
        }
        contentView = createContentView(getContext(), accessoryInfo);
        if (contentView instanceof ChoiceQtContentView) {
            ((ChoiceQtContentView) contentView).setOptionClickListener(optionListener);
        } else if (contentView instanceof MutiChoiceQtContentView) {
            ((MutiChoiceQtContentView) contentView).setOptionSelectListener(optionListener);
        } else if (contentView instanceof CorrectQtContentView) {
            ((CorrectQtContentView) contentView).setSubmitListener(correctListener);
        } else if (contentView instanceof SubjectiveQtContentView) {
            ((SubjectiveQtContentView) contentView).setCallback(subjectiveListener);
        }
        rootLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.bindData(sourceTag, activityType, questionInfo, accessoryInfo, videoPackages);
    }

    static BaseQtContentView createContentView(Context context, AccessoryInfo accessoryInfo) {
        if (accessoryInfo instanceof ChoiceAccessoryInfo) {
            return new ChoiceQtContentView(context);
        } else if (accessoryInfo instanceof MutiChoiceAccessoryInfo) {
            return new MutiChoiceQtContentView(context);
        } else if (accessoryInfo instanceof CorrectionAccessoryInfo) {
            return new CorrectQtContentView(context);
        }
        return new SubjectiveQtContentView(context);
    }

    /** The base constructor calls this before the listeners exist; the content is built in initView. */
    @Override
    protected void refreshContent() {
    }

    @Override
    protected void setVideoPackages(ArrayList<VacationVideoPackageInfo> packages) {
        this.videoPackages = packages;
        if (contentView != null) {
            contentView.setVideoPackages(packages);
        }
    }

    /** Shows the options again as the accessory now holds them (e.g. after the answers were cleared). */
    public void resetOptions() {
        if (contentView != null) {
            contentView.bindData(sourceTag, activityType, questionInfo, accessoryInfo, videoPackages);
        }
    }

    @Override
    public void setDayMode(boolean isDayMode) {
        super.setDayMode(isDayMode);
        if (contentView != null) {
            contentView.applyDayNightMode(isDayMode);
        }
    }
}
