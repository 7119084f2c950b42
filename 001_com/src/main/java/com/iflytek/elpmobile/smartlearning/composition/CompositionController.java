/*
 * Loads composition (essay) data through NetworkManager and hands results to a
 * CompositionListener. Grade and category lists are kept in StudentSettings as &-joined strings
 * headed by ALL. Each list getter returns the stored list and starts a request whose reply
 * rewrites storage only when the server's list differs, so changes appear on a later call. Essay
 * pages are cached per controller under a key built from the query, while details are fetched anew
 * each time. Every request re-issues itself, with the token from UserManager, when onTokenAccess
 * reports success.
 */
package com.iflytek.elpmobile.smartlearning.composition;

import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.settings.StudentSettings;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionController {

    /**
     * Leads every stored list and stands for no filter: loadPage sends null in place of this
     * value.
     */
    public static final String ALL = "全部";
    private static final String TAG = "CompositionController";
    /**
     * Cache key example: grade 初一, category 全部, page 2, size 10 gives
     * CompositionControllerPAGE_KEY&初一&全部&2&10.
     */
    private static final String PAGE_KEY_PREFIX = "CompositionControllerPAGE_KEY";
    /**
     * Used until a fetch stores a list; names are split on &, so a name that contained & would
     * become two entries.
     */
    private static final String GRADE_LIST_DEFAULT = "全部&初一&初二&初三&中考&高一&高二&高三&高考";
    private static final String CATEGORY_LIST_DEFAULT = "全部&叙事&写景&状物&话题&议论文&说明文&应用文&小说&诗歌&散文&读后感&演讲稿&书信";

    private NetworkManager networkManager;
    private CompositionListener listener;
    /**
     * Holds EssayPage objects created in loadPage; a new CacheManager is made for each controller.
     */
    private CacheManager pageCache;

    public CompositionController(CompositionListener listener) {
        pageCache = new CacheManager();
        this.listener = listener;
        // The cast throws ClassCastException if the manager returned is not a NetworkManager.
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
    }

    public String[] getGradeList() {
        // gradeStr is read before fetchGrades runs, so this call returns the old list even if the
        // reply arrives at once.
        String gradeStr = StudentSettings.GradeSettings.getString("GRADE_LIST", GRADE_LIST_DEFAULT);
        fetchGrades();
        return gradeStr.split("&");
    }

    public String getLastGrade() {
        // Falls back to ALL when no grade was saved through setLastGrade.
        return StudentSettings.GradeSettings.getString("LAST_GRADE", ALL);
    }

    public String getLastCategory() {
        return StudentSettings.GradeSettings.getString("LAST_CATEGORY", ALL);
    }

    public void setLastGrade(String grade) {
        // Saved as given, with no check against the stored grade list.
        StudentSettings.GradeSettings.setString("LAST_GRADE", grade);
    }

    public void setLastCategory(String category) {
        StudentSettings.GradeSettings.setString("LAST_CATEGORY", category);
    }

    public String[] getCategoryList() {
        // Same pattern as getGradeList: the stored categories are returned, and the request
        // started here can only affect later calls.
        String cateStr = StudentSettings.GradeSettings.getString("CATEGORY_LIST", CATEGORY_LIST_DEFAULT);
        fetchCategories();
        return cateStr.split("&");
    }

    private void fetchGrades() {
        networkManager.getCompositionGrade(
                UserManager.getInstance().getToken(),
                new NetworkCallbacks.NetworkListener() {

                    @Override
                    public void onTokenAccess(boolean isSuccess, String token) {
                        // A successful token refresh re-sends the whole request rather than
                        // resuming it.
                        if (isSuccess) {
                            fetchGrades();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Logger.debug(TAG, "queryGrade onSuccess result = " + result);
                        try {
                            // The reply must be a JSON array of names; any other shape lands in
                            // the JSONException branch and storage stays as it was.
                            JSONArray grades = new JSONArray((String) result);
                            if (isGradeListChanged(grades)) {
                                Logger.debug(TAG, "queryGrade changed");
                                // Example: reply ["初一","初二"] is stored as 全部&初一&初二, keeping ALL
                                // first.
                                StringBuilder builder = new StringBuilder("");
                                builder.append(ALL);
                                for (int i = 0; i < grades.length(); i++) {
                                    builder.append("&");
                                    builder.append(grades.getString(i));
                                }
                                // Reached only when isGradeListChanged is true, so an identical
                                // reply leaves settings untouched.
                                StudentSettings.GradeSettings.setString("GRADE_LIST", builder.toString());
                            }
                        } catch (JSONException e) {
                            Logger.e(TAG, "queryGrade JSONException");
                        }
                    }

                    // Failed requests change nothing, so the stored or default list stays in use.
                    @Override
                    public void onFailed(int error, String failReason) {
                    }
                });
    }

    /**
     * Skips the leading ALL in the stored list: index i of the reply meets index i+1 of the split.
     * Stored 全部&初一&初二 against ["初一","初二"] has length 3 = 2+1 and equal entries, so false; a
     * reordered reply gives true.
     */
    protected boolean isGradeListChanged(JSONArray grades) throws JSONException {
        String gradeStr = StudentSettings.GradeSettings.getString("GRADE_LIST", GRADE_LIST_DEFAULT);
        String gradeArray[] = gradeStr.split("&");
        if (gradeArray.length != grades.length() + 1) {
            return true;
        } else {
            for (int i = 0; i < grades.length(); i++) {
                if (!grades.getString(i).equals(gradeArray[i + 1])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same flow as fetchGrades, writing CATEGORY_LIST instead.
     */
    private void fetchCategories() {
        networkManager.getCompositionCategory(
                UserManager.getInstance().getToken(),
                new NetworkCallbacks.NetworkListener() {

                    @Override
                    public void onTokenAccess(boolean isSuccess, String token) {
                        if (isSuccess) {
                            fetchCategories();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Logger.debug(TAG, "queryCategory onSuccess result = " + result);
                        try {
                            JSONArray categories = new JSONArray((String) result);
                            if (isCategoryListChanged(categories)) {
                                Logger.debug(TAG, "queryCategory changed");
                                StringBuilder builder = new StringBuilder("");
                                builder.append(ALL);
                                for (int i = 0; i < categories.length(); i++) {
                                    builder.append("&");
                                    builder.append(categories.getString(i));
                                }
                                StudentSettings.GradeSettings.setString("CATEGORY_LIST", builder.toString());
                            }
                        } catch (JSONException e) {
                            Logger.e(TAG, "queryCategory JSONException");
                        }
                    }

                    @Override
                    public void onFailed(int error, String failReason) {
                    }
                });
    }

    /**
     * Same comparison as isGradeListChanged, against CATEGORY_LIST.
     */
    protected boolean isCategoryListChanged(JSONArray categories) throws JSONException {
        String categoryStr = StudentSettings.GradeSettings.getString("CATEGORY_LIST", CATEGORY_LIST_DEFAULT);
        String categoryArray[] = categoryStr.split("&");
        if (categoryArray.length != categories.length() + 1) {
            return true;
        } else {
            for (int i = 0; i < categories.length(); i++) {
                if (!categories.getString(i).equals(categoryArray[i + 1])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A cache hit calls onPageLoaded before this method returns; a miss reports through
     * onPageLoaded or onPageFailed from the network callback.
     */
    public void loadPage(final String grade, final String category, final int page, final int pageSize) {
        final String key = PAGE_KEY_PREFIX + "&" + grade + "&" + category + "&" + page + "&" + pageSize;

        EssayPage cached = (EssayPage) pageCache.get(key);
        if (cached != null) {
            listener.onPageLoaded(cached);
        } else {
            // ALL is sent as null for grade and category, while the cache key and the EssayPage
            // keep the ALL text.
            networkManager.getCompositionPage(
                    UserManager.getInstance().getToken(), grade.equals(ALL) ? null : grade, category.equals(ALL) ? null : category, page, pageSize,
                    new NetworkCallbacks.NetworkListener() {

                        @Override
                        public void onTokenAccess(boolean isSuccess, String token) {
                            if (isSuccess) {
                                // The re-run checks the cache again before sending.
                                loadPage(grade, category, page, pageSize);
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            Logger.debug(TAG, "queryPage onSuccess result = " + result);

                            EssayPage ep = new EssayPage();
                            ep.setGrade(grade);
                            ep.setCategory(category);
                            ep.setPage(page);
                            ArrayList<EssayPage.EssayItem> items = new ArrayList<EssayPage.EssayItem>();
                            try {
                                // A reply without a list array yields a page with an empty item
                                // list, which is still cached and delivered.
                                JSONArray list = new JSONObject((String) result).optJSONArray("list");
                                for (int i = 0; list != null && i < list.length(); i++) {
                                    JSONObject itemJson = list.optJSONObject(i);
                                    EssayPage.EssayItem item = new EssayPage.EssayItem();
                                    item.setId(itemJson.optString("id"));
                                    item.setGrade(itemJson.optString("grade"));
                                    item.setForm(itemJson.optString("form"));
                                    item.setTitle(itemJson.optString("title"));
                                    // Content goes through HtmlFormatter before it is stored, so
                                    // cached items hold the formatted text.
                                    item.setContent(HtmlFormatter.formatContent(itemJson.optString("content")));
                                    item.setTheme(itemJson.optString("theme"));
                                    items.add(item);
                                }
                                ep.setItems(items);

                                // Only pages that parsed are cached; after a failure the same key
                                // is requested again on the next call.
                                pageCache.put(key, ep);
                                listener.onPageLoaded(ep);
                            } catch (JSONException e) {
                                Logger.e(TAG, "PageTaker JSONException");
                                // Parse errors reuse the failure path, so the listener sees them
                                // as onPageFailed with this code and an empty reason.
                                onFailed(7340033, "");
                            }
                        }

                        @Override
                        public void onFailed(int error, String failReason) {
                            listener.onPageFailed(error, failReason, grade, category, page);
                        }
                    });
        }
    }

    /**
     * No cache: every call sends a request.
     */
    public void loadDetail(final String id) {
        networkManager.getCompositionDetail(
                UserManager.getInstance().getToken(), id,
                new NetworkCallbacks.NetworkListener() {

                    @Override
                    public void onTokenAccess(boolean isSuccess, String token) {
                        if (isSuccess) {
                            loadDetail(id);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Logger.debug(TAG, "queryDetail onSuccess result = " + result);
                        EssayDetail detail = new EssayDetail();
                        try {
                            JSONObject response = new JSONObject((String) result);
                            // Like flags sit at the top level of the reply; the essay fields come
                            // from the nested essayData object.
                            detail.setLike(response.optBoolean("isLike"));
                            detail.setDislike(response.optBoolean("isDisLike"));

                            // getJSONObject throws when essayData is absent, which turns the reply
                            // into onDetailFailed; missing counts read as 0 through optInt.
                            JSONObject resEssayData = response.getJSONObject("essayData");
                            detail.setId(resEssayData.optString("id"));
                            detail.setGrade(resEssayData.optString("grade"));
                            detail.setForm(resEssayData.optString("form"));
                            detail.setTitle(resEssayData.optString("title"));
                            detail.setContent(HtmlFormatter.formatContent(resEssayData.optString("content")));
                            detail.setTheme(resEssayData.optString("theme"));
                            detail.setClickCount(resEssayData.optInt("clickCount"));
                            detail.setLikeCount(resEssayData.optInt("likeCount"));
                            detail.setDislikeCount(resEssayData.optInt("dislikeCount"));

                            listener.onDetailLoaded(detail);
                        } catch (JSONException e) {
                            Logger.e(TAG, "PageTaker JSONException");
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int error, String failReason) {
                        listener.onDetailFailed(error, failReason, id);
                    }
                });
    }

    /**
     * The listener is not told the outcome; nothing in this method reports success or failure.
     */
    public void likeEssay(final String id) {
        networkManager.compositionLike(UserManager.getInstance().getToken(),
                null,id);
    }

    public void dislikeEssay(final String id) {
        networkManager.compositionDislike(UserManager.getInstance().getToken(),
                null,id);
    }

    /**
     * None of this class's methods return a request id, so the id has to come from elsewhere.
     */
    public void cancelRequest(int requestId) {
        networkManager.cancelRequest(requestId);
    }
}
