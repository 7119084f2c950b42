/*
 * Defines the MVP contract: the model interface with its two loaders, the LibraryListener
 * callbacks the model reports to, and the view and presenter types. Both the view and the abstract
 * presenter extend LibraryListener, so a presenter can be the listener handed to
 * NewTabLibraryModel and can forward the same callbacks to its view.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.BaseView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterData;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;

public class NewTabLibraryMvpContract {

    /**
     * Each paper-list callback echoes the DropMode of its request, so a result can be applied as a
     * refresh or as a load-more. The infos or result argument may be null when the body was
     * missing or failed to parse.
     */
    public interface LibraryListener{
        void onPaperListLoaded(DropdownFreshView.DropMode type, PaperInfos infos);
        void onPaperListFailed(DropdownFreshView.DropMode type, int errorCode, String errorReason);
        void onConditionsLoaded(LibraryFilterConditions result);
        void onConditionsFailed(int errorCode, String errorReason);
    }

    public interface INewTabLibraryModel {
        /**
         * 读取试卷精选库
         */
        void getQualityPaperList(DropdownFreshView.DropMode type, String subjectCode,
                                 String gradeCode, String paperTypeCode, String yearCode,
                                 String areaCode, String requestTag);

        /**
         * 刷新资源筛选项
         */
        void getFilterConditions(String requestTag);
    }

    public interface NewTabLibraryView extends BaseView,LibraryListener{
    }

    public static abstract class NewTabLibraryPresenter extends BasePresenter<NewTabLibraryView>
    implements LibraryListener {

        public abstract void loadFilterConditions(final Context context);

        public abstract void loadPaperList(final Context context,
                                           final DropdownFreshView.DropMode mode,
                                           final LibraryFilterData data);

    }
}
