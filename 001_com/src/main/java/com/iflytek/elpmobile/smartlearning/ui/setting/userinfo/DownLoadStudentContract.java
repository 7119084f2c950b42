/*
 * Groups the MVP contract for fetching the student app's download URL. A model interface requests
 * the URL, a view extends the model's callback interface so results reach it directly, and an
 * abstract presenter is typed to that view.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.model.DownLoadStudentModel;

public class DownLoadStudentContract {

    public static interface IDownLoadStudentModel {
        void getDownloadUrl(Context context, boolean requestType);
    }

    public static interface DownLoadStudentView extends MvpView,
            DownLoadStudentModel.OnDownLoadStudentModelCallback {

    }

    public static abstract class DownLoadStudentPresenter extends
            MvpPresenter<DownLoadStudentContract.DownLoadStudentView> {

        public abstract void loadDownloadUrl(Context context, boolean requestType);

    }

}
