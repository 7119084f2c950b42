/*
 * An abstract ViewGroup that stacks its children from top to bottom. First comes an icon with a
 * title beside it, then a header supplied by the subclass with a button panel laid over the same
 * bounds, then a message line and a hint line. Subclasses supply the header, a fixed panel height
 * (0 means "follow the header"), and refreshPanel to refill the buttons when the panel expands.
 * setTitle, setIcon and setMessage toggle child visibility, and both onMeasure and onLayout skip
 * hidden title, icon, message and hint views. Clicking the action strip, or calling expandPanel,
 * swaps the strip for the button panel and then calls refreshPanel.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public abstract class ExamBaseView extends ViewGroup implements View.OnClickListener {
    private ImageView iconView;
    private View headerView;
    private View panelView;

    private TextView titleView;
    private TextView messageView;
    private TextView hintView;

    private LinearLayout panelLayout;
    protected LinearLayout actionLayout;

    protected ExamSubjectChangeSource listener;

    public ExamBaseView(Context context) {
        super(context);
        // initViews runs inside the superclass constructor, so createHeaderView is called before
        // subclass field initializers run and must not depend on subclass instance fields.
        initViews();
    }

    public ExamBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setVisibility(GONE);

        titleView = new TextView(getContext());
        titleView.setTextAppearance(getContext(), R.style.exam_analysis_header_style);
        titleView.setVisibility(GONE);
        titleView.setGravity(Gravity.BOTTOM);

        messageView = new TextView(getContext());
        messageView.setTextAppearance(getContext(), R.style.exam_button_panel_text);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);

        hintView = new TextView(getContext());
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextAppearance(getContext(), R.style.exam_hint_panel_text);
        // Converts 20dp to pixels with rounding. At density 2.0, 20 * 2 + 0.5 = 40.5, which
        // truncates to 40.
        hintView.setPadding((int)(20 * getContext().getResources().getDisplayMetrics().density + 0.5f),
                            0,
                            (int)(20 * getContext().getResources().getDisplayMetrics().density + 0.5f),
                            0);
        hintView.setVisibility(GONE);

        headerView = createHeaderView();

        panelView = LayoutInflater.from(getContext()).inflate(R.layout.exam_analysis_panel, null);
        panelLayout = (LinearLayout) panelView.findViewById(R.id.id_ll_exam_button_panel);
        actionLayout = (LinearLayout) panelView.findViewById(R.id.id_ll_exam_action_panel);
        actionLayout.setOnClickListener(this);

        addView(iconView);
        addView(titleView);
        // The panel is attached only when a header exists. With a null header, onMeasure and
        // onLayout never touch the panel.
        if (headerView != null) {
            addView(headerView);
            addView(panelView);
        }
        addView(messageView);
        addView(hintView);

        // INVISIBLE still keeps the panel measured and laid out; it is just not drawn until
        // showPanel.
        panelView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = 0;

        // The title row height is always the icon size, and it is reserved when either the title
        // or the icon is visible.
        if (titleView.getVisibility() == VISIBLE || iconView.getVisibility() == VISIBLE) {
            iconView.measure(MeasureSpec.makeMeasureSpec(ChartDimens.getIconSize(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(ChartDimens.getIconSize(), MeasureSpec.EXACTLY));
            titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ChartDimens.getIconSize(), MeasureSpec.EXACTLY));
            viewHeight += ChartDimens.getIconSize();
        }

        if (headerView != null) {
            if (getPanelHeight() == 0) {
                // The very large AT_MOST bound lets the header take its natural height. The panel
                // is then forced to exactly that height so it covers the header.
                headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
                panelView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                // A non-zero panel height fixes both views to that height, whatever the header's
                // content would need.
                headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPanelHeight(), MeasureSpec.EXACTLY));
                panelView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPanelHeight(), MeasureSpec.EXACTLY));
            }
            viewHeight += headerView.getMeasuredHeight();
        }

        if (messageView.getVisibility() == VISIBLE || hintView.getVisibility() == VISIBLE) {
            // The padding is added twice, once above and once below the whole message/hint block,
            // not per line.
            viewHeight += ChartDimens.getVerticalPadding() * 2;
            if (messageView.getVisibility() == VISIBLE) {
                // Measured with the parent's height spec, so the parent's limit applies to each
                // line separately.
                messageView.measure(widthMeasureSpec, heightMeasureSpec);
                viewHeight += messageView.getMeasuredHeight();
            }
            if (hintView.getVisibility() == VISIBLE) {
                hintView.measure(widthMeasureSpec, heightMeasureSpec);
                viewHeight += hintView.getMeasuredHeight();
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int iconHeight = 0;
        int titleHeight = 0;
        int headerHeight = 0;
        int iconWidth = 0;
        int width = r - l;

        // 5dp in pixels, used as the left inset of the icon and again before the title. At density
        // 3.0 this is 15.
        int bottomMargin = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);

        if (iconView.getVisibility() == VISIBLE) {
            iconView.layout(bottomMargin, 0, bottomMargin + iconView.getMeasuredWidth(), iconView.getMeasuredHeight());
            iconWidth += iconView.getMeasuredWidth();
            iconHeight += iconView.getMeasuredHeight();
        }

        if (titleView.getVisibility() == VISIBLE) {
            int topMargin = (int) (3 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            titleView.layout(bottomMargin + iconWidth + (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f), topMargin, width, topMargin + titleView.getMeasuredHeight());
            titleHeight += topMargin + titleView.getMeasuredHeight();
            // Because the icon sits beside the title, only the title height (3dp top margin plus
            // the icon-sized title) pushes the header down. With the icon alone, the header starts
            // below the icon instead.
            iconHeight = 0;
        }

        if (headerView != null) {
            headerView.layout(0, iconHeight + titleHeight, width, headerView.getMeasuredHeight() + iconHeight + titleHeight);
            // Same bounds as the header. The panel is added after the header, so it is drawn on
            // top of it.
            panelView.layout(0, iconHeight + titleHeight, width, headerView.getMeasuredHeight() + iconHeight + titleHeight);
            headerHeight += headerView.getMeasuredHeight();
        }

        if (messageView.getVisibility() == VISIBLE) {
            messageView.layout(0, ChartDimens.getVerticalPadding() + iconHeight + titleHeight + headerHeight, width,
                    iconHeight + titleHeight + ChartDimens.getVerticalPadding() + headerHeight + messageView.getMeasuredHeight());
            // headerHeight also serves as the running offset, so the hint lands directly below the
            // message, with one padding above the block.
            headerHeight += messageView.getMeasuredHeight();
        }

        if (hintView.getVisibility() == VISIBLE) {
            hintView.layout(0, iconHeight + titleHeight + ChartDimens.getVerticalPadding() + headerHeight, width,
                    iconHeight + titleHeight + headerHeight + ChartDimens.getVerticalPadding() + hintView.getMeasuredHeight());
        }
    }

    /**
     * May return null. The view then has no header and no panel.
     */
    protected abstract View createHeaderView();

    /**
     * Return 0 to size the header and panel by the header's content. Any other value is used as an
     * exact height for both.
     */
    protected abstract int getPanelHeight();

    protected final void setTitle(String text) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(text);
    }

    protected final void setIcon(int resId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resId);
    }

    /**
     * A null argument hides that line, and the message/hint block's height and padding follow the
     * visible lines.
     */
    protected final void setMessage(String message, String hint) {
        if (message != null) {
            messageView.setVisibility(VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(GONE);
        }

        if (hint != null) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(hint);
        } else {
            hintView.setVisibility(GONE);
        }
    }

    protected final void showPanel() {
        panelView.setVisibility(VISIBLE);
    }

    /**
     * Measure and layout do not check the panel's visibility, so GONE here only stops it from
     * being drawn.
     */
    protected final void hidePanel() {
        panelView.setVisibility(GONE);
    }

    /**
     * Collapses the button panel and shows the action strip; expandPanel reverses this.
     */
    protected final void showActionButton() {
        panelLayout.setVisibility(GONE);
        actionLayout.setVisibility(VISIBLE);
    }

    protected final void expandPanel() {
        panelLayout.setVisibility(VISIBLE);
        actionLayout.setVisibility(GONE);
        // refreshPanel runs after the button panel is made visible.
        refreshPanel();
    }

    protected abstract void refreshPanel();

    public final void setListener(ExamSubjectChangeSource listener) {
        // This class never reads listener; it is stored for subclasses through the protected
        // field.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The action strip is the only view this class registers itself on, so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.id_ll_exam_action_panel:
                panelLayout.setVisibility(VISIBLE);
                actionLayout.setVisibility(GONE);
                refreshPanel();
                break;
        }
    }
}
