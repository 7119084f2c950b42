/*
 * Shows the sign-in panel: a title, a close button and a SignGridView. bind words the title around
 * the continuous-day count, with different wording once the user has signed today. It colors the
 * part after the last 到 and passes the days and today's index to the grid. The panel registers
 * itself as the grid's SignListener. addAnimatorListener starts today's cell animation with the
 * given listener.
 */
package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.animation.Animator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;

public class SignView extends FrameLayout implements SignListener {

    Context context;

    private TextView titleText;
    private ImageView closeButton;

    private SignGridView gridView;
    private SignInfo model;

    public SignView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this.context)
                .inflate(R.layout.layout_sign_view, null);
        // The height comes from a dimension resource, because the inflated root had no parent to
        // apply its own size.
        addView(
                contentView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(
                                R.dimen.sign_view_height)));
        
        titleText = (TextView) contentView.findViewById(R.id.sign_title);
        closeButton = (ImageView) contentView.findViewById(R.id.sign_close);
        gridView = (SignGridView) contentView.findViewById(R.id.sign_view);

        closeButton.setOnClickListener(new CloseClickListener(this));
        gridView.setListener(this);
    }

    public final void bind(SignInfo model) {
        this.model = model;
        // Whether the user has signed today comes from the shared UserInfo singleton, not from the
        // SignInfo model.
        titleText.setText(UserInfo.getInstance().hasSignedToday ? 
                ("今天已签到，已连续签到" + this.model.getContinuousDays() + "天") :
                    ("已连续签到" + this.model.getContinuousDays() + "天"));
        
        // For 5 unsigned days the text is 已连续签到5天. The last 到 is at index 4, so the span covers
        // indices 5 to 7, which is 5天. The signed wording ends the same way, so the same part is
        // colored.
        SpannableStringBuilder style = new SpannableStringBuilder(titleText.getText().toString());
        // 高亮最后一个“到”之后的天数部分
        style.setSpan(new ForegroundColorSpan(0xffff931f), titleText
                .getText().toString().lastIndexOf("到") + 1, titleText
                .getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Replaces the plain text with the same characters, now carrying the span.
        titleText.setText(style);
        gridView.setData(this.model.getDays(), this.model.getTodayIndex());
    }

    public final void addAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Adds the coin animation to today's cell at once, so bind must already have set today's
        // index.
        gridView.animateToday(animatorListener);
    }

    /** The name the task screen shows the sign-in state by. */
    public final void setSignInfo(SignInfo model) {
        // A null model is ignored and the current content stays.
        if (model != null) {
            bind(model);
        }
    }
}
