package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterData;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;

/**
 * The paper library page: loads the filter conditions and the papers matching the chosen subject,
 * grade, paper type, year and city, and passes the results to the page.
 */
public class NewTabLibraryPresenterImpl extends NewTabLibraryMvpContract.NewTabLibraryPresenter {

    private final NewTabLibraryMvpContract.INewTabLibraryModel model = new NewTabLibraryModel(this);

    private static String tagOf(Context context) {
        return String.valueOf(context == null ? 0 : context.hashCode());
    }

    @Override
    public void loadFilterConditions(Context context) {
        model.getFilterConditions(tagOf(context));
    }

    @Override
    public void loadPaperList(Context context, DropdownFreshView.DropMode mode, LibraryFilterData data) {
        String subjectCode = data.getCurrentSelectedSubjectBean() == null ? "" : data.getCurrentSelectedSubjectBean().getCode();
        String gradeCode = data.getCurrentSelectedGradeBean() == null ? "" : data.getCurrentSelectedGradeBean().getCode();
        String paperTypeCode = data.getCurrentSelectedPaperType() == null ? "" : data.getCurrentSelectedPaperType().getCode();
        String yearCode = data.getCurrentSelectedYearBean() == null ? "" : data.getCurrentSelectedYearBean().getCode();
        String areaCode = data.getCurrentSelectedCity() == null ? "" : data.getCurrentSelectedCity().getAreaCode();
        model.getQualityPaperList(mode, subjectCode, gradeCode, paperTypeCode, yearCode, areaCode, tagOf(context));
    }

    @Override
    public void onPaperListLoaded(DropdownFreshView.DropMode type, PaperInfos infos) {
        if (isViewAttached()) {
            getView().onPaperListLoaded(type, infos);
        }
    }

    @Override
    public void onPaperListFailed(DropdownFreshView.DropMode type, int errorCode, String errorReason) {
        if (isViewAttached()) {
            getView().onPaperListFailed(type, errorCode, errorReason);
        }
    }

    @Override
    public void onConditionsLoaded(LibraryFilterConditions result) {
        if (isViewAttached()) {
            getView().onConditionsLoaded(result);
        }
    }

    @Override
    public void onConditionsFailed(int errorCode, String errorReason) {
        if (isViewAttached()) {
            getView().onConditionsFailed(errorCode, errorReason);
        }
    }
}
