/*
 * Loads and stores the tags for a paper search screen and hands the results to an
 * OnPaperSearchTagLoadListener. Popular tags come from a network request whose JSON list of
 * TypeBean entries is reduced to their names. History tags are read from a private
 * SharedPreferences file as a JSON array of strings. saveHistoryCategories writes them back under
 * the same per-subject, per-user key. Outcomes are reported through the listener, which may be
 * null, rather than returned.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaperSearchTagModel  implements PaperSearchTagMvpContract.PaperSearchTagMvpModel {


    private SubjectBean subject;
    private int paperType;
    private String token;
    private OnPaperSearchTagLoadListener tagLoadListener;

    /**
     * Callbacks for both tag sources. isNetWorkError is true only when the network layer itself
     * reports failure.
     */
    public interface OnPaperSearchTagLoadListener{
        void onPopularTagLoadSuccess(List<String> tags);
        void onHistoryTagLoadSuccess(List<String> tags);
        void onLoadTagsFail(Boolean isNetWorkError,String errorMsg);
    }

    public PaperSearchTagModel(int paperType, SubjectBean subject, OnPaperSearchTagLoadListener listener){

        this.tagLoadListener = listener;
        this.paperType = paperType;
        this.subject = subject;
        // The token is fetched once, here. If the user info lookup throws, later requests go out
        // with an empty token.
        try {
            token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
            token = "";
        }
    }


    @Override
    public void requestPopularCategories(Context context) {

        // Paper type 1 requests the JINGPIN category set; any other value, for example 2, requests
        // QUALITY.
        String popularType = "JINGPIN";
        if (paperType != 1) {
            popularType = "QUALITY";
        }
        AppEngine.getInstance().getNetworkManager().requestPaperCategories(context, token, popularType, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                // Only String payloads are parsed. Anything else falls through to the failure
                // callback with isNetWorkError false.
                if (object != null && object instanceof String) {
                    try {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<ArrayList<TypeBean>>() {
                        }.getType();
                        ArrayList<TypeBean> typeList = gson.fromJson(object.toString(), type);
                        // Gson returns null for an empty body. That case is treated as zero
                        // categories, so the listener gets an empty list instead of a failure.
                        if (typeList == null) {
                            typeList = new ArrayList<>();
                        }
                        ArrayList<String> categories = new ArrayList<>(typeList.size());
                        for (TypeBean categoryItem : typeList) {
                            categories.add(categoryItem.getName());
                        }
                        if(tagLoadListener != null){
                            tagLoadListener.onPopularTagLoadSuccess(categories);
                        }

                        // Returning here skips the failure report below. That report runs only for
                        // non-String payloads or after a JsonSyntaxException.
                        return;
                    } catch (JsonSyntaxException ex) {
                        Logger.debug(getClass().getSimpleName(), "requestPopularCategories JsonSyntaxException" + ex.getMessage());
                    }
                }
                if(tagLoadListener != null){
                    tagLoadListener.onLoadTagsFail(false,"error");
                }

            }

            @Override
            public void onFailed(int i, String s) {
                if(tagLoadListener != null){
                    tagLoadListener.onLoadTagsFail(true,s);
                }
            }
        });
    }

    @Override
    public void requestHistoryCategories(Context context) {

        // The same private file as saveHistoryCategories; both methods must keep the same file
        // name and key format to see each other's data.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            if(tagLoadListener != null){
                tagLoadListener.onLoadTagsFail(false,"get SharedPreferences fail");
            }
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        // The key joins the subject name, the user id and "history". For example, subject "Math"
        // with user id "42" gives "Math42history", so each user keeps separate history per
        // subject. subject must be non-null.
        String historyJSON = sharedPreferences.getString(String.format("%s%shistory", subject.getName(), userId), "");

        // When nothing is stored, success is reported with null, not with an empty list, so the
        // listener must handle null.
        if (TextUtils.isEmpty(historyJSON)) {
            if(tagLoadListener != null){
                tagLoadListener.onHistoryTagLoadSuccess(null);
            }
            return;
        }

        // The stored value is expected to be a JSON array of strings, as saveHistoryCategories
        // writes it. Each element is read with getAsString and kept in stored order.
        JsonArray jsonArray = new JsonParser().parse(historyJSON).getAsJsonArray();
        ArrayList<String> tagHistoryCategories = new ArrayList<>(jsonArray.size());

        for (JsonElement jsonElement:jsonArray) {
            tagHistoryCategories.add(jsonElement.getAsString());
        }
        if(tagLoadListener != null){
            tagLoadListener.onHistoryTagLoadSuccess(tagHistoryCategories);
        }
    }

    @Override
    public void saveHistoryCategories(Context context, List<String> categories) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        String key = String.format("%s%shistory", subject.getName(), userId);
        String json = new Gson().toJson(categories);

        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPreferences.edit().putString(key, json).commit();
    }
}
