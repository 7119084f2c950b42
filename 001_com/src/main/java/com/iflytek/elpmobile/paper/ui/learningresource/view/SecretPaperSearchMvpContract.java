/*
 * Groups the MVP types for the paper search. The abstract presenter is bound to
 * SecretPaperSearchView and searches by name and drop mode. The model interface's startSearch also
 * takes a stage id and a paper resource type. The view extends the model's load listener, so it
 * can receive search results directly.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class SecretPaperSearchMvpContract {
    public static abstract class SecretPaperSearchPresenter extends BasePresenter<SecretPaperSearchView> {
        public abstract void search(String paperName, DropdownFreshView.DropMode dropMode);
    }

    public interface SecretPaperSearchMvpBaseModel {
        void startSearch(Context context, String stageId, int paperResourceType, String paperName, DropdownFreshView.DropMode dropMode);
    }

    public interface SecretPaperSearchView extends MvpView,SecretPaperSearchMvpModel.OnSecretPapersLoadListener {
    }
}
