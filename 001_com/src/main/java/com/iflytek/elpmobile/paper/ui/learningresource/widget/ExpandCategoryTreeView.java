/*
 * Wraps a CategoryTreeView with a prompt view that covers the loading, failure and empty states.
 * Load calls show the loading prompt and pass their arguments on to the tree, which reports back
 * through the CategoryTreeListener methods to hide the prompt, show a retry button or show a
 * no-data message. Retry reloads the tree with its stored arguments only when the network is
 * available, and shows a short toast otherwise.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;

public class ExpandCategoryTreeView extends LinearLayout implements ExceptionalSituationPromptView.OnPromptClickListener, CategoryTreeView.CategoryTreeListener {

    private CategoryTreeView categoryTreeView;
    private ExceptionalSituationPromptView promptView;

    public ExpandCategoryTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandCategoryTreeView(Context context) {
        this(context, null);
    }

    /**
     * The loading prompt is shown at once, before any load call.
     */
    public ExpandCategoryTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.expand_category_layout, this, true);

        categoryTreeView = (CategoryTreeView) findViewById(R.id.category_tree_view);
        categoryTreeView.setListener(this);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    public void loadCategories(int categoryType, String pageTag, String subjectId, String extraId, CategoryView.CategoryStudyListener listener, boolean bookMode) {
        if (categoryTreeView != null) {
            // The prompt is reset to loading before each load, so a previous failure or empty
            // message does not stay on screen.
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            categoryTreeView.load(categoryType, pageTag, subjectId, extraId, listener,bookMode);
        }
    }

    // ---- Names the knowledge-point practice page uses.

    public void loadCategoryTree(int categoryType, String pageTag, String subjectId, String extraId, CategoryView.CategoryStudyListener listener, boolean bookMode) {
        loadCategories(categoryType, pageTag, subjectId, extraId, listener, bookMode);
    }

    /** Sets up the tree with an adapter of the caller's (none: the tree makes its own on load). */
    public void initialize(BaseAdapter adapter) {
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /**
     * True as soon as the first load has run, since the tree creates its adapter before data
     * arrives.
     */
    public boolean isLoaded() {
        return hasAdapter();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (categoryTreeView != null) {
            categoryTreeView.setAdapter(adapter);
        }
    }

    // 是否已加载适配器
    public boolean hasAdapter() {
        if (categoryTreeView != null) {
            return categoryTreeView.hasAdapter();
        }
        return false;
    }

    @Override
    public void promptClick() {
        // reload reuses the arguments of the last load, so a load must have happened first.
        if (OSUtils.isNetworkAvailable(getContext()) && categoryTreeView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            categoryTreeView.reload();
        } else {
            CustomToast.showToast(getContext(), "网络不可用", 0);
        }
    }

    @Override
    public void onLoaded() {
        if (promptView!=null) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onFailed() {
        if (promptView!=null) {
            // The retry button uses this view as its listener, so pressing it leads to
            // promptClick.
            promptView.showTextWithButton("加载失败", R.drawable.excepion_network_error, "重新加载", this);
        }
    }

    @Override
    public void onEmpty() {
        if (promptView!=null) {
            promptView.showTextWithImage("该学科暂无巩固练习", R.drawable.zxb_icon_nodata);
        }
    }
}
