package com.iflytek.elpmobile.smartlearning.ui.diploma;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaGroup;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's certificates (a JSON list, each read as the certificate cache stores one): they are cached and
 * shown by day. A failure shows those cached before and says why.
 */
public class DiplomaCallback implements NetworkCallback {
    private final DiplomaActivity activity;

    public DiplomaCallback(DiplomaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        CustomToast.showText(activity, errorInfo, 2000);
        show(DiplomaInfo.obtainCache(UserInfo.getUserId()));
    }

    @Override
    public void onSuccess(Object result) {
        List<DiplomaInfo> diplomas = new ArrayList<DiplomaInfo>();
        try {
            JSONArray list = new JSONArray(String.valueOf(result));
            for (int i = 0; i < list.length(); i++) {
                diplomas.add(DiplomaInfo.parseDiplomaInfoFromDB(list.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            onFailed(0, "奖状加载失败");
            return;
        }
        List<DiplomaGroup> groups = DiplomaInfo.getDiplomaGrorp(diplomas);
        DiplomaActivity.cacheDiplomas(groups);
        show(groups);
    }

    private void show(List<DiplomaGroup> groups) {
        activity.hideLoading();
        activity.diplomaGroups = groups;
        activity.listView.setAdapter(activity.diplomaAdapter);
        activity.emptyImage.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
