/*
 * Shows the terms as a RadioGroup inside a LinearLayout, one RadioButton per term, and reports the
 * user's pick to an OnTermSelectedListener. setTerms rebuilds the whole group each time, and the
 * change listener is detached during the rebuild, so checking the preselected button does not fire
 * the callback. expand and collapse play loaded animations and set the group's final visibility
 * when each one ends.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.List;

/**
 * 错题本选择学期过滤器
 */

public class ErrorBookTermFilterView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup termGroup;
    private List<ErrorBookTermFilterInfo> terms;
    private ErrorBookTermFilterInfo selectedTerm;
    private OnTermSelectedListener listener;
    private boolean expanded;//标识是否处于展开状态

    /**
     * Loaded once and reused; their end listeners apply the final visibility of termGroup.
     */
    private Animation expandAnimation, collapseAnimation;

    public ErrorBookTermFilterView(Context context) {
        this(context, null);
    }

    public ErrorBookTermFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without attaching, then added explicitly as the only child built here.
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.error_book_term_filter, this, false);
        addView(view);
        termGroup = (RadioGroup) view.findViewById(R.id.ll_term_list);

        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                termGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_collapse);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after collapsing, so the group stops taking layout space.
                termGroup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setListener(OnTermSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and the current buttons stay. The stored selectedTerm does
     * not decide which button is checked; renderTerms uses each term's isSelected flag instead.
     */
    public void setTerms(List<ErrorBookTermFilterInfo> terms, @NonNull ErrorBookTermFilterInfo selectedTerm) {
        if (!CollectionUtils.isEmpty(terms)) {
            this.terms = terms;
            this.selectedTerm = selectedTerm;
            renderTerms();
        }
    }

    private void renderTerms() {
        // Detached first so removing and re-checking buttons does not report a selection back to
        // the listener.
        termGroup.setOnCheckedChangeListener(null);
        termGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
        int selectedChild = -1;
        for (int i = 0; i < terms.size(); i++) {
            ErrorBookTermFilterInfo term = terms.get(i);
            RadioButton termItem = (RadioButton) inflater.inflate(R.layout.error_book_filter_term_item, termGroup, false);
            String termTime = TextUtils.isEmpty(term.getTermTime()) ? "" : "（" + term.getTermTime() + "）";
            termItem.setText(term.getTermName() + termTime);
            if (i == terms.size() - 1) {
                // The last button gets no background.
                termItem.setBackgroundResource(0);
            }
            if (term.isSelected()) {
                // If several terms are flagged, the last one is checked.
                selectedChild = i;
            }
            termItem.setTag(term);
            termGroup.addView(termItem);
        }
        // With no flagged term, no button is checked.
        if (selectedChild >= 0) {
            ((RadioButton) termGroup.getChildAt(selectedChild)).setChecked(true);
        }
        termGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared check passes an id that matches no child, which the null check skips.
        RadioButton selectedButton = ((RadioButton) group.findViewById(checkedId));
        if (selectedButton != null) {
            // The tag set in renderTerms holds the term object for this button.
            selectedTerm = (ErrorBookTermFilterInfo) selectedButton.getTag();
            if (listener != null) {
                listener.onTermSelected(selectedTerm);
            }
        }
    }

    public interface OnTermSelectedListener {
        void onTermSelected(ErrorBookTermFilterInfo term);
    }

    @SuppressWarnings("unused")
    public void collapse() {
        // expanded starts false, so collapse does nothing until expand has run; clearAnimation
        // stops any animation still in progress.
        if (expanded) {
            expanded = false;
            termGroup.clearAnimation();
            termGroup.startAnimation(collapseAnimation);
        }
    }

    public void expand() {
        // Repeat calls while expanded are ignored.
        if (!expanded) {
            expanded = true;
            termGroup.clearAnimation();
            termGroup.startAnimation(expandAnimation);
        }
    }
}
