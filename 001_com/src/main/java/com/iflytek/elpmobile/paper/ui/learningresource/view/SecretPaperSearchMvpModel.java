/*
 * Searches papers page by page over the network and hands the parsed results to an
 * OnSecretPapersLoadListener. startSearch chooses the paper type and page, then sends the request.
 * The success handler routes the response to the Gson parser for that type. pageIndex is kept
 * across calls, so footer loads continue from the previous search. Every listener call is skipped
 * when the listener is null.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView.DropMode;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;

import java.lang.reflect.Modifier;
import java.util.List;

public class SecretPaperSearchMvpModel implements SecretPaperSearchMvpContract.SecretPaperSearchMvpBaseModel{
    public interface OnSecretPapersLoadListener {
        void onLoadJinPinPaperComplete(DropdownFreshView.DropMode mode, List<VolumeInfo> beans);

        void onLoadQualityPaperComplete(DropdownFreshView.DropMode mode, List<PaperBean> beans);

        void onLoadPaperFail(DropdownFreshView.DropMode mode, int errorType, String message);
    }


    private OnSecretPapersLoadListener mListener;

    public SecretPaperSearchMvpModel(OnSecretPapersLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * 1-based page of the latest request. Example: a header search sets 1, two footer loads make
     * it 3, and a third footer load that fails over the network moves it to 4 and then back to 3.
     */
    private int pageIndex = 1;
    private final int PAGESIZE = 10;

    @Override
    public void startSearch(Context context, String stageId, final int secretPaperType, String paperName, final DropMode dropMode) {
        // Only 1 selects JINGPIN; 0, 2 or any other value selects QUALITY. parseData splits on the
        // same test.
        String paperType = (secretPaperType == 1) ? "JINGPIN" : "QUALITY";

        // Any mode other than FOOTER, including null, restarts from page 1.
        if (dropMode == DropMode.FOOTER) {
            pageIndex++;
        } else {
            pageIndex = 1;

        }
        // The dropMode and type captured by the callbacks are those of this call, so each result
        // is reported with the mode it was requested with.
        AppEngine.getInstance().getNetworkManager().searchSecretPapers(context, stageId,paperType, paperName,pageIndex, PAGESIZE, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                Logger.debug(SecretPaperSearchMvpModel.this.getClass().getSimpleName(), "startSearch onSuccess: " + (response == null ? "null" : response.toString()));
                parseData(secretPaperType, response, dropMode);

            }

            // Reports the server error code and message, then moves a footer page back, so the
            // next footer load asks for the same page again.
            @Override
            public void onFailed(int errorCode, String message) {
                if (mListener != null) {
                    mListener.onLoadPaperFail(dropMode, errorCode, message);
                }
                // 加载更多失败时回退页码
                if (dropMode == DropMode.FOOTER) {
                    pageIndex--;
                }
            }
        });
    }

    private void parseData(int secretPaperType, Object response, DropMode dropMode) {
        if (secretPaperType == 1) {
            parseJingPinPaperData(response, dropMode);
        } else {
            parseQualityPaperData(response, dropMode);
        }
    }

    /**
     * A missing or non-String response is reported as completed with a null list, not as a
     * failure, so listeners must treat a null list as no data. The same happens when the decoded
     * object has no secretPapers.
     */
    private void parseJingPinPaperData(Object response, DropMode dropMode) {

        if ((response == null || !(response instanceof String)) && mListener != null) {
            mListener.onLoadJinPinPaperComplete(dropMode, null);
            return;
        }
        try {
            // When decoding, Gson skips final, transient and static fields. serializeNulls affects
            // only output, so it has no effect on this parse.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();

            VolumeInfos volumeInfos = gson.fromJson(response.toString(), VolumeInfos.class);

            if (volumeInfos != null && volumeInfos.getSecretPapers() != null) {
                if (mListener != null) {
                    mListener.onLoadJinPinPaperComplete(dropMode, volumeInfos.getSecretPapers().getList());
                }
            } else {
                if (mListener != null) {
                    mListener.onLoadJinPinPaperComplete(dropMode, null);
                }
            }
        } catch (JsonParseException e) {
            ThrowableExtension.printStackTrace(e);
            if (mListener != null) {
                mListener.onLoadPaperFail(dropMode, -10, e.getMessage());
            }
        }
    }

    /**
     * Follows the JINGPIN parser step for step, but decodes PaperInfos and reports a PaperBean
     * list through onLoadQualityPaperComplete.
     */
    private void parseQualityPaperData(Object response, DropMode dropMode) {

        if ((response == null || !(response instanceof String)) && mListener != null) {
            mListener.onLoadQualityPaperComplete(dropMode, null);
            return;
        }
        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();

            PaperInfos paperInfos = gson.fromJson(response.toString(), PaperInfos.class);

            if (paperInfos != null && paperInfos.getSecretPapers() != null) {
                if (mListener != null) {
                    mListener.onLoadQualityPaperComplete(dropMode, paperInfos.getSecretPapers().getList());
                }
            } else {
                if (mListener != null) {
                    mListener.onLoadQualityPaperComplete(dropMode, null);
                }
            }
        } catch (JsonParseException e) {
            ThrowableExtension.printStackTrace(e);
            if (mListener != null) {
                mListener.onLoadPaperFail(dropMode, -10, e.getMessage());
            }
        }
    }
}
