/*
 * Renders one tree node as a row with its name, level indicator, correctness stars, dividers and
 * study button, all refreshed from a CategoryInfo in bind. A row can also show its children nested
 * inside itself. On first expansion, toggleExpand builds one child CategoryView per child node
 * into a hidden container and shows it; collapse hides the container and collapses the nested rows
 * in turn. The study button opens practice through a plugin service launcher unless PK mode is on,
 * and then reports the click to the study listener. Display state is reset on every bind, so a
 * recycled row carries nothing over.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class CategoryView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the study button is clicked, since onClick calls it without a null check.
     * Nested child rows receive the same listener.
     */
    private OnStudyClickListener studyListener;

    private Context context;

    private LinearLayout expandButton;
    private TextView nameText;
    private LinearLayout studyButton;

    private TreeLevelIndicator treeIndicator;
    private LinearLayout starsLayout;

    private LinearLayout categoryLayout;
    private View divider;

    /**
     * Whether the nested container is open. It is initialised from the node in bind and changed by
     * toggleExpand and collapse.
     */
    private boolean expanded = false;

    private CategoryInfo categoryInfo;

    /**
     * Set by the parent; picks the divider layout for a collapsed nested row.
     */
    private boolean isLast = false;

    /**
     * Guards addChildViews so nested rows are built once per bind. bind clears the container and
     * resets this flag.
     */
    private boolean childrenLoaded = false;

    private LinearLayout categoryContainer;

    private View topDivider;
    private View bottomDivider;

    private boolean pkMode = false;

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setStudyListener(OnStudyClickListener mStudyListener) {
        studyListener = mStudyListener;
    }

    /**
     * Inflates category_view into this layout and caches its parts. Only the study button gets a
     * click listener here.
     */
    private void initViews() {
        this.context = getContext();
        this.inflate(context, R.layout.category_view, this);

        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        studyButton = (LinearLayout) findViewById(R.id.btn_category_study);
        treeIndicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
        categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
        divider = findViewById(R.id.divide_view);

        nameText = (TextView) findViewById(R.id.txt_category_name);

        topDivider = findViewById(R.id.top_divide);
        bottomDivider = findViewById(R.id.bottom_divide);

        categoryContainer.setVisibility(View.GONE);

        studyButton.setOnClickListener(this);

        starsLayout = (LinearLayout) findViewById(R.id.layout_starts);

        expandButton = (LinearLayout) (findViewById(R.id.btn_category_expand));
    }

    /**
     * Rebinds from scratch: it clears the nested rows and hides the container before reading the
     * node, so nothing from a previously bound node remains. The update calls that follow need
     * categoryInfo to be set already.
     */
    public void bind(CategoryInfo info, boolean lastOne, boolean pk) {
        expanded = info.getIsExpand();
        categoryContainer.removeAllViews();
        categoryContainer.setVisibility(View.GONE);
        childrenLoaded = false;
        isLast = lastOne;
        pkMode = pk;

        categoryInfo = info;

        nameText.setText(categoryInfo.getCategoryName());

        /**
         * 更新三角
         */
        updateIndicator(expanded);

        /**
         * 更新Divide
         */
        updateDividers(expanded);

        /**
         * 更新星星
         */
        updateStars();

        /**
         * 更新按钮
         */
        updateStudyButtonIcon();

        /**
         * 更新日夜模式
         */
        applyDayNightAlpha();
    }

    /**
     * The PK icon wins over the card icon, which wins over the default. Assumes the button's first
     * child is an ImageView.
     */
    private void updateStudyButtonIcon() {
        int studyRes = R.drawable.btn_category_study_seletor;
        if (categoryInfo.isHasCard()) {
            studyRes = R.drawable.btn_category_card_seletor;
        }
        if (pkMode) {
            studyRes = R.drawable.btn_category_pk;
        }
        ((ImageView) (studyButton.getChildAt(0))).setImageResource(studyRes);
    }

    /**
     * View.setAlpha needs API 11, hence the suppressed NewApi lint check. The day flag defaults to
     * true when unset. Night mode halves the alpha of the three controls and uses the night
     * divider colour.
     */
    @SuppressLint("NewApi")
    private void applyDayNightAlpha() {
        boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        if (isDayMode) {
            expandButton.setAlpha(1.0f);
            starsLayout.setAlpha(1.0f);
            studyButton.setAlpha(1.0f);
            divider.setBackgroundColor(0xFFD1D1D1);
        } else {
            expandButton.setAlpha(.5f);
            starsLayout.setAlpha(.5f);
            studyButton.setAlpha(.5f);
            divider.setBackgroundColor(getResources().getColor(R.color.night_mode_divider));
        }
    }

    /**
     * 算出该显示几颗星星
     */
    private void updateStars() {
        // Clears all stars first, then fills one solid star for each started 20% of the correct
        // ratio, read as a fraction. Example: a ratio of 0.45 gives ceil(45 / 20) = 3 solid stars,
        // and 0.2 gives 1. A ratio of 0 leaves all stars hollow, and so does a count greater than
        // the number of star images.
        int starCount = starsLayout.getChildCount();
        for (int i = 0; i < starCount; i++) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_hollow);
        }

        int count = (int) Math.ceil((categoryInfo.getCorrectRatio() * 100) / 20.0);
        if (count > starCount || count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_solid);
        }
    }

    /**
     * The indicator shape depends on whether the node has children and whether it is expanded; the
     * node's level is passed along with it.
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
     * Chooses which of the three divider lines show. Expanded: the middle one hides, the bottom
     * one shows, and the top one shows except at level 0. Collapsed level 0: only the middle one.
     * Collapsed nested last row: middle and top. Other collapsed nested rows: top and bottom.
     * INVISIBLE keeps a line's space, while GONE removes it.
     */
    private void updateDividers(boolean expand) {
        int level = categoryInfo.getCategoryLevel();
        if (expand) {
            divider.setVisibility(View.GONE);
            if (level == 0) {
                topDivider.setVisibility(View.INVISIBLE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }

            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            if (level == 0) {
                divider.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
            } else if (isLast) {
                divider.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one child row per child node, marks only the final one as last, and passes on pkMode
     * and the study listener. Does nothing for a node without children or when the rows were
     * already built since the last bind.
     */
    private void addChildViews() {
        if (categoryInfo.getHasChild() && !childrenLoaded) {
            int count = categoryInfo.getCategories().size();
            for (int i = 0; i < count; i++) {
                CategoryInfo info = categoryInfo.getCategories().get(i);
                CategoryView view = new CategoryView(context);
                if ((i + 1) == count) {
                    view.bind(info, true, pkMode);
                } else {
                    view.bind(info, false, pkMode);
                }
                view.setStudyListener(studyListener);
                categoryContainer.addView(view);
            }
            childrenLoaded = true;
        }
    }

    /**
     * Opens only when the flag says closed and the container is hidden, and closes only when both
     * say open, so the flag and the container's visibility have to stay in step.
     */
    public void toggleExpand() {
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
     * Recursive: hides this container and also collapses every nested row, so reopening shows them
     * closed. Nested rows stay built and are reused.
     */
    public void collapse() {
        if (expanded) {
            categoryContainer.setVisibility(View.GONE);
            updateIndicator(false);
            updateDividers(false);

            int count = categoryContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                ((CategoryView) (categoryContainer.getChildAt(i))).collapse();
            }

            expanded = false;
        }
    }

    /**
     * With a card pack, binds the plugin service and passes an intent whose extras carry the
     * node's name, subject, id and type. Without one, starts the service with just the subject and
     * category ids. The launcher is the one registered under plug 3.
     */
    private void jumpToPractice() {
        boolean hasCard = categoryInfo.isHasCard();
        Intent intent = new Intent();
        if (!hasCard) {
            intent.putExtra("INTENT_JUMP_FROM", "FROM_SYNCHRONOUS_EXERCISE");
        }
        intent.putExtra("topicSetName", categoryInfo.getCategoryName());
        intent.putExtra("subjectId", categoryInfo.getSubjectId());
        intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
        intent.putExtra("categoryType", categoryInfo.getCategoryType());

        PluginServiceLauncher launcher = PlugManager.getInstance()
                .getPlug(3, PluginServiceLauncher.class);
        if (hasCard) {
            launcher.bindService(context, intent);
        } else {
            launcher.startServiceWithArgs(context, categoryInfo.getSubjectId(), categoryInfo.getCategoryId());
        }
    }


    /**
     * In PK mode the study button does not open practice here, but the listener is told in both
     * modes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_category) {
            toggleExpand();
        } else if (id == R.id.btn_category_study) {
            if (!pkMode) {
                jumpToPractice();
            }

            studyListener.onStudyClick(categoryInfo, pkMode);
        }
    }

    public interface OnStudyClickListener {
        public void onStudyClick(CategoryInfo info, boolean pkMode);
    }
}
