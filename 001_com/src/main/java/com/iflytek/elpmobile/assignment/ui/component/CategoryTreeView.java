/*
 * Shows a category tree as a flat ListView whose visible rows are kept in one list, and loads that
 * tree from the network: book categories in mode 0, knowledge categories with correct ratios in
 * any other mode. loadTree resets all state, bumps a generation counter and starts the request.
 * The success callback parses the JSON recursively into CategoryInfo nodes, seeds the visible rows
 * with the level-0 nodes, refreshes the adapter and tells the load listener. Tapping a row that
 * has children splices its children into the visible list or removes its shown descendants. The
 * adapter binds each visible row to a CategoryView and routes that row's study clicks back here.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 树状目录
 */
public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener, CategoryView.OnStudyClickListener {

    private Context context;
    private CategoryAdapter adapter;

    /**
     * Set by each loadTree call. The title is sent with the analytics event in onStudyClick, and
     * the three ids are the request parameters.
     */
    private String categoryTitle = null;
    private String subjectId = null;
    private String stageId = null;
    private String editionId = null;
    /**
     * Passed to every row on bind, where it switches the study button icon and decides whether a
     * study tap opens practice.
     */
    private boolean pkMode = false;

    /**
     * 0 selects the book category tree; any other value selects the knowledge tree with correct
     * ratios.
     */
    private int mode = 0;

    /**
     * Holds the rows currently shown, in display order, not only the roots. It starts with the
     * level-0 nodes, and an expanded node's children are inserted right after it. The adapter
     * reads this list directly, so every change to it must be followed by notifyDataSetChanged.
     */
    private ArrayList<CategoryInfo> rootCategories = new ArrayList<CategoryInfo>();
    /**
     * Every parsed node at any level, keyed by its code. If two nodes share a code, including the
     * empty default code, the one parsed last wins.
     */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<String, CategoryInfo>();
    /**
     * Incremented by each loadTree. A request remembers the value it started with, and its success
     * callback drops the result if another load has begun since, so an old response cannot add
     * rows to a newer tree.
     */
    private int loadGeneration = 0;

    /**
     * Receives study clicks only in PK mode; replaced on every loadTree.
     */
    private CategoryView.OnStudyClickListener studyListener;
    private OnLoadFinishedListener loadListener;

    public CategoryTreeView(Context context) {
        super(context);
        init();
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.context = getContext();
        this.setOnItemClickListener(this);
    }

    public void setLoadListener(OnLoadFinishedListener mLoadListener) {
        loadListener = mLoadListener;
    }

    /**
     * Clears the map and the visible rows and refreshes the adapter before starting the request,
     * so the old tree disappears at once instead of staying up until the response arrives. The
     * generation bump must come before the load call so that the new request captures the new
     * value.
     */
    public void loadTree(int mTreeMode, String title, String subjectId, String editionId, String stageId, boolean pkMode,
                         CategoryView.OnStudyClickListener listener) {
        categoryMap.clear();
        rootCategories.clear();
        updateAdapter();
        loadGeneration++;

        mode = mTreeMode;
        categoryTitle = title;
        this.subjectId = subjectId;
        this.editionId = editionId;
        this.stageId = stageId;
        this.pkMode = pkMode;

        studyListener = listener;

        if (mode == 0) {
            loadStudyTree();
        } else {
            loadCorrectRatioTree();
        }
    }

    /**
     * Redraws the current rows without reloading anything; does nothing before the first adapter
     * exists.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the knowledge tree. With no subject id it returns without calling the load
     * listener, so a caller waiting on onLoadFinished gets no callback.
     */
    private void loadCorrectRatioTree() {
        final int generation = loadGeneration;
        if (subjectId == null) {
            return;
        }

        NetworkManager manager = (NetworkManager) (AppEngine.getInstance().getManager((byte) 1));
        // After a successful token refresh the whole request is retried. The retry reads
        // loadGeneration afresh, so it belongs to whichever load is current at that moment.
        manager.getKnowledgeCategory(UserManager.getInstance().getToken(), subjectId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                if (success) {
                    loadCorrectRatioTree();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Results of an outdated request are dropped here without notifying the load
                // listener; the newer request notifies instead.
                if (generation != loadGeneration) {
                    return;
                }
                // A result that is not a String leaves the tree empty but still ends the load.
                if (result instanceof String) {
                    parseCorrectCategories((String) result, 0);
                    updateAdapter();
                }
                notifyLoadFinished();
            }

            // Failures are not filtered by generation: every failed request notifies the listener
            // and shows a two-second error toast.
            @Override
            public void onFailed(int code, String desc) {
                notifyLoadFinished();
                CustomToast.showErrorToast(context, code, desc, 2000);
            }
        });
    }

    /**
     * The adapter is created and attached on the first call only. Later calls just notify it,
     * since it reads rootCategories live.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new CategoryAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as loadCorrectRatioTree, but for the book tree, and it also sends the edition and
     * stage ids.
     */
    private void loadStudyTree() {
        final int generation = loadGeneration;
        if (subjectId == null) {
            return;
        }

        NetworkManager manager = (NetworkManager) (AppEngine.getInstance().getManager((byte) 1));
        manager.getBookCategory(UserManager.getInstance().getToken(), subjectId, editionId, stageId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                if (success) {
                    loadStudyTree();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (generation != loadGeneration) {
                    return;
                }
                if (result instanceof String) {
                    parseStudyCategories((String) result, 0);
                    updateAdapter();
                }
                notifyLoadFinished();
            }

            @Override
            public void onFailed(int code, String desc) {
                notifyLoadFinished();
                CustomToast.showErrorToast(context, code, desc, 2000);
            }
        });
    }

    private void notifyLoadFinished() {
        if (loadListener != null) {
            loadListener.onLoadFinished();
        }
    }

    /**
     * Parses a JSON array of nodes at the given depth, recursing into each node's courses array at
     * depth plus one, and returns the nodes of this level. As a side effect every node goes into
     * categoryMap and level-0 nodes are appended to the visible rows. On malformed JSON the error
     * is printed, and the nodes parsed so far are kept and returned. Example:
     * [{code:a,courses:[{code:b}]}] yields a at level 0 with child b at level 1; both are in the
     * map, and only a is visible.
     */
    private ArrayList<CategoryInfo> parseStudyCategories(String json, int level) {
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
        try {
            JSONArray jCategories = new JSONArray(json);
            for (int i = 0; i < jCategories.length(); i++) {
                JSONObject jCategory = jCategories.getJSONObject(i);

                CategoryInfo info = new CategoryInfo();
                info.setCategoryLevel(level);
                info.setSubjectId(subjectId);
                info.setHasCard(jCategory.optBoolean("hasCard", false)); // 是否有卡包
                info.setCategoryId(jCategory.optString("code", ""));
                info.setCategoryName(jCategory.optString("name", ""));
                info.setCategoryType(0);

                if (jCategory.has("courses")) {
                    // optString returns the nested array as JSON text, which the recursive call
                    // parses again. An empty courses array leaves hasChild false.
                    ArrayList<CategoryInfo> children = parseStudyCategories(jCategory.optString("courses"), level + 1);
                    info.setCategories(children);
                    if (info.getCategories() != null && info.getCategories().size() > 0) {
                        info.setHasChild(true);
                    }
                }

                categories.add(info);
                categoryMap.put(info.getCategoryId(), info);
                if (level == 0) {
                    rootCategories.add(info);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return categories;
    }

    /**
     * Same as parseStudyCategories but for the knowledge tree: children come from the children
     * key, the type is 1, and masterRatio, when present, becomes the correct ratio that
     * CategoryView turns into stars.
     */
    private ArrayList<CategoryInfo> parseCorrectCategories(String json, int level) {
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
        try {
            JSONArray jCategories = new JSONArray(json);
            for (int i = 0; i < jCategories.length(); i++) {
                JSONObject jCategory = jCategories.getJSONObject(i);

                CategoryInfo info = new CategoryInfo();
                // Without masterRatio the node keeps CategoryInfo's default ratio.
                if (jCategory.has("masterRatio")) {
                    info.setCorrectRatio(jCategory.optDouble("masterRatio", 0d));
                }
                info.setHasCard(jCategory.optBoolean("hasCard", false)); // 是否有卡包
                info.setCategoryLevel(level);
                info.setSubjectId(subjectId);
                info.setCategoryId(jCategory.optString("code", ""));
                info.setCategoryName(jCategory.optString("name", ""));
                info.setCategoryType(1);

                if (jCategory.has("children")) {
                    ArrayList<CategoryInfo> children = parseCorrectCategories(jCategory.optString("children"), level + 1);
                    info.setCategories(children);
                    if (info.getCategories() != null && info.getCategories().size() > 0) {
                        info.setHasChild(true);
                    }
                }

                categories.add(info);
                categoryMap.put(info.getCategoryId(), info);
                if (level == 0) {
                    rootCategories.add(info);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return categories;
    }

    /**
     * Only rows with children react. Expanding inserts the direct children after the row, and
     * collapsing removes all shown descendants. Example: for rows [A, B] where A has a1 and a2,
     * tapping A at position 0 gives [A, a1, a2, B], and tapping it again returns [A, B].
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CategoryInfo rootCategory = rootCategories.get(position);
        if (rootCategory.getHasChild()) {

            boolean isExpand = rootCategory.getIsExpand();

            if (isExpand) {
                collapseChildren(rootCategory);
            } else {
                expandChildren(position, rootCategory);
            }
            // The flag flips after the list edit, so expandChildren and collapseChildren act on
            // the old state.
            rootCategory.setIsExpand(!isExpand);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works depth-first: each child's own shown subtree is removed first, then the child is reset
     * to collapsed and removed with List.remove(Object), which drops the first matching entry.
     * Children that were not shown are simply not found.
     */
    private void collapseChildren(CategoryInfo rootCategory) {
        ArrayList<CategoryInfo> children = rootCategory.getCategories();
        for (int i = 0; i < children.size(); i++) {
            CategoryInfo child = children.get(i);
            if (child.getHasChild()) {
                collapseChildren(child);
            }
            child.setIsExpand(false);
            rootCategories.remove(child);
        }
    }

    /**
     * Inserts the direct children, in order, at the positions right after the given row.
     * Grandchildren are not inserted.
     */
    private void expandChildren(int position, CategoryInfo rootCategory) {
        ArrayList<CategoryInfo> children = rootCategory.getCategories();
        for (CategoryInfo child : children) {
            position++;
            rootCategories.add(position, child);
        }
    }

    /**
     * Called by row views. In PK mode the click is passed to the listener given to loadTree;
     * otherwise only an analytics event carrying the category title is reported.
     */
    @Override
    public void onStudyClick(CategoryInfo categoryInfo, boolean pkMode) {
        if (pkMode) {
            if (studyListener != null) {
                studyListener.onStudyClick(categoryInfo, pkMode);
            }
        } else {
            EventReporter.TaskEvents.reportTaskB(context, categoryTitle);
        }
    }

    /**
     * Maps each list position straight to the same index in the visible rows.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rootCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategoryInfo(position);
        }

        public CategoryInfo getCategoryInfo(int position) {
            return rootCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as CategoryView, and bind resets all of their state.
            CategoryView view = convertView == null ? new CategoryView(context) : (CategoryView) convertView;
            CategoryInfo info = getCategoryInfo(position);

            // lastOne is true for the final row and for a nested row followed by a level-0 row. It
            // picks the divider layout in CategoryView. Example: rows [A(0), a1(1), a2(1), B(0)]
            // give false for A and a1 and true for a2; a level-2 row followed by a level-1 row
            // gets false.
            boolean lastOne;
            if (position < getCount() - 1) {
                CategoryInfo nextCategoryInfo = getCategoryInfo(position + 1);
                int curCategoryLevel = info.getCategoryLevel();
                int nextCategoryLevel = nextCategoryInfo.getCategoryLevel();
                lastOne = nextCategoryLevel == 0 && nextCategoryLevel < curCategoryLevel;
            } else {
                lastOne = true;
            }

            view.bind(info, lastOne, pkMode);
            // Study clicks come back to this view, which decides whether to forward them.
            view.setStudyListener(CategoryTreeView.this);
            return view;
        }
    }

    /**
     * Called once per request that reaches a callback, whether it succeeded or failed. It is not
     * called when the load returned early for a missing subject id or when a successful result was
     * outdated.
     */
    public interface OnLoadFinishedListener {
        public void onLoadFinished();
    }
}
