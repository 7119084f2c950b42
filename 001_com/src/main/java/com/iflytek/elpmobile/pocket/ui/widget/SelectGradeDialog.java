/*
 * Lets the user pick a grade from a three-column grid grouped by study phase and reports the
 * chosen grade code to a listener. The constructor builds the window and the grid at once.
 * setCoursePhases fills the items and setSelectedGradeCode marks the current grade. Tapping an
 * item dismisses the dialog and then notifies the listener. mSelectedGradeCode remembers the last
 * code, so marking the same grade again is skipped.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectGradeGridAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeDialog extends Dialog {

    private RecyclerView mRecGrade;
    private String mSelectedGradeCode;

    private OnSelectGradeDialogListener mOnSelectGradeDialogListener;

    private SelectGradeGridAdapter mSelectGradeGridAdapter;

    public SelectGradeDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // Runs before setContentView, because Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_select_dialog);

        mRecGrade = (RecyclerView) findViewById(R.id.rec_grade);
        mRecGrade.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecGrade.setLayoutManager(gridLayoutManager);
        // The lookup reads mSelectGradeGridAdapter, which is only assigned below. This works
        // because span sizes are requested during layout, after the adapter is set.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 年级项占一格，其余占满一行
                return mSelectGradeGridAdapter.getItemViewType(position) == 2 ? 1 : 3;
            }
        });
        mSelectGradeGridAdapter = new SelectGradeGridAdapter(getContext());
        mSelectGradeGridAdapter.setOnGradeSelectListener(new SelectGradeGridAdapter.OnGradeSelectListener() {
            @Override
            public void onGradeItemClick(int position) {
                // The dialog closes even when no listener is set; the stored code is updated only
                // when a listener exists.
                dismiss();
                if (mOnSelectGradeDialogListener != null) {
                    BaseBeanStudyInfo baseBeanStudyInfo = mSelectGradeGridAdapter.getItem(position);
                    mSelectedGradeCode = baseBeanStudyInfo.getCode();
                    mOnSelectGradeDialogListener.onSelectGrade(mSelectedGradeCode);
                }
            }
        });
        mRecGrade.setAdapter(mSelectGradeGridAdapter);
    }

    public void setOnSelectGradeDialogListener(OnSelectGradeDialogListener selectGradeDialogListener) {
        mOnSelectGradeDialogListener = selectGradeDialogListener;
    }

    /**
     * A null index leaves the current items unchanged.
     */
    public void setCoursePhases(CourseUserIndex courseUserIndex) {
        if (courseUserIndex != null) {
            List<BaseBeanStudyInfo> baseBeanStudyInfoList = new ArrayList<BaseBeanStudyInfo>();
            // The list starts with one type-0 item. Each phase then adds a type-1 item with its
            // name and code, followed by its grades except code 00. For phase A with grades 00,
            // 01, 02 and phase B with grade 07, the items are: type 0, A, 01, 02, B, 07.
            BaseBeanStudyInfo baseBeanStudyInfo_no_limit= new BaseBeanStudyInfo();
            baseBeanStudyInfo_no_limit.setBaseBeanType(0);
            baseBeanStudyInfoList.add(baseBeanStudyInfo_no_limit);
            List<PhaseInfo> phaseInfoList = courseUserIndex.getCoursePhases();
            for (PhaseInfo phaseInfo : phaseInfoList) {
                BaseBeanStudyInfo baseBeanStudyInfo = new BaseBeanStudyInfo();
                baseBeanStudyInfo.setBaseBeanType(1);
                baseBeanStudyInfo.setName(phaseInfo.getName());
                baseBeanStudyInfo.setCode(phaseInfo.getCode());
                baseBeanStudyInfoList.add(baseBeanStudyInfo);
                List<GradeInfo> gradeInfoList = phaseInfo.getCourseGrades();
                for (GradeInfo gradeInfo : gradeInfoList) {
                    // TextUtils.equals is null-safe, so a grade with a null code is kept.
                    if (!TextUtils.equals("00", gradeInfo.getCode())) {
                        baseBeanStudyInfoList.add(gradeInfo);
                    }
                }
            }
            mSelectGradeGridAdapter.setItems(baseBeanStudyInfoList);
        }
    }

    public void setSelectedGradeCode(String selectedGradeCode) {
        // The comparison is null-safe; passing the code already stored does not touch the adapter.
        if (!TextUtils.equals(selectedGradeCode, mSelectedGradeCode)) {
            mSelectedGradeCode = selectedGradeCode;
            mSelectGradeGridAdapter.selectGrade(mSelectedGradeCode);
        }
    }

    public interface OnSelectGradeDialogListener {

        void onSelectGrade(String gradeCode);

    }

}
