/*
 * Shows a category tree as a flat, expandable ListView. loadCategories clears all state, bumps a
 * generation counter and requests book courses or the knowledge tree. The JSON reply is parsed
 * recursively into CategoryInfo nodes, each registered in a code-keyed map, and only top-level
 * nodes enter visibleCategories, the list the adapter renders. A row click either inserts the
 * node's direct children after it or removes all its descendants. Each row is a CategoryView whose
 * study button reports back through onStudyClick.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.toast.ToastHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.entities.CategoryInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener, CategoryView.CategoryStudyListener {

    private Context context;

    private LoadCallback loadListener;

    private CategoryView.CategoryStudyListener categoryClickListener;

    private String paperId = null;
    private String subjectId = null;
    private String bookCode = null;
    private String knowledgeCode = null;
    /**
     * 0 selects book courses; every other value selects the knowledge tree.
     */
    private int loadMode = 0;
    private boolean pkMode = false;

    /**
     * Rows currently shown, in display order: top-level nodes plus the children of each expanded
     * node, each placed directly after its parent.
     */
    private ArrayList<CategoryInfo> visibleCategories = new ArrayList<>();
    /**
     * Keyed by category code; a later node with the same code replaces the earlier one.
     */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<>();
    /**
     * Incremented on each loadCategories call. Each request captures the value when it is sent,
     * and its success handler drops the reply if the counter has moved on, so a slow reply to an
     * earlier load cannot add rows to a newer one.
     */
    private int loadGeneration = 0;

    private CategoryAdapter adapter;

    public CategoryTreeView(Context context) {
        super(context);
        initView();
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.context = getContext();
        setOnItemClickListener(this);
    }

    public void setLoadListener(LoadCallback listener) {
        this.loadListener = listener;
    }

    public void loadCategories(int loadMode, String paperId, String subjectId,
                               String knowledgeCode, String bookCode, boolean pkMode, CategoryView.CategoryStudyListener listener){
        // Clearing and refreshing first empties the list on screen while the new request is in
        // flight.
        categoryMap.clear();
        visibleCategories.clear();
        refreshAdapter();
        loadGeneration++;
        this.loadMode = loadMode;
        this.paperId = paperId;
        this.subjectId = subjectId;
        this.bookCode = bookCode;
        this.knowledgeCode = knowledgeCode;
        this.pkMode = pkMode;
        this.categoryClickListener = listener;
        if (loadMode == 0){
            loadBookCategories();
        } else {
            loadCategoryTree();
        }
    }

    public void refresh(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCategoryTree(){
        // Captured before sending so onSuccess can compare it with the live counter.
        final int generation = loadGeneration;
        // With no subject id, no request is sent and the load listener is never notified.
        if (subjectId != null){
            ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getKnowledgeTree(UserManager.getInstance().getToken(), subjectId, new NetworkCallbacks.RequestCallback2() {
                @Override
                public void onTokenAccess(boolean successed, String newToken) {
                    // After a successful token renewal the request is sent again, reading the
                    // token from UserManager anew.
                    if (successed){
                        loadCategoryTree();
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    if (generation != loadGeneration){
                        return;
                    }
                    // A reply that is not a String adds no rows but still notifies the listener.
                    if (response instanceof String){
                        parseMasteryCategories((String) response, 0);
                        refreshAdapter();
                    }
                    notifyLoadFinished();
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    // The listener is notified before the error toast, which is shown for 2000 ms.
                    notifyLoadFinished();
                    CustomToast.show(context, errorCode, description, 2000);
                }
            });
        }
    }

    /**
     * The adapter is created on the first refresh and reused afterwards.
     */
    private void refreshAdapter(){
        if (adapter == null){
            adapter = new CategoryAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadBookCategories(){
        final int generation = loadGeneration;
        if (subjectId != null){
            ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getBookCourses(UserManager.getInstance().getToken(), subjectId, knowledgeCode, bookCode, new NetworkCallbacks.RequestCallback2() {

                @Override
                public void onTokenAccess(boolean successed, String newToken) {
                    if (successed){
                        loadBookCategories();
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    if (generation != loadGeneration){
                        return;
                    }
                    if (response instanceof String){
                        parseCategories((String) response, 0);
                        refreshAdapter();
                    }
                    notifyLoadFinished();
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    notifyLoadFinished();
                    CustomToast.show(context, errorCode, description, 2000);
                }
            });
        }
    }

    private void notifyLoadFinished(){
        if (loadListener != null){
            loadListener.onLoadFinished();
        }
    }

    /**
     * Recursively turns a JSON array of courses into CategoryInfo nodes at the given depth, each
     * of type 0; a nested courses array becomes children one level deeper. Example:
     * [{code:"a",courses:[{code:"b"}]}] yields node a at level 0 with child b at level 1. Both go
     * into categoryMap, but only a is appended to visibleCategories.
     */
    private ArrayList<CategoryInfo> parseCategories(String categoryInfos, int categoryLevel) {
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        try {
            JSONArray childrenArray = new JSONArray(categoryInfos);
            for (int index = 0; index < childrenArray.length(); index++) {
                JSONObject categoryObj = childrenArray.getJSONObject(index);
                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setHasCard(categoryObj.optBoolean("hasCard", false));
                categoryInfo.setCategoryId(categoryObj.optString("code", ""));
                categoryInfo.setCategoryName(categoryObj.optString("name", ""));
                categoryInfo.setCategoryType(0);
                if (categoryObj.has("courses")) {
                    categoryInfo.setCategories(parseCategories(categoryObj.optString("courses"), categoryLevel + 1));
                    // hasChild is set only for a non-empty child list, so an empty courses array
                    // produces a leaf row.
                    if (categoryInfo.getCategories() != null && categoryInfo.getCategories().size() > 0) {
                        categoryInfo.setHasChild(true);
                    }
                }
                categories.add(categoryInfo);
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);


                if (categoryLevel == 0){
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Same as parseCategories but for the knowledge tree: children come from children, nodes are
     * type 1, and masterRatio, when present, becomes the correct ratio that CategoryView turns
     * into stars.
     */
    private ArrayList<CategoryInfo> parseMasteryCategories(String categoryInfos, int categoryLevel) {
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        try {
            JSONArray childrenArray = new JSONArray(categoryInfos);
            for (int index = 0; index < childrenArray.length(); index++) {
                JSONObject categoryObj = childrenArray.getJSONObject(index);
                CategoryInfo categoryInfo = new CategoryInfo();
                if (categoryObj.has("masterRatio")){
                    categoryInfo.setCorrectRatio(categoryObj.optDouble("masterRatio",0));
                }
                categoryInfo.setHasCard(categoryObj.optBoolean("hasCard",false));
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setCategoryId(categoryObj.optString("code", ""));
                categoryInfo.setCategoryName(categoryObj.optString("name", ""));
                categoryInfo.setCategoryType(1);
                if (categoryObj.has("children")) {
                    categoryInfo.setCategories(parseMasteryCategories(categoryObj.optString("children"), categoryLevel + 1));
                    if (categoryInfo.getCategories() != null && categoryInfo.getCategories().size() > 0) {
                        categoryInfo.setHasChild(true);
                    }
                }
                categories.add(categoryInfo);
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);
                if (categoryLevel == 0){
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleCategories directly because the adapter renders that list one
        // row per entry.
        CategoryInfo categoryInfo = visibleCategories.get(position);
        if (categoryInfo.getHasChild()){
            if (categoryInfo.getIsExpand()){
                collapseChildren(categoryInfo);
            } else {
                expandChildren(position, categoryInfo);
            }
            // The flag flips after the list change, so the branch above was chosen from the state
            // before the click.
            categoryInfo.setIsExpand(!categoryInfo.getIsExpand());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes each child, after first removing that child's own descendants recursively, and marks
     * each one collapsed. Because every descendant ends up collapsed, a later expand only needs to
     * insert direct children.
     */
    private void collapseChildren(CategoryInfo categoryInfo) {
        ArrayList<CategoryInfo> categories = categoryInfo.getCategories();
        for(int index = 0; index < categories.size(); index++){
            CategoryInfo child = categories.get(index);
            if (child.getHasChild()){
                collapseChildren(child);
            }
            child.setIsExpand(false);
            visibleCategories.remove(child);
        }
    }

    /**
     * Example: a parent at position 2 with three children gets them at positions 3, 4 and 5, and
     * later rows shift down by three.
     */
    private void expandChildren(int position, CategoryInfo categoryInfo) {
        ArrayList<CategoryInfo> categories = categoryInfo.getCategories();
        // insert the children in order right after the parent
        for (CategoryInfo child : categories) {
            position++;
            visibleCategories.add(position, child);
        }
    }

    @Override
    public void onStudyClick(CategoryInfo categoryInfo, boolean pkMode) {
        if (pkMode) {
            if (categoryClickListener != null){
                categoryClickListener.onStudyClick(categoryInfo, pkMode);
            }
        } else {
            ToastHelper.categoryStudy.show(context, paperId);
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleCategories.size();
        }

        public CategoryInfo getCategoryAt(int index) {
            return visibleCategories.get(index);
        }

        @Override
        public Object getItem(int position) {
            return getCategoryAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so bindCategory resets the reused view, and the click listener is
         * reattached on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryView categoryView;
            if (convertView == null) {
                categoryView = new CategoryView(context);
            } else {
                categoryView = (CategoryView) convertView;
            }
            CategoryInfo category = getCategoryAt(position);
            // A row counts as the last sibling when it is the final row, or when this row is
            // nested and the next row is a top-level node. Example: a level 2 row followed by a
            // level 0 row is last, but one followed by a level 1 row is not.
            boolean isLastSibling = false;
            if (position < getCount() - 1) {
                CategoryInfo nextCategoryHeader = getCategoryAt(position + 1);
                int categoryLevel = category.getCategoryLevel();
                int nextCategoryLevel = nextCategoryHeader.getCategoryLevel();
                if (nextCategoryLevel == 0 && nextCategoryLevel < categoryLevel) {
                    isLastSibling = true;
                }
            } else {
                isLastSibling = true;
            }
            categoryView.bindCategory(category, isLastSibling, pkMode);
            categoryView.setClickListener(CategoryTreeView.this);
            return categoryView;
        }
    }

    /**
     * Called when a request fails or a current reply arrives; replies dropped as stale do not call
     * it.
     */
    public interface LoadCallback{
        void onLoadFinished();
    }
}
