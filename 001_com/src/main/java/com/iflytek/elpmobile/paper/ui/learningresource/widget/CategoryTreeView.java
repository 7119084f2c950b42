/*
 * Shows a subject's category tree as a flat, expandable list. load stores the query and calls
 * reload, which clears the data and sends a request; the response is parsed recursively into
 * CategoryInfo nodes, and only top-level nodes start out in visibleCategories. Clicking a node
 * with children splices its children in below it, or removes its whole subtree. In book mode a
 * book list is fetched first, and the chosen book code goes with the course request.
 * loadGeneration rises on every reload, so success callbacks from older requests are dropped; load
 * results go to a CategoryTreeListener and row study clicks go to the caller's study listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.paper.db.BookSelCacheManager;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own item clicks and is the study listener given to every row it binds.
 */
public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener, CategoryView.CategoryStudyListener {


    /**
     * Told how a load ended: onLoaded after a parse, onEmpty when the body is not a string or book
     * parsing throws, onFailed on a request error or when course loading has no subjectId.
     */
    public interface CategoryTreeListener {

        void onLoaded();

        void onFailed();

        void onEmpty();
    }

    private Context context;

    private CategoryTreeListener listener;

    private TreeAdapter adapter;

    private int categoryType = 0;
    private String pageTag = null;
    private String subjectId = null;
    /**
     * Set only from the book list in book mode and sent with the course request; reload does not
     * clear it, so it keeps its last value.
     */
    private String bookCode = null;
    private String extraId = null;

    private CategoryView.CategoryStudyListener studyListener;

    /**
     * The adapter's backing list, in display order; each change to it needs a notifyDataSetChanged
     * before the list draws again.
     */
    private ArrayList<CategoryInfo> visibleCategories = new ArrayList<CategoryInfo>();

    /**
     * Every parsed node keyed by its code, at all depths; a repeated code overwrites the earlier
     * entry.
     */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<String, CategoryInfo>();
    /**
     * Each request copies this value when it is sent, and its success handler returns early if a
     * later reload has changed it, so a slow old response cannot add rows to a newer list.
     */
    private int loadGeneration = 0;

    /**
     * Copied from categoryType by load; loadData picks course categories at 0 and the nested
     * knowledge tree for any other value.
     */
    private int currentLevel;

    private boolean bookMode;

    public CategoryTreeView(Context context) {
        super(context);
        init();
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();

        setOnItemClickListener(this);

    }

    public void setListener(CategoryTreeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores every argument before reload, because reload and the request methods read them from
     * fields.
     */
    public void load(int categoryType, String pageTag, String subjectId, String extraId, CategoryView.CategoryStudyListener listener, boolean bookMode) {
        this.categoryType = categoryType;
        this.pageTag = pageTag;
        this.subjectId = subjectId;
        this.extraId = extraId;
        this.studyListener = listener;
        this.currentLevel = categoryType;
        this.bookMode = bookMode;
        reload();
    }

    // 重新刷新数据
    public void reload() {
        // Clearing and refreshing comes before the generation bump and the request, so the list is
        // empty while loading; on the first call refreshAdapter also creates the adapter, which is
        // what hasAdapter reports.
        categoryMap.clear();
        visibleCategories.clear();
        refreshAdapter();
        loadGeneration++;
        if (bookMode) {
            this.loadBooks(subjectId, extraId);
        } else {
            loadData();
        }
    }

    private void loadData() {
        if (currentLevel == 0) {
            loadCourseCategories();
        } else {
            loadNestedCategories();
        }
    }

    // 刷新显示知识节点列表
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 加载嵌套分类数据
    private void loadNestedCategories() {
        // Captured before the request so the callback can tell whether it is still the newest
        // load.
        final int generation = loadGeneration;
        // With a null subjectId no request is sent and the listener hears nothing.
        if (subjectId != null) {
            AppEngine.getInstance().getNetworkManager().requestKnowledgeTree(context, subjectId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object response) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // A malformed string is only logged inside the parser, so onLoaded still fires
                    // with whatever rows were parsed before the error.
                    if (response instanceof String) {
                        parseNestedCategories((String) response, 0);
                        refreshAdapter();
                        notifyListenerLoaded();
                    } else {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    }
                }

                // Failures skip the generation check and also show a toast for 2000 ms.
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    CustomToast.showErrorToast(context, errorCode, errorMessage, 2000);
                }
            });
        }
    }

    /**
     * Creates and attaches the adapter on first use; after that it only tells the attached adapter
     * the data changed.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new TreeAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // 加载课程目录数据
    private void loadCourseCategories() {
        final int generation = loadGeneration;
        if (subjectId == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        // bookCode stays null unless book mode has stored one.
        AppEngine.getInstance().getNetworkManager().requestCourseCategories(context, subjectId, extraId, bookCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                if (generation != loadGeneration) {
                    return;
                }
                if (response instanceof String) {
                    parseCourseCategories((String) response, 0);
                    refreshAdapter();
                    notifyListenerLoaded();
                } else {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed();
                }
                CustomToast.showErrorToast(context, errorCode, errorMessage, 2000);
            }
        });
    }

    private void notifyListenerLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * Parses a JSON array depth first, recursing into "courses" with level + 1 and returning that
     * level's nodes. All nodes go into categoryMap, but only level 0 is appended to
     * visibleCategories, so deeper nodes appear only through expand. Example: [{code:A,
     * courses:[{code:B}]}] gives A at level 0 with hasChild true and B at level 1; only A is
     * shown.
     */
    private ArrayList<CategoryInfo> parseCourseCategories(String data, int level) {
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                CategoryInfo category = new CategoryInfo();
                category.setCategoryLevel(level);
                category.setSubjectId(subjectId);
                category.setHasCard(item.optBoolean("hasCard", false));
                category.setCategoryId(item.optString("code", ""));
                category.setCategoryName(item.optString("name", ""));
                category.setCategoryType(0);
                // The child array is read back as a string and parsed again; hasChild is set only
                // when at least one child was parsed, so an empty or broken array leaves the node
                // a leaf.
                if (item.has("courses")) {
                    ArrayList<CategoryInfo> subCategories = parseCourseCategories(item.optString("courses"), level + 1);
                    category.setCategories(subCategories);
                    if (category.getCategories() != null && category.getCategories().size() > 0) {
                        category.setHasChild(true);
                    }
                }
                list.add(category);

                categoryMap.put(category.getCategoryId(), category);

                if (level == 0) {
                    visibleCategories.add(category);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * Same shape as the course parser, but recurses into "children", sets type 1 and reads a
     * mastery ratio.
     */
    private ArrayList<CategoryInfo> parseNestedCategories(String data, int level) {
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();

        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                CategoryInfo category = new CategoryInfo();

                // When "masterRatio" is absent the node keeps CategoryInfo's own default ratio.
                if (item.has("masterRatio")) {
                    category.setCorrectRatio(item.optDouble("masterRatio", 0.0));
                }

                category.setHasCard(item.optBoolean("hasCard", false));
                category.setCategoryLevel(level);
                category.setSubjectId(subjectId);
                category.setCategoryId(item.optString("code", ""));
                category.setCategoryName(item.optString("name", ""));
                category.setCategoryType(1);
                if (item.has("children")) {
                    ArrayList<CategoryInfo> subCategories = parseNestedCategories(item.optString("children"), level + 1);
                    category.setCategories(subCategories);

                    if (category.getCategories() != null && category.getCategories().size() > 0) {
                        category.setHasChild(true);
                    }
                }
                list.add(category);

                categoryMap.put(category.getCategoryId(), category);

                if (level == 0) {
                    visibleCategories.add(category);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * position indexes visibleCategories directly and clicks on leaves do nothing. expand or
     * collapse runs before the flag flips, so each sees the node's old state.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        final CategoryInfo category = visibleCategories.get(position);
        if (category.getHasChild()) {
            if (category.getIsExpand()) {
                collapse(category);
            } else {
                expand(position, category);
            }
            category.setIsExpand(!category.getIsExpand());
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Removes every visible row below a node, depth first, and clears each descendant's flag so it
     * reopens folded. Removal is by object, so row positions do not matter, and descendants that
     * were not visible are simply not found.
     */
    private void collapse(CategoryInfo category) {
        ArrayList<CategoryInfo> list = category.getCategories();
        for (int i = 0; i < list.size(); i++) {
            CategoryInfo c = list.get(i);
            if (c.getHasChild()) {
                collapse(c);
            }
            c.setIsExpand(false);
            visibleCategories.remove(c);
        }
    }

    /**
     * Inserts only the direct children, one after another starting just below the parent, not the
     * levels beneath them.
     */
    private void expand(int position, CategoryInfo category) {
        // Children come from this node itself. Example: a parent at position 2 with three children
        // inserts them at 3, 4 and 5, and later rows move down by three.
        ArrayList<CategoryInfo> list = category.getCategories();
        int addPos = position;
        for (CategoryInfo c : list) {
            addPos += 1;
            visibleCategories.add(addPos, c);
        }
    }

    /**
     * Forwards the click first, then reports the study event under pageTag.
     */
    @Override
    public void onStudy(CategoryInfo categoryInfo) {
        if (studyListener != null) {
            studyListener.onStudy(categoryInfo);
        }
        EventReporter.TaskEvents.reportCategoryStudy(context, pageTag);
    }

    // 是否已加载适配器
    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * Serves visibleCategories as rows, with no copy of its own.
     */
    private class TreeAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return visibleCategories.size();
        }

        public CategoryInfo getCategory(int position) {
            return visibleCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, since bind resets all of a row's state.
            if (convertView == null) {
                convertView = new CategoryView(context);
            }

            CategoryView cv = (CategoryView) convertView;
            CategoryInfo category = getCategory(position);

            // 列表末项，或下一项回到顶层且层级更浅时，视为分组中的最后一项
            boolean isLast = true;
            // Trace: a level-2 row followed by a level-0 row stays last; a next row with a nonzero
            // level, or a level-0 row followed by another level-0 row, clears it; the final row is
            // always last.
            if (position < getCount() - 1) {
                CategoryInfo nextCategory = getCategory(position + 1);
                int currentLevel = category.getCategoryLevel();
                int nextLevel = nextCategory.getCategoryLevel();
                if (nextLevel != 0 || nextLevel >= currentLevel) {
                    isLast = false;
                }
            }
            cv.bind(category, isLast);
            cv.setStudyListener(CategoryTreeView.this);
            return convertView;
        }
    }


    /**
     * Book mode: fetches the book list, picks the cached book for this student and subject, stores
     * its code and then runs loadData. The cast and the parse sit inside the try, so any exception
     * reports onEmpty; an empty or null list reports nothing.
     */
    private void loadBooks(String subjectId, String extraId) {
        final int generation = loadGeneration;
        AppEngine.getInstance().getNetworkManager().requestBookList(context, subjectId, extraId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    List<BookInfo> books = BookInfo.getBookInfoListFromJson((String) o);
                    if (books != null && books.size() > 0) {
                        String cacheCode = getCachedBookCode();
                        int selIndex = 0;
                        if (cacheCode != null && cacheCode.length() > 0) {
                            int count = books.size();
                            for (int i = 0; i < count; ++i) {
                                if (books.get(i).getCode().equals(cacheCode)) {
                                    selIndex = i;
                                    break;
                                }
                            }
                        }
                        // Example: books [X, Y, Z] with cached code Y give selIndex 1; no cached
                        // code, or one that matches no book, leaves index 0.
                        bookCode = books.get(selIndex).getCode();
                        loadData();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * The cache table is keyed by the current student's id and the subject.
     */
    private String getCachedBookCode() {
        BookSelCacheManager cacheManager = ((BookSelCacheManager) AppEngine.getInstance().getDbManager().getTable("bookSelCacheTable"));
        return cacheManager.getBookCode(UserManager.getInstance().getStudentInfo().getId(), subjectId);
    }
}
