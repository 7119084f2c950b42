/*
 * Renders one category row. bindCategory sets the name, tree indicator, dividers, star images
 * filled from the correct ratio, and a study button whose icon depends on card and pk mode. It
 * also clears any nested children, since list rows are recycled. The view can nest child rows
 * itself: toggle builds child CategoryViews once into childContainer and shows them, and collapse
 * hides them recursively. The study button starts a study or card-list screen outside pk mode,
 * then always reports the click to the CategoryStudyListener.
 */
package com.iflytek.elpmobile.study.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.activity.CardListActivity;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.entities.CategoryInfo;

public class CategoryView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TreeLevelIndicator levelIndicator;

    private LinearLayout expandButton;
    private LinearLayout categoryLayout;
    private TextView categoryNameText;
    private View dividerView;

    private LinearLayout starsLayout;
    private LinearLayout studyButton;
    private LinearLayout childContainer;

    private View topDivider;
    private View bottomDivider;

    private CategoryInfo categoryInfo;

    /**
     * Copied from the node's expand flag at bind time; toggle and collapse change this field but
     * not the node.
     */
    private boolean expanded = false; // current expand status
    private boolean isLastSibling = false;

    /**
     * Set once child views have been built, so opening again reuses them instead of adding
     * duplicates; bindCategory clears it along with the container.
     */
    private boolean childrenLoaded = false;

    private boolean pkMode = false;

    private CategoryStudyListener clickListener;

    public CategoryView(Context context) {
        super(context);
        initView();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setClickListener(CategoryStudyListener listener){
        this.clickListener = listener;
    }

    private void initView() {
        this.context = getContext();
        View.inflate(context, AppResources.layout.study_lib_category_view, this);

        childContainer = (LinearLayout) findViewById(AppResources.id.category_container);
        studyButton = (LinearLayout) findViewById(AppResources.id.btn_category_study);
        levelIndicator = (TreeLevelIndicator) findViewById(AppResources.id.tree_indicator_view);
        categoryLayout = (LinearLayout) findViewById(AppResources.id.layout_category);
        dividerView = findViewById(AppResources.id.divide_view);
        categoryNameText = (TextView) findViewById(AppResources.id.txt_category_name);
        topDivider = findViewById(AppResources.id.top_divide);
        bottomDivider = findViewById(AppResources.id.bottom_divide);

        // Children start hidden; toggle checks this visibility together with expanded to decide
        // whether to open.
        childContainer.setVisibility(GONE);

        studyButton.setOnClickListener(this);

        starsLayout = (LinearLayout) findViewById(AppResources.id.layout_starts);
        expandButton = (LinearLayout) findViewById(AppResources.id.btn_category_expand);
    }

    /**
     * The list reuses views for other nodes, so nested children left from a previous bind are
     * removed and the flags reset before the new node is shown.
     */
    public void bindCategory(CategoryInfo categoryInfo, boolean isLastSibling, boolean pkMode) {
        this.expanded = categoryInfo.getIsExpand();
        childContainer.removeAllViews();
        childContainer.setVisibility(GONE);
        childrenLoaded = false;
        this.isLastSibling = isLastSibling;
        this.pkMode = pkMode;
        this.categoryInfo = categoryInfo;
        this.categoryNameText.setText(this.categoryInfo.getCategoryName());
        updateIndicator(this.expanded);
        updateDividers(this.expanded);
        updateStars();
        updateStudyButton();
        applyDayNightMode();
    }

    /**
     * pk mode takes precedence over the card icon, which takes precedence over the default study
     * icon.
     */
    private void updateStudyButton() {
        int studyImgSrc = AppResources.drawable.btn_category_study_seletor;
        if (categoryInfo.isHasCard()){
            studyImgSrc = AppResources.drawable.btn_category_card_seletor;
        }
        if (pkMode){
            studyImgSrc = AppResources.drawable.btn_category_pk;
        }

        // The button layout must hold its ImageView as first child.
        ImageView imageView = (ImageView) studyButton.getChildAt(0);
        imageView.setImageResource(studyImgSrc);
    }

    @SuppressLint("NewApi")
    private void applyDayNightMode() {
        // Night mode dims the expand button, stars and study button to half opacity and switches
        // the divider to the night colour.
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            expandButton.setAlpha(1);
            starsLayout.setAlpha(1);
            studyButton.setAlpha(1);
            dividerView.setBackgroundColor(0xffd1d1d1);
        } else {
            expandButton.setAlpha((float) 0.5);
            starsLayout.setAlpha((float)0.5);
            studyButton.setAlpha((float)0.5);
            dividerView.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_divider));
        }
    }

    /**
     * Every star is reset to hollow first, so a recycled row never keeps stars from its previous
     * node.
     */
    private void updateStars() {
        int starCount = starsLayout.getChildCount();
        for (int index = 0; index < starCount; index++) {
            ImageView starImage = (ImageView) starsLayout.getChildAt(index);
            starImage.setImageResource(AppResources.drawable.ic_star_hollow);
        }
        // one star per 20% of the correct ratio
        double value = categoryInfo.getCorrectRatio() * 100 / 20;
        // Example: a ratio of 0.45 gives 2.25, rounded up to 3 filled stars; any ratio above zero
        // fills at least one.
        int filledStars = (int) Math.ceil(value);
        // A ratio of zero, or one whose star count exceeds the number of star views, leaves all
        // stars hollow.
        if (filledStars > starCount || filledStars == 0) {
            return;
        }
        for (int index = 0; index < filledStars; index++) {
            ImageView starImage = (ImageView) starsLayout.getChildAt(index);
            starImage.setImageResource(AppResources.drawable.ic_star_solid);
        }
    }

    private void updateIndicator(boolean expand) {
        if (categoryInfo.getHasChild() && expand){
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand,categoryInfo.getCategoryLevel());
        } else if (categoryInfo.getHasChild() && !expand){
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold,categoryInfo.getCategoryLevel());
        } else {
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal,categoryInfo.getCategoryLevel());
        }
    }

    /**
     * Expanded rows hide their own divider and show the bottom line that leads to the children;
     * the top line is hidden only at level 0. Collapsed nested rows keep the connecting lines, and
     * only the last sibling shows its divider and hides the bottom line.
     */
    private void updateDividers(boolean expand) {
        int categoryLevel = this.categoryInfo.getCategoryLevel();
        if (expand) {
            dividerView.setVisibility(View.GONE);
            if (categoryLevel == 0) {
                topDivider.setVisibility(View.INVISIBLE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            if (categoryLevel == 0) {
                dividerView.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
            } else if (isLastSibling) {
                dividerView.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addChildViews() {
        if (categoryInfo.getHasChild() && !childrenLoaded) {
            int childrenCount = categoryInfo.getCategories().size();
            for (int index = 0; index < childrenCount; index++) {
                CategoryInfo child = categoryInfo.getCategories().get(index);
                CategoryView categoryView = new CategoryView(context);
                // Only the final child is flagged as last sibling, so it alone draws its closing
                // divider; each child inherits pk mode and the listener.
                categoryView.bindCategory(child, (index + 1 == childrenCount), pkMode);
                categoryView.setClickListener(clickListener);
                childContainer.addView(categoryView);
            }
            childrenLoaded = true;
        }
    }

    public void toggle() {
        // The flag and the container visibility must agree, so a call in a mixed state does
        // nothing.
        if (!expanded && childContainer.getVisibility() == GONE) {
            addChildViews();
            childContainer.setVisibility(VISIBLE);
            updateIndicator(true);
            updateDividers(true);
            expanded = true;
        } else if (expanded && childContainer.getVisibility() == VISIBLE) {
            collapse();
            expanded = false;
        }
    }

    /**
     * The recursion closes every nested level, so reopening shows all children collapsed.
     */
    public void collapse() {
        if (expanded) {
            childContainer.setVisibility(GONE);
            updateIndicator(false);
            updateDividers(false);
            int childrenCount = childContainer.getChildCount();
            for (int index = 0; index < childrenCount; index++) {
                CategoryView categoryView = (CategoryView) childContainer.getChildAt(index);
                categoryView.collapse();
            }
            expanded = false;
        }
    }

    private void startStudyActivity() {
        Class mClass = QuestionStudyActivity.class;
        if (categoryInfo.isHasCard()){
            mClass = CardListActivity.class;
        }
        Intent intent = new Intent(context, mClass);
        // Card-list screens get no jump-from extra; both targets receive the name, subject id,
        // category code and category type.
        if (!categoryInfo.isHasCard()) {
            intent.putExtra("INTENT_JUMP_FROM", "FROM_SYNCHRONOUS_EXERCISE");
        }
        intent.putExtra("topicSetName", categoryInfo.getCategoryName());
        intent.putExtra("subjectId", categoryInfo.getSubjectId());
        intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
        intent.putExtra("categoryType",categoryInfo.getCategoryType());
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.id.layout_category) {
           toggle();
        } else if (viewId == AppResources.id.btn_category_study){
            // Outside pk mode the study screen starts here, before the listener hears of the
            // click.
            if (!pkMode){
                startStudyActivity();
            }
            clickListener.onStudyClick(categoryInfo, pkMode);
        }
    }

    public interface CategoryStudyListener{
        void onStudyClick(CategoryInfo categoryInfo, boolean pkMode);
    }
}
