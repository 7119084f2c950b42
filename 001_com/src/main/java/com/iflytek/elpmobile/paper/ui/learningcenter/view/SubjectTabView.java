/*
 * Overlay panel that lists subjects in a four-column grid, lets the user pick one or drag to
 * reorder them, and reports both through SelectionListener. setSubjects keeps the given list as
 * the baseline order and passes it to the SubjectAdapter. The SubjectTouchCallback attached
 * through ItemTouchHelper performs the drag, and dragging is enabled only in the editing state.
 * show fades the panel in and enters editing, while the function button, the outside area and
 * subject taps call hide, which fades out, sets GONE and fires DismissListener. When the user
 * finishes editing, the adapter's order is compared with the baseline and reported only if it
 * differs.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.SubjectAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.SubjectTouchCallback;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多学科选项卡
 */
public class SubjectTabView extends LinearLayout implements View.OnClickListener, SubjectAdapter.SubjectClickListener {

    /**
     * state switches only between these two values. show sets editing; the function button moves
     * normal to editing, or, from editing, reports any change and hides.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDITING = 1;

    private RecyclerView subjectRecycler;
    private SubjectAdapter subjectAdapter;
    private TextView titleText;
    private TextView functionButton;

    private SubjectTouchCallback touchCallback;

    /**
     * Baseline order: the list passed to setSubjects is stored by reference, then replaced by a
     * copy of the adapter's list after a reorder is reported.
     */
    private List<SubjectBean> selectedSubjects;

    private View titleContainer;

    private SelectionListener selectionListener;

    private int state = STATE_NORMAL;

    public SubjectTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

    }

    public SubjectTabView(Context context) {
        this(context, null);
    }

    public SubjectTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_subject_tab, this);

        titleText = (TextView) root.findViewById(R.id.tv_title);
        titleContainer = root.findViewById(R.id.container_title);
        functionButton = (TextView) root.findViewById(R.id.bt_function);
        functionButton.setOnClickListener(this);

        // Taps on the touch_outside area dismiss the panel.
        View bottomTouchView = root.findViewById(R.id.touch_outside);
        bottomTouchView.setOnClickListener(this);

        subjectRecycler = (RecyclerView) root.findViewById(R.id.recycler_view_subjects);
        subjectRecycler.setLayoutManager(new GridLayoutManager(root.getContext(), 4));

        subjectAdapter = new SubjectAdapter();
        subjectAdapter.setOnSubjectClickListener(this);

        // Kept as a field so refreshViews can switch dragging on and off.
        touchCallback = new SubjectTouchCallback(subjectAdapter);

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(touchCallback);

        subjectRecycler.setHasFixedSize(true);
        subjectRecycler.setAdapter(subjectAdapter);

        mItemTouchHelper.attachToRecyclerView(subjectRecycler);
    }


    public void setSubjects(List<SubjectBean> subjects, String selectedSubjectId) {
        this.selectedSubjects = subjects;

        if (subjectAdapter != null) {
            subjectAdapter.setSubjects(subjects, selectedSubjectId);
        }
    }


    public void show() {

        // Calling show while already visible does nothing, so the fade is not restarted.
        if (isShowing()) return;

        setVisibility(VISIBLE);

        state = STATE_EDITING;
        refreshViews();

        // Alpha is reset to 0 and animated to 1 over the medium animation time. The start action
        // moves the title bar back to y=0 and plays the enter animation on it.
        setAlpha(0);

        animate().alpha(1)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        titleContainer.setY(0);

                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_in);
                        titleContainer.startAnimation(animation);
                    }
                });


    }

    public void hide() {

        if (isShowing()) {

            // Only a visible panel animates out. GONE and onDismiss happen in the end action, so
            // isShowing keeps returning true until the fade finishes.
            animate().alpha(0)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);

                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }

                        }
                    }).withStartAction(new Runnable() {
                @Override
                public void run() {

                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_out);
                    titleContainer.startAnimation(animation);

                }
            });
        }
    }


    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_function) {

            if (state == STATE_NORMAL) {
                state = STATE_EDITING;
                refreshViews();
            } else {
                // Listeners hear of a reorder only when it differs from the baseline. The baseline
                // then becomes a copy, so later changes to the adapter's list do not alter it.
                if (isOrderChanged() && selectionListener != null) {
                    selectionListener.onSubjectsChanged(subjectAdapter.getSubjects());
                    selectedSubjects = new ArrayList<>(subjectAdapter.getSubjects());
                }

                hide();
            }

        } else if (view.getId() == R.id.touch_outside) {
            hide();
        }
    }


    private void refreshViews() {
        // Title selection, dragging and the adapter's editing mode are switched together. The
        // title switches between "drag to sort" and "switch subject", and the button between
        // "done" and "edit".
        boolean isMoveState = state == STATE_EDITING;// 是移动状态

        // 状态，标题文字
        titleText.setSelected(isMoveState);
        touchCallback.setDragEnabled(isMoveState);// 设置是否是移动的

        titleText.setText(isMoveState ? "拖动排序" : "切换学科");
        functionButton.setText(isMoveState ? "完成" : "编辑");

        if (subjectAdapter != null) {
            subjectAdapter.setEditing(isMoveState);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the panel from reaching the views underneath.
        return true;
    }

    /**
     * 判断数据是否相等
     *
     * @return 是否改变
     */
    private boolean isOrderChanged() {
        // Compares position by position over the baseline's length using equals. For example,
        // baseline [A,B,C] and current [A,C,B] differ at index 1, so the method returns true. A
        // null or empty baseline counts as unchanged.
        if (!CollectionUtils.isEmpty(selectedSubjects)) {
            List<SubjectBean> currentSubjects = subjectAdapter.getSubjects();

            for (int i = 0; i < selectedSubjects.size(); i++) {
                if (!currentSubjects.get(i).equals(selectedSubjects.get(i))) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }


    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onSubjectClick(SubjectBean subject) {
        if (selectionListener != null) {
            selectionListener.onSubjectSelected(subject);
        }

        hide();
    }


    public interface DismissListener {
        void onDismiss();
    }

    public interface SelectionListener {
        void onSubjectSelected(SubjectBean subject);

        void onSubjectsChanged(List<SubjectBean> subjects);
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
