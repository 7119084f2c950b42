/*
 * Renders a titled block of up to three knowledge cards, taken from the first three items of a
 * list, plus a "more" entry that is shown only when the list has more than three items. The
 * constructor inflates the layout and looks up each card's children. setData stores the list, sets
 * explain-button visibility and fills the cards through bindCards. setListener, which needs
 * setData to have run first, binds the card buttons and the "more" entry to a KnowledgeListener.
 * Click handlers read the knowledges and listener fields when clicked, so both fields are shared
 * state between binding and clicking.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeView extends RelativeLayout {

    private TextView titleText;

    /**
     * Three fixed card slots that show list items 0, 1 and 2 in order; the remaining items are
     * reachable only through the "more" entry.
     */
    private ViewGroup firstCard;
    private TextView subtitle1;
    private TextView masterTitle1;
    private TextView masterContent1;
    private TextView scoreContent1;
    private TextView averageContent1;
    private Button explainButton1;
    private Button practiceButton1;

    private ViewGroup secondCard;
    private TextView subtitle2;
    private TextView masterTitle2;
    private TextView masterContent2;
    private TextView scoreContent2;
    private TextView averageContent2;
    private Button explainButton2;
    private Button practiceButton2;

    private ViewGroup thirdCard;
    private TextView subtitle3;
    private TextView masterTitle3;
    private TextView masterContent3;
    private TextView scoreContent3;
    private TextView averageContent3;
    private Button explainButton3;
    private Button practiceButton3;

    private RelativeLayout moreLayout;

    /**
     * knowledges stays null until setData. bindCards checks for null, but setListener does not.
     */
    private List<PrepareExamKnowledges.PrepareExamKnowledge> knowledges;
    private String studentName;
    private LinearLayout moreBaseLayout;

    public KnowledgeView(Context context) {
        super(context);
        // The layout is inflated into this view, so findViewById in initViews finds its children.
        // bindCards does nothing here because knowledges is still null, so the cards keep their
        // layout visibility until setData runs.
        LayoutInflater.from(context).inflate(AppResources.layout.paper_prepare_exam_knowledge, this);
        initViews();
        bindCards();
    }

    public void setData(String title, String studentName, List<PrepareExamKnowledges.PrepareExamKnowledge> knowledges,SSubjectInfor subject) {
        // knowledges and subject must be non-null, since both are dereferenced below. The list is
        // kept by reference, so later changes by the caller show up on the next bind and in click
        // handlers.
        titleText.setText(title);
        this.studentName = studentName;
        this.knowledges = knowledges;
        // The "more" container appears only past three cards: 4 items show it, 3 or fewer hide it.
        if(this.knowledges.size()>3){
            moreBaseLayout.setVisibility(VISIBLE);
        }else{
            moreBaseLayout.setVisibility(GONE);
        }

        if ((("07".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())
                || "08".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())
                || "09".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())))
                && !"物理".equals(subject.getSubjectName())
                && !"数学".equals(subject.getSubjectName())
                && !"化学".equals(subject.getSubjectName())) {
            // This is the same grade and subject rule the full-list screen applies to each row,
            // applied here to all three cards at once.
            explainButton1.setVisibility(GONE);
            explainButton2.setVisibility(GONE);
            explainButton3.setVisibility(GONE);
        } else {
            explainButton1.setVisibility(VISIBLE);
            explainButton2.setVisibility(VISIBLE);
            explainButton3.setVisibility(VISIBLE);
        }

        // bindCards runs last so the cards reflect the list just stored.
        bindCards();
    }

    /**
     * The three cards share the same child ids, so each child is looked up inside its own card; a
     * lookup from the root would return only the first match.
     */
    private void initViews() {
        titleText = (TextView) findViewById(AppResources.id.tv_title);
        firstCard = (ViewGroup) findViewById(AppResources.id.layout_1);
        subtitle1 = (TextView) firstCard.findViewById(AppResources.id.tv_subtitle);
        masterTitle1 = (TextView) firstCard.findViewById(AppResources.id.tv_child_master_title);
        masterContent1 = (TextView) firstCard.findViewById(AppResources.id.tv_child_master_content);
        scoreContent1 = (TextView) firstCard.findViewById(AppResources.id.tv_score_content);
        averageContent1 = (TextView) firstCard.findViewById(AppResources.id.tv_average_master_content);
        explainButton1 = (Button) firstCard.findViewById(AppResources.id.btn_card_explain);
        practiceButton1 = (Button) firstCard.findViewById(AppResources.id.btn_card_practice);

        secondCard = (ViewGroup) findViewById(AppResources.id.layout_2);
        subtitle2 = (TextView) secondCard.findViewById(AppResources.id.tv_subtitle);
        masterTitle2 = (TextView) secondCard.findViewById(AppResources.id.tv_child_master_title);
        masterContent2 = (TextView) secondCard.findViewById(AppResources.id.tv_child_master_content);
        scoreContent2 = (TextView) secondCard.findViewById(AppResources.id.tv_score_content);
        averageContent2 = (TextView) secondCard.findViewById(AppResources.id.tv_average_master_content);
        explainButton2 = (Button) secondCard.findViewById(AppResources.id.btn_card_explain);
        practiceButton2 = (Button) secondCard.findViewById(AppResources.id.btn_card_practice);

        thirdCard = (ViewGroup) findViewById(AppResources.id.layout_3);
        subtitle3 = (TextView) thirdCard.findViewById(AppResources.id.tv_subtitle);
        masterTitle3 = (TextView) thirdCard.findViewById(AppResources.id.tv_child_master_title);
        masterContent3 = (TextView) thirdCard.findViewById(AppResources.id.tv_child_master_content);
        scoreContent3 = (TextView) thirdCard.findViewById(AppResources.id.tv_score_content);
        averageContent3 = (TextView) thirdCard.findViewById(AppResources.id.tv_average_master_content);
        explainButton3 = (Button) thirdCard.findViewById(AppResources.id.btn_card_explain);
        practiceButton3 = (Button) thirdCard.findViewById(AppResources.id.btn_card_practice);

        // moreLayout is the click target and moreBaseLayout is the container whose visibility
        // setData toggles.
        moreLayout = (RelativeLayout) findViewById(AppResources.id.rl_more);
        moreBaseLayout = (LinearLayout)findViewById(AppResources.id.ll_more_base);
    }

    /**
     * Cards with a matching item are shown and filled; a card with no matching item is hidden.
     */
    private void bindCards() {
        if (knowledges != null) {
            // All three cards are hidden first so a shorter list hides stale cards. Binding 3
            // items and then 1 leaves only the first card visible.
            firstCard.setVisibility(View.GONE);
            secondCard.setVisibility(View.GONE);
            thirdCard.setVisibility(View.GONE);
            if (knowledges.size() >= 1) {
                firstCard.setVisibility(View.VISIBLE);
                subtitle1.setText(knowledges.get(0).getKnowledgeName());
                // Each card shows, for example, a score rate of 75 as "75%" and a total score of
                // 12 as "12分".
                masterTitle1.setText(studentName + "的掌握率：");
                masterContent1.setText(knowledges.get(0).getScoreRate() + "%");
                scoreContent1.setText(knowledges.get(0).getTotalScore() + "分");
                averageContent1.setText(knowledges.get(0).getClassScoreRate() + "%");
            }
            if (knowledges.size() >= 2) {
                secondCard.setVisibility(View.VISIBLE);
                subtitle2.setText(knowledges.get(1).getKnowledgeName());
                masterTitle2.setText(studentName + "的掌握率：");
                masterContent2.setText(knowledges.get(1).getScoreRate() + "%");
                scoreContent2.setText(knowledges.get(1).getTotalScore() + "分");
                averageContent2.setText(knowledges.get(1).getClassScoreRate() + "%");
            }
            if (knowledges.size() >= 3) {
                thirdCard.setVisibility(View.VISIBLE);
                subtitle3.setText(knowledges.get(2).getKnowledgeName());
                masterTitle3.setText(studentName + "的掌握率：");
                masterContent3.setText(knowledges.get(2).getScoreRate() + "%");
                scoreContent3.setText(knowledges.get(2).getTotalScore() + "分");
                averageContent3.setText(knowledges.get(2).getClassScoreRate() + "%");
            }
        }
    }

    /**
     * Click callbacks of the three knowledge cards. The report fragment implements the
     * onKnowledge* names; the short names the view calls pass on to them.
     */
    public interface KnowledgeListener {
        void onMoreKnowledgesClick(ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges);

        void onKnowledgeDetailClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge);

        void onKnowledgePracticeClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge);

        /**
         * These defaults map the short names the click handlers call onto the three abstract
         * methods.
         */
        default void onMoreClick(ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges) {
            onMoreKnowledgesClick(knowledges);
        }

        default void onExplainClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge) {
            onKnowledgeDetailClick(knowledge);
        }

        default void onPracticeClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge) {
            onKnowledgePracticeClick(knowledge);
        }
    }

    /** Same as {@link #setListener}; call it after setData. */
    public void setKnowledgeListener(KnowledgeListener l) {
        setListener(l);
    }

    /**
     * Each KnowledgeView holds its own listener. The most recent non-null listener set on this
     * instance receives its clicks.
     */
    private KnowledgeListener listener;

    /**
     * knowledges.size() throws if setData has not run. Buttons are bound only for cards whose item
     * exists at call time, so call this again after a setData that grows the list. A null listener
     * is ignored and the previous one stays. Handlers look up listener and knowledges on each
     * click.
     */
    public void setListener(KnowledgeListener l) {
        if (l != null) {
            this.listener = l;
            // With 2 items, cards 1 and 2 get handlers and card 3's buttons keep whatever handlers
            // they had before.
            if (knowledges.size() >= 1) {
                explainButton1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onExplainClick(knowledges.get(0));
                    }
                });
                practiceButton1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPracticeClick(knowledges.get(0));
                    }
                });
            }
            if (knowledges.size() >= 2) {
                explainButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onExplainClick(knowledges.get(1));
                    }
                });
                practiceButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPracticeClick(knowledges.get(1));
                    }
                });
            }
            if(knowledges.size() >= 3) {
                explainButton3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onExplainClick(knowledges.get(2));
                    }
                });
                practiceButton3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPracticeClick(knowledges.get(2));
                    }
                });
            }
            // The "more" handler is bound whatever the item count. The cast needs knowledges to be
            // an ArrayList, or the click throws ClassCastException.
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMoreClick((ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>) knowledges);
                }
            });
        }
    }
}
