package com.iflytek.elpmobile.smartlearning.ui.component;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

import java.util.List;

/** The subject's album of error photos (a list of photos by path): it replaces the shown one; a failure says why. */
public class LoadCallback implements NetworkCallback {
    private final PhotoErrorBookView view;
    private final LoadingDialog dialog;

    public LoadCallback(PhotoErrorBookView view, LoadingDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        dialog.dismiss();
        CustomToast.show(view.mContext, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        List<ErrorPhoto> photos = null;
        try {
            photos = new Gson().fromJson(String.valueOf(result), new TypeToken<List<ErrorPhoto>>() { }.getType());
        } catch (RuntimeException e) {
            // not a list of photos: the album shows none
        }
        view.mPhotos.clear();
        if (photos != null) {
            view.mPhotos.addAll(photos);
        }
        view.showErrorTopicAlbum();
    }
}
