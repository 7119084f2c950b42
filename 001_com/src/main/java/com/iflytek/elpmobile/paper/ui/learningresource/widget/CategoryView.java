/*
 * Draws one category row: tree indicator, name, mastery stars, dividers and a study button, all
 * reset from a CategoryInfo by bind. A row can also hold nested rows for its own children in
 * categoryContainer: toggle builds them once and shows them, and collapse hides them down the
 * whole subtree. The expanded flag and the container's visibility must agree for toggle to act.
 * The study button opens practice, through a plugin service for nodes with a card or
 * BookConsolidationStudyActivity otherwise, and then notifies the study listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryView extends RelativeLayout implements View.OnClickListener {

    /**
     * Both methods have defaults: onStudy calls onStudyCategory unless overridden, so an
     * implementer may override either one.
     */
    public interface CategoryStudyListener {

        default void onStudy(CategoryInfo category) {
            onStudyCategory(category);
        }

        /** The name some pages implement for onStudy. */
        default void onStudyCategory(CategoryInfo category) {
        }
    }

    private Context context;

    private LinearLayout expandButton;

    private LinearLayout categoryContainer;

    private LinearLayout categoryLayout;

    private TreeLevelIndicator treeIndicator;

    private TextView nameText;

    private View topDivider, studyDivider, bottomDivider;

    private LinearLayout starsLayout;

    private LinearLayout studyButton;

    private boolean expanded = false;

    private boolean isLast = false;

    /**
     * Makes addChildViews build the nested rows only once per bind.
     */
    private boolean childrenAdded = false;

    private CategoryStudyListener studyListener;

    private CategoryInfo categoryInfo;

    public void setStudyListener(CategoryStudyListener listener) {
        this.studyListener = listener;
    }

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = getContext();
        inflate(context, R.layout.knowledge_category_view, this);

        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        studyButton = (LinearLayout) findViewById(R.id.btn_category_study);
        treeIndicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
        categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
        studyDivider = findViewById(R.id.divide_view);
        nameText = (TextView) findViewById(R.id.txt_category_name);
        topDivider = findViewById(R.id.top_divide);
        bottomDivider = findViewById(R.id.bottom_divide);

        categoryContainer.setVisibility(View.GONE);
        studyButton.setOnClickListener(this);

        starsLayout = (LinearLayout) findViewById(R.id.layout_starts);

        expandButton = (LinearLayout) findViewById(R.id.btn_category_expand);
    }

    /**
     * Resets all per-row state, including nested child rows, because the list recycles rows for
     * other nodes. isLast is set before updateDividers, which reads it.
     */
    public void bind(CategoryInfo category, boolean isLast) {
        this.expanded = category.getIsExpand();
        categoryContainer.removeAllViews();
        categoryContainer.setVisibility(View.GONE);
        childrenAdded = false;
        this.isLast = isLast;
        this.categoryInfo = category;
        nameText.setText(categoryInfo.getCategoryName());
        updateIndicator(expanded);
        updateDividers(expanded);
        updateStars();
        updateStudyIcon();
        updateTheme();
    }

    private void updateStudyIcon() {
        int id = 0;
        if (categoryInfo.isHasCard()) {
            id = R.drawable.btn_category_card_seletor;
        } else {
            id = R.drawable.btn_category_study_seletor;
        }
        // Assumes the study button's first child is an ImageView.
        ImageView iv = (ImageView) studyButton.getChildAt(0);
        iv.setImageResource(id);
    }

    @SuppressLint("NewApi")
    private void updateTheme() {
        // The day-mode preference defaults to true, so without a stored value the row uses full
        // opacity.
        boolean isDay = PrefsStore.getBoolean("key_current_question_mode_is_day_mode", true);
        if (isDay) {
            expandButton.setAlpha(1f);

            starsLayout.setAlpha(1f);

            studyButton.setAlpha(1f);
            studyDivider.setBackgroundColor(0xFFD1D1D1);

        } else {
            expandButton.setAlpha(0.5f);

            starsLayout.setAlpha(0.5f);

            studyButton.setAlpha(0.5f);
            studyDivider.setBackgroundColor(getResources().getColor(R.color.night_mode_divider));
        }
    }


    /**
     * Sets every star hollow first so a recycled row loses old stars, then fills ceil(ratio * 5).
     * Example: ratio 0.45 gives ceil(2.25) = 3 solid stars; ratio 0 gives none; a count above the
     * number of star views leaves all hollow.
     */
    private void updateStars() {
        int count = starsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView star = (ImageView) starsLayout.getChildAt(i);
            star.setImageResource(R.drawable.ic_star_hollow);
        }
        int solidCount = (int) Math.ceil(categoryInfo.getCorrectRatio() * 100.0 / 20.0);
        if (solidCount <= count && solidCount != 0) {
            for (int i = 0; i < solidCount; i++) {
                ImageView star = (ImageView) starsLayout.getChildAt(i);
                star.setImageResource(R.drawable.ic_star_solid);
            }
        }
    }

    /**
     * Expand or Fold only for nodes with children, Normal for leaves, each passed with the node's
     * level.
     */
    private void updateIndicator(boolean expand) {
        if (categoryInfo.getHasChild() && expand) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand, categoryInfo.getCategoryLevel());
        } else if (categoryInfo.getHasChild() && !expand) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, categoryInfo.getCategoryLevel());
        } else {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, categoryInfo.getCategoryLevel());
        }
    }

    /**
     * Expanded rows hide the study divider and show the bottom one. Collapsed top-level rows show
     * only the study divider. Collapsed deeper rows show top and study dividers when last in their
     * group, and top and bottom otherwise.
     */
    private void updateDividers(boolean expand) {
        int level = categoryInfo.getCategoryLevel();
        if (expand) {
            studyDivider.setVisibility(View.GONE);
            if (level == 0) {
                topDivider.setVisibility(View.INVISIBLE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            if (level == 0) {
                studyDivider.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                if (isLast) {
                    studyDivider.setVisibility(View.VISIBLE);
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.INVISIBLE);
                } else {
                    studyDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * One nested row per child; only the final child is bound as last, and each gets this row's
     * study listener.
     */
    private void addChildViews() {
        if (categoryInfo.getHasChild()) {
            if (!childrenAdded) {
                ArrayList<CategoryInfo> categories = categoryInfo.getCategories();
                int count = categories.size();

                for (int i = 0; i < count; i++) {
                    CategoryInfo c = categories.get(i);
                    CategoryView view = new CategoryView(context);
                    view.bind(c, (i + 1 == count));
                    view.setStudyListener(studyListener);
                    categoryContainer.addView(view);
                }

                childrenAdded = true;
            }
        }
    }

    /**
     * Opens only when both the flag and the container say closed, and closes only when both say
     * open; any other mix does nothing.
     */
    public void toggle() {
        if (!expanded && categoryContainer.getVisibility() == View.GONE) {
            addChildViews();
            categoryContainer.setVisibility(View.VISIBLE);
            updateIndicator(true);
            updateDividers(true);
            expanded = true;
        } else if (expanded && categoryContainer.getVisibility() == View.VISIBLE) {
            collapse();
            expanded = false;
        }
    }

    /**
     * Closes nested rows down the whole subtree, so they are folded when shown again.
     */
    public void collapse() {
        if (expanded) {
            categoryContainer.setVisibility(View.GONE);
            updateIndicator(false);
            updateDividers(false);
            int count = categoryContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                CategoryView view = (CategoryView) categoryContainer.getChildAt(i);
                view.collapse();
            }
            expanded = false;
        }
    }

    /**
     * hasCard picks the route: nodes with a card go through the plugin service with the built
     * intent, the rest open BookConsolidationStudyActivity by subject and category id.
     */
    private void launchStudy() {
        boolean serverFlag = categoryInfo.isHasCard();
        Intent intent = new Intent();

        if (!serverFlag) {
            intent.putExtra("INTENT_JUMP_FROM", "FROM_SYNCHRONOUS_EXERCISE");
        }

        intent.putExtra("topicSetName", categoryInfo.getCategoryName());
        intent.putExtra("subjectId", categoryInfo.getSubjectId());
        intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
        intent.putExtra("categoryType", categoryInfo.getCategoryType());

        PluginServiceLauncher launcher = PlugManager.getInstance().getPlug(3, PluginServiceLauncher.class);
        if (serverFlag) {
            launcher.bindService(context, intent);
        } else {
            BookConsolidationStudyActivity.startBySubject(context, categoryInfo.getSubjectId(), categoryInfo.getCategoryId(), "");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_category:
                toggle();
                break;
            case R.id.btn_category_study:
                launchStudy();
                // The listener is called after the study page has been started.
                studyListener.onStudy(categoryInfo);
                break;
            default:
                break;
        }
    }
}
