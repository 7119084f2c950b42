/*
 * Shows a segmented control of up to three tabs (class, grade, joint exam) that picks which data
 * scope the report displays. initView builds the tabs inside a centred pill background, hides the
 * joint-exam tab and selects the class tab. Every tap goes through switchType, which restyles all
 * three tabs from their current visibility. It then notifies IExamSwitchListener with the chosen
 * type and the report view types set by setRelationViews. The show and hide methods change
 * visibility only, so switchType must be called again afterwards for the selected tab's rounded
 * background to fit the new set of visible tabs.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Dimen;
import com.iflytek.elpmobile.AppResources.Drawable;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamReportViewType;

/**
 * @category 考试报告数据类型切换
 */
public class ExamDataTypeSwitcher extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the new type and the array from setRelationViews, which stays null until that
     * setter runs.
     */
    interface IExamSwitchListener {
        void onDataTypeSwitch(ExamDataType type, ExamReportViewType[] refViews);
    }

    private IExamSwitchListener mListener;

    // 班级
    private TextView mClass;
    // 年级
    private TextView mGrade;
    // 联考
    private TextView mEntrance;
    /**
     * This class never reads the array; it stores it and hands it to the listener unchanged.
     */
    private ExamReportViewType[] mRelationViews;

    public ExamDataTypeSwitcher(Context context) {
        super(context);
        initView();
    }

    public ExamDataTypeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(Dimen.px56));
        layoutParams.addRule(CENTER_IN_PARENT);
        layout.setBackgroundResource(Drawable.exam_report_switcher_bg);
        addView(layout, layoutParams);
        // One params object is shared by all three tabs, so each is px120 wide and fills the px56
        // height of the strip.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(Dimen.px120), LinearLayout.LayoutParams.MATCH_PARENT);
        mClass = createTextView();
        mClass.setText("本班");
        layout.addView(mClass, params);

        mGrade = createTextView();
        mGrade.setText("本年级");
        layout.addView(mGrade, params);

        mEntrance = createTextView();
        mEntrance.setText("联考区");
        layout.addView(mEntrance, params);

        // The joint-exam tab starts hidden until showEntrance reveals it.
        mEntrance.setVisibility(GONE);

        // This runs before any listener can be registered, so the initial selection only sets
        // styles and notifies no one.
        switchType(ExamDataType.TypeClass);
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Dimen.px24));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        return textView;
    }

    public void hideEntrance() {
        mEntrance.setVisibility(View.GONE);
    }

    public void showEntrance() {
        mEntrance.setVisibility(View.VISIBLE);
    }

    public void notShowGradeEntrance() {
        mGrade.setVisibility(View.GONE);
    }

    public void notShowClassEntrance() {
        mClass.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mClass) {
            switchType(ExamDataType.TypeClass);
        } else if (v == mGrade) {
            switchType(ExamDataType.TypeGrade);
        } else if (v == mEntrance) {
            switchType(ExamDataType.TypeEntrance);
        }
    }

    public void switchType(ExamDataType type) {

        // Visibility is read at call time, so the chosen background depends on which tabs are
        // showing at that moment.
        boolean isShowClass = mClass.getVisibility() == VISIBLE;
        boolean isShowGrade = mGrade.getVisibility() == VISIBLE;
        boolean isShowEntrance = mEntrance.getVisibility() == VISIBLE;

        // Class is the leftmost tab, so it gets the left-rounded background unless it is the only
        // visible tab. For example, with grade and entrance both GONE it gets the middle
        // background.
        if (type == ExamDataType.TypeClass) {
            if (isShowGrade) {
                if (isShowEntrance) {
                    mClass.setBackgroundResource(Drawable.exam_report_switcher_select_left_bg);
                } else {
                    mClass.setBackgroundResource(Drawable.exam_report_switcher_select_left_bg);
                }
            } else {
                //不显示年级
                if (isShowEntrance) {
                    mClass.setBackgroundResource(Drawable.exam_report_switcher_select_left_bg);
                } else {
                    mClass.setBackgroundResource(Drawable.exam_report_switcher_select_middle_bg);
                }
            }

            // The selected tab gets white text. The other two become transparent with grey #c5c9ca
            // text, including any that are hidden.
            mClass.setTextColor(0xffffffff);
            mGrade.setBackgroundColor(0x00000000);
            mGrade.setTextColor(Color.parseColor("#c5c9ca"));
            mEntrance.setBackgroundColor(0x00000000);
            mEntrance.setTextColor(Color.parseColor("#c5c9ca"));
        } else if (type == ExamDataType.TypeGrade) {
            // Grade sits between the other tabs. With class and entrance both shown it gets the
            // middle background, with only class shown the right one, with only entrance shown the
            // left one, and when it is alone the middle one.
            if (isShowClass) {
                if (isShowEntrance) {
                    mGrade.setBackgroundResource(Drawable.exam_report_switcher_select_middle_bg);
                } else {
                    mGrade.setBackgroundResource(Drawable.exam_report_switcher_select_right_bg);
                }

            } else {
                if (isShowEntrance) {
                    mGrade.setBackgroundResource(Drawable.exam_report_switcher_select_left_bg);
                } else {
                    mGrade.setBackgroundResource(Drawable.exam_report_switcher_select_middle_bg);
                }
            }
            mGrade.setTextColor(0xffffffff);
            mClass.setBackgroundColor(0x00000000);
            mClass.setTextColor(Color.parseColor("#c5c9ca"));
            mEntrance.setBackgroundColor(0x00000000);
            mEntrance.setTextColor(Color.parseColor("#c5c9ca"));
        } else if (type == ExamDataType.TypeEntrance) {

            // Entrance is the rightmost tab. It gets the right background whenever class or grade
            // is shown, and the middle one when it is the only tab.
            if (isShowClass) {
                if (isShowGrade) {
                    mEntrance.setBackgroundResource(Drawable.exam_report_switcher_select_right_bg);
                } else {
                    mEntrance.setBackgroundResource(Drawable.exam_report_switcher_select_right_bg);
                }
            } else {
                //不显示班级
                if (isShowGrade) {
                    mEntrance.setBackgroundResource(Drawable.exam_report_switcher_select_right_bg);
                } else {
                    mEntrance.setBackgroundResource(Drawable.exam_report_switcher_select_middle_bg);
                }
            }

            mEntrance.setTextColor(0xffffffff);
            mClass.setBackgroundColor(0x00000000);
            mClass.setTextColor(Color.parseColor("#c5c9ca"));
            mGrade.setBackgroundColor(0x00000000);
            mGrade.setTextColor(Color.parseColor("#c5c9ca"));
        }
        // This is called after restyling and also when the already-selected tab is tapped, so
        // listeners can receive the same type more than once.
        if (mListener != null) {
            mListener.onDataTypeSwitch(type, mRelationViews);
        }
    }

    public void setOnExamSwitchListener(IExamSwitchListener listener) {
        mListener = listener;
    }

    public ExamReportViewType[] getRelationViews() {
        return mRelationViews;
    }

    public void setRelationViews(ExamReportViewType[] relationViews) {
        mRelationViews = relationViews;
    }

}
