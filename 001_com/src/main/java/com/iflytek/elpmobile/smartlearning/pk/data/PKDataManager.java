package com.iflytek.elpmobile.smartlearning.pk.data;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.network.UrlConstants;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Loads the user's PK record and PK lists and starts PKs, through the app's network manager.
 */
public class PKDataManager {

    private PKStatsCallback dataListener;

    private static RequestParams tokenParams() {
        RequestParams params = new RequestParams();
        params.put("token", UserInfo.getInstanceToken());
        return params;
    }

    private static JSONObject parse(Object result) throws Exception {
        return new JSONObject(String.valueOf(result));
    }

    /**
     * The user's PK points and wins and losses (response: points, win, lose).
     */
    public void load(final PKLoadCallback callback) {
        AppEngine.getInstance().getNetworkManager().getRequest(UrlConstants.APP_BASE_URL + "pk/getStats",
                tokenParams(), new SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject json = parse(result);
                            callback.showStats(json.optInt("points"), json.optInt("win"), json.optInt("lose"));
                        } catch (Exception e) {
                            callback.onLoadError(R.string.pk_load_failed);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        callback.onLoadError(R.string.pk_load_failed);
                    }
                });
    }

    /**
     * The PKs the user started.
     */
    public void load(final PKMergeCallback callback) {
        loadGroups("challenger", new GroupsResult() {
            @Override
            public void onLoaded(PKStateGroups groups) {
                callback.onSelfGroupsLoaded(groups);
            }

            @Override
            public void onFailed() {
                callback.onSelfGroupsFailed();
            }
        });
    }

    /**
     * The PKs the user was challenged to.
     */
    public void load(final PKGroupsCallback callback) {
        loadGroups("invitee", new GroupsResult() {
            @Override
            public void onLoaded(PKStateGroups groups) {
                callback.onRivalGroupsLoaded(groups);
            }

            @Override
            public void onFailed() {
                callback.onRivalGroupsFailed();
            }
        });
    }

    private interface GroupsResult {
        void onLoaded(PKStateGroups groups);

        void onFailed();
    }

    private void loadGroups(String role, final GroupsResult result) {
        RequestParams params = tokenParams();
        params.put("role", role);
        AppEngine.getInstance().getNetworkManager().getRequest(UrlConstants.APP_BASE_URL + "pk/getPKList",
                params, new SuccessListener() {
                    @Override
                    public void onSuccess(Object response) {
                        PKStateGroups groups;
                        try {
                            groups = PKStateGroups.parse(parse(response));
                        } catch (Exception e) {
                            result.onFailed();
                            return;
                        }
                        result.onLoaded(groups);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        result.onFailed();
                    }
                });
    }

    /**
     * Challenges a friend on a chapter or knowledge point (response: result code, pkId).
     */
    public void createPK(String rivalId, String subjectId, String knowledgeId, String topicSetName,
                         String contentType, final PKCreateListener listener) {
        RequestParams params = tokenParams();
        params.put("inviteeId", rivalId);
        params.put("subjectId", subjectId);
        params.put("knowledgeId", knowledgeId);
        params.put("topicSetName", topicSetName);
        params.put("pkContentType", contentType);
        AppEngine.getInstance().getNetworkManager().postRequest(UrlConstants.APP_BASE_URL + "pk/create",
                params, new SuccessListener() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject json = parse(response);
                            listener.onPkCreated(json.optInt("result"), json.optString("pkId"));
                        } catch (Exception e) {
                            listener.onPkCreateError(PKCreateCodeType.FAIL.getResultCode());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        listener.onPkCreateError(errorCode);
                        if (dataListener != null) {
                            dataListener.onPkActionError(R.string.pk_action_failed);
                        }
                    }
                });
    }

    /**
     * Also told when a PK could not be started.
     */
    public void setDataListener(PKStatsCallback listener) {
        this.dataListener = listener;
    }

    /**
     * The number of invitations the user has not answered yet (response: count).
     */
    public void requestUndealedPK(SuccessListener listener) {
        AppEngine.getInstance().getNetworkManager().getRequest(UrlConstants.APP_BASE_URL + "pk/getUndealedCount",
                tokenParams(), listener);
    }
}
