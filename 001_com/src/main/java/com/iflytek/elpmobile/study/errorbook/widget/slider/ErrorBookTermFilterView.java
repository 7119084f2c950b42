/*
 * Shows a list of terms as radio buttons in a RadioGroup that can be animated open or closed, and
 * reports the term the user picks. setData stores the list and rebuilds one button per term, each
 * tagged with its info object. onCheckedChanged reads that tag back and passes it to the
 * TermSelectListener. expand and collapse play the loaded animations on the group and use the
 * expanded flag, so a call made when already in that state does nothing.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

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
 * 错题本学段筛选结果显示View
 */

public class ErrorBookTermFilterView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup termList;

    private List<ErrorBookTermFilterInfo> terms;

    /**
     * Set by setData, then replaced by the tag of whichever button the user checks.
     */
    private ErrorBookTermFilterInfo selectedTerm;

    private TermSelectListener listener;

    private Animation expandAnimation;

    private Animation collapseAnimation;

    /**
     * 筛选列表展开、折起状态
     */
    private boolean expanded;

    public ErrorBookTermFilterView(Context context) {
        this(context, null);
    }

    public ErrorBookTermFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        // Inflated without attaching so that it is added exactly once by the addView call below.
        View content = inflater.inflate(R.layout.error_book_term_filter, this, false);
        addView(content);

        termList = (RadioGroup)content.findViewById(R.id.ll_term_list);

        // 展开动画
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list becomes visible only after the expand animation has finished.
                termList.setVisibility(VISIBLE);
            }
        });

        // 折起动画
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_collapse);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list is hidden only once the collapse animation has run, so the motion stays
                // on screen until then.
                termList.setVisibility(GONE);
            }
        });
    }

    public void setListener(TermSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<ErrorBookTermFilterInfo> terms, @NonNull ErrorBookTermFilterInfo current) {
        // A null or empty list is ignored, so the previous buttons and selection stay as they
        // were.
        if (CollectionUtils.isEmpty(terms)) return;

        this.terms = terms;
        this.selectedTerm = current;

        populateTerms();
    }

    private void populateTerms() {
        // Detached while rebuilding so that checking the preselected button below does not fire
        // onTermSelected; it is reattached at the end.
        termList.setOnCheckedChangeListener(null);
        termList.removeAllViews();

        // Stays -1 when no term is marked selected, which leaves every button unchecked; if
        // several terms are marked, the last one wins.
        int position = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
        for(int i = 0; i < terms.size(); i++) {
            ErrorBookTermFilterInfo info = terms.get(i);
            RadioButton button = (RadioButton)inflater.inflate(R.layout.error_book_filter_term_item, termList, false);
            // A term named A with time B is shown as A（B）, and an empty time shows just A.
            String timeText = TextUtils.isEmpty(info.getTermTime()) ? "" : "（" + info.getTermTime() + "）";
            button.setText(info.getTermName() + timeText);

            // 去除最后一个分隔线
            if(i == terms.size() - 1) {
                // Resource id 0 clears the background, which is where the divider comes from.
                button.setBackgroundResource(0);
            }

            if(info.isSelected()) {
                position = i;
            }
            // onCheckedChanged reads this tag back to know which term was chosen.
            button.setTag(info);
            termList.addView(button);
        }

        if(position >= 0) {
            ((RadioButton)termList.getChildAt(position)).setChecked(true);
        }

        termList.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton)group.findViewById(checkedId);
        // checkedId is -1 when the check is cleared, so no button is found and nothing is
        // reported.
        if(button != null) {
            selectedTerm = (ErrorBookTermFilterInfo)button.getTag();
            if(listener != null) {
                listener.onTermSelected(selectedTerm);
            }
        }
    }

    public void collapse() {
        // The flag flips before the animation starts, so a second call made during the animation
        // is ignored.
        if(expanded) {
            expanded = false;
            // Stops any animation still running so the new one starts from the beginning.
            termList.clearAnimation();
            termList.startAnimation(collapseAnimation);
        }
    }

    public void expand() {
        if(!expanded) {
            expanded = true;
            termList.clearAnimation();
            termList.startAnimation(expandAnimation);
        }
    }

    public interface TermSelectListener {

        /**
         * 选中变化回调
         * @param selected 选中的学段信息
         */
        void onTermSelected(ErrorBookTermFilterInfo selected);

    }
}
