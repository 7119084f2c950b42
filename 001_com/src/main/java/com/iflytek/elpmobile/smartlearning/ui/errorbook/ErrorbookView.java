/*
 * Card for one error-book entry, inflated from a layout. It shows the question HTML, the score,
 * the user's answer as images, a table or text, the correct answer, knowledge points and a
 * collapsible analysis section. setItem binds all of this and restores the expanded state from the
 * item. Expanding or collapsing writes that state back to the item, so recycled rows keep each
 * item's state. When the analysis is VIP-only and the user is not a VIP, it is hidden behind a
 * cover whose pay button opens the VIP introduction and closes the host activity. The delete
 * button carries the item id as its tag, and its listener is set from outside.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.HashSet;
import java.util.Iterator;

public class ErrorbookView extends LinearLayout implements View.OnClickListener {

    private HtmlTextView content;
    private LinearLayout parseLayout;
    private TextView scoreText;
    private LinearLayout myAnswerContainer;
    private HtmlTextView rightAnswerView;
    private HtmlTextView parseView;
    private LinearLayout parseCover;
    private ImageView parseCoverPay;
    private TextView knowledgeText;
    private RelativeLayout parseGuide;
    private TextView parseGuideText;
    private ImageView parseGuideArrow;
    private TextView deleteButton;

    private ErrorbookItem item;

    public ErrorbookView(Context context) {
        super(context);
        initViews();
    }

    public ErrorbookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Must run before any click is handled, because showParse and hideParse write to the item.
     */
    public void setItem(ErrorbookItem item) {
        this.item = item;
        bindContent();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.error_book_view, this);
        content = (HtmlTextView) view.findViewById(R.id.errorbook_content);
        parseLayout = (LinearLayout) view.findViewById(R.id.errorbook_parse_layout);
        scoreText = (TextView) view.findViewById(R.id.errorbook_score);
        myAnswerContainer = (LinearLayout) view.findViewById(R.id.errorbook_my_answer_container);
        rightAnswerView = (HtmlTextView) view.findViewById(R.id.errorbook_right_answer);
        parseView = (HtmlTextView) view.findViewById(R.id.errorbook_parse);
        parseCover = (LinearLayout) view.findViewById(R.id.errorbook_parse_cover);
        parseCoverPay = (ImageView) view.findViewById(R.id.errorbook_parse_cover_pay);
        knowledgeText = (TextView) view.findViewById(R.id.errorbook_knowledge);
        parseGuide = (RelativeLayout) view.findViewById(R.id.errorbook_parse_guide);
        parseGuide.setBackgroundResource(R.drawable.error_parse_bg_selector);
        parseGuideText = (TextView) view.findViewById(R.id.errorbook_parse_guide_text);
        parseGuideArrow = (ImageView) view.findViewById(R.id.errorbook_parse_guide_arrow);
        deleteButton = (TextView) view.findViewById(R.id.errorbook_delete);
        deleteButton.setBackgroundResource(R.drawable.error_delete_bg_selector);
        // Only the pay cover and the expand toggle are handled here; the delete button gets its
        // listener from setDeleteListener.
        parseCoverPay.setOnClickListener(this);
        parseGuide.setOnClickListener(this);
    }

    private void bindContent() {
        content.setHtmlText(item.getContent());
        // A score of 3 out of a full score of 5 shows as (得分3/满分5分).
        scoreText.setText("(得分" + item.getScore() + "/满分" + item.getFullScore() + "分)");
        rightAnswerView.setHtmlText(item.getRightAnswer());
        // For a locked analysis the text is never bound to parseView; only the cover is shown.
        if (item.isParseVipOnly() && !UserManager.getInstance().isVip()) {
            parseView.setVisibility(View.GONE);
            parseCover.setVisibility(View.VISIBLE);
        } else {
            parseView.setVisibility(View.VISIBLE);
            parseView.setHtmlText(item.getParse());
            parseCover.setVisibility(View.GONE);
        }
        // The expanded state comes from the item, not the view, because a recycled view may have
        // shown another item.
        if (item.isParseExpanded()) showParse();
        else hideParse();
        // ErrorbookListView matches this tag against item ids to find which item's delete button
        // was clicked.
        deleteButton.setTag(item.getId());

        bindKnowledge();
        bindAnswers();
    }

    private void bindAnswers() {
        // Answer views from a previously bound item are removed first.
        myAnswerContainer.removeAllViews();
        // Images take priority over the table, and the table over text. A non-null but empty image
        // list shows nothing and does not fall back to the table or text.
        if (item.getMyAnswerImages() != null) {
            for (String answer : item.getMyAnswerImages()) {
                ImageView answerView = new ImageView(getContext());
                ImageLoader2.displayImage(answer, answerView, ImageLoader2.createOptions(false, false));
                myAnswerContainer.addView(answerView);
            }
        } else if (item.getMyAnswerTable() != null) {
            ErrorbookTableView tableView = new ErrorbookTableView(getContext());
            tableView.setRows(item.getMyAnswerTable());
            myAnswerContainer.addView(tableView);
        } else {
            TextView answerView = new TextView(getContext());
            answerView.setTextSize(14);
            answerView.setTextColor(Color.parseColor("#666666"));
            answerView.setText(item.getMyAnswer());
            myAnswerContainer.addView(answerView);
        }
    }

    private void bindKnowledge() {
        HashSet<String> knowledgeList = item.getKnowledgePoints();
        // HashSet has no defined order, so knowledge points may appear in any order. Each is
        // followed by a newline, including the last one.
        if (knowledgeList != null && !knowledgeList.isEmpty()) {
            Iterator<String> iter = knowledgeList.iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                sb.append(iter.next());
                sb.append("\n");
            }
            knowledgeText.setText(sb);
        } else {
            // Cleared explicitly so a recycled view does not keep the previous item's knowledge
            // points.
            knowledgeText.setText("");
        }
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == parseGuide) {
            // The section's current visibility decides the direction of the toggle.
            if (parseLayout.getVisibility() == View.VISIBLE) {
                hideParse();
            } else {
                showParse();
            }
        } else if (v == parseCoverPay) {
            VipIntroduceActivity.start(getContext(), UserManager.getInstance().isVip(), "FROM_ERRORBOOK");
            // The host is closed only when the view's context is an Activity.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        }
    }

    private void showParse() {
        // The state is saved in the item so that setItem restores it when the row is rebound.
        item.setParseExpanded(true);
        parseLayout.setVisibility(View.VISIBLE);
        parseGuideText.setText("收起解析");
        parseGuideArrow.setImageResource(R.drawable.errorbook_parse_arrow_up);
    }

    private void hideParse() {
        item.setParseExpanded(false);
        parseLayout.setVisibility(View.GONE);
        parseGuideText.setText("查看解析");
        parseGuideArrow.setImageResource(R.drawable.errorbook_parse_arrow_down);
    }

}
