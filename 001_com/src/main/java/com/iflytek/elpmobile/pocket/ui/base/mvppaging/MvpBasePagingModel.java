/*
 * Fetches pages through a PagedRequest that the subclass supplies, and parses each successful
 * response with parseData. It reports the outcome to a single listener: either the parsed list
 * (null when parsing threw) or the request failure.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;

import java.util.List;

import org.json.JSONException;

/**
 * 请求网络并且对数据进行解析
 */
public abstract class MvpBasePagingModel<E> implements BaseRequest.RequestListener {

    private PagedRequest mHttpHelper;
    private OnMvpBasePagingModelListener mListener;

    public void setOnMvpBasePagingModelListener(OnMvpBasePagingModelListener listener) {
        this.mListener = listener;
    }

    /**
     * Calls the abstract initHttpHelper during construction, before any subclass field
     * initializers have run, so the override must not depend on them.
     */
    public MvpBasePagingModel() {
        mHttpHelper = initHttpHelper();
        mHttpHelper.setListener(this);
    }

    /**
     * Any exception from parseData is printed and leaves list null. The finally block always calls
     * parseFinish, so each successful response produces exactly one onParseFinish, with null
     * signalling a parse failure.
     */
    private void parseJson(String response) {
        List<E> list = null;
        try {
            list = parseData(response);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            parseFinish(list);
        }
    }

    /**
     * With no listener set, the parsed result is dropped.
     */
    protected void parseFinish(List<E> list) {
        if (mListener != null) {
            mListener.onParseFinish(list);
        }
    }

    public void startRequest(int page) {
        mHttpHelper.loadPage(page);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String resp) {
        parseJson(resp);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorNo, String errorMsg) {
        if (mListener != null) {
            mListener.onRequestFailure(request, errorNo, errorMsg);
        }
    }

    /**
     * return the helper which used to get and view data.
     */
    protected abstract PagedRequest initHttpHelper();

    protected abstract List<E> parseData(String jsonStr) throws JsonSyntaxException, JSONException;

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface OnMvpBasePagingModelListener<E> {
        void onParseFinish(List<E> list);

        void onRequestFailure(BaseRequest request, int errorNo, String errorMsg);
    }
}
