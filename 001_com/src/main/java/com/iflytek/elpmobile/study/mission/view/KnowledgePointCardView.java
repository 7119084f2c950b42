/*
 * Displays one knowledge point card: the last segment of its name and up to three stars counted
 * from its three score flags. It also gives either a pass button or a tap action on the whole
 * card. The child views are looked up in onFinishInflate, so the card must come from its layout
 * (as the scroll view inflates it) before bind is called. In pass mode the button sends message
 * 28, carrying mission and subject data, through two message dispatchers. Otherwise the button is
 * hidden, and tapping the card starts MissionStudyActivity with the same data plus the exam id and
 * mode 2.
 */
package com.iflytek.elpmobile.study.mission.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.mission.MissionPassActivity;
import com.iflytek.elpmobile.study.mission.MissionReportActivity;
import com.iflytek.elpmobile.study.mission.MissionStudyActivity;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointCardItem;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointListItem;

public class KnowledgePointCardView extends RelativeLayout
{
    private TextView nameText;

    private TextView passButton;

    /**
     * Filled from the left by updateStars according to how many score flags are set.
     */
    private ImageView starOne, starTwo, starThree;

    /**
     * Only the attribute constructor exists, which is the one the layout inflater calls.
     */
    public KnowledgePointCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children from XML exist only from this point on; before it every view field is null.
        nameText = (TextView) findViewById(R.id.knowledge_point_card_name);
        passButton = (TextView) findViewById(R.id.mission_card_pass_btn);
        starOne = (ImageView) findViewById(R.id.knowledge_coin_score_one);
        starTwo = (ImageView) findViewById(R.id.knowledge_coin_score_two);
        starThree = (ImageView) findViewById(R.id.knowledge_coin_score_three);
    }

    public void bind(final TSubjectInfor subjectInfor, final KnowledgePointListItem item, int position, boolean needPass)
    {
        // position indexes the list item's card list; the scroll view passes 0 to size - 1.
        final KnowledgePointCardItem card = item.getmCardItemList().get(position);
        String name = card.getmKnowledgeItem().getKnowledgeName();
        // Names are paths joined by ">>", and only the last segment is shown: "A>>B>>C" shows "C".
        // A name without ">>" is shown whole.
        String[] names = name.split(">>");
        nameText.setText(names[names.length - 1]);
        updateStars(card);
        if (needPass)
        {
            // With no star earned the first-attempt label and selector are used; any star switches
            // to the retry label and selector.
            if (!card.isScoredOne() && !card.isScoredTwo() && !card.isScoredThree())
            {
                passButton.setText("闯关");
                passButton.setBackgroundResource(R.drawable.mission_card_pass_selector);
            }
            else
            {
                passButton.setText("再闯一次");
                passButton.setBackgroundResource(R.drawable.mission_card_pass_again_selector);
            }

            // The listener is replaced on every bind, so it captures the current card and item.
            passButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // One Message and one Bundle go to both dispatchers, holding the mission id,
                    // the serialisable knowledge item, the subject code and name, and the paper
                    // id.
                    Message message = Message.obtain();
                    message.what = 28;
                    Bundle bundle = new Bundle();
                    bundle.putString("missionId", card.getmMissionId());
                    bundle.putSerializable("knowledge", card.getmKnowledgeItem());
                    bundle.putString("subjectId", item.getmSubjectCode());
                    bundle.putString("subjectName", item.getmSubjectName());
                    bundle.putString("paperId", item.getmPaperId());
                    message.setData(bundle);
                    ((MessageDispatcher) StudyEngine.getInstance().getPlugin((byte)0)).
                            sendMessage(MissionReportActivity.class, message);
                    ((MessageDispatcher) PaperEngine.getInstance().getManager((byte)0)).
                            sendMessage(MissionPassActivity.class, message);
                }
            });
        }
        else
        {
            // The button leaves the layout, and the whole card becomes the tap target.
            passButton.setVisibility(View.GONE);
            this.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Log.e("mkoval", "onMessage");
                            Intent intent = new Intent(getContext(), MissionStudyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("missionId", card.getmMissionId());
                            bundle.putSerializable("knowledge", card.getmKnowledgeItem());
                            bundle.putString("subjectId", item.getmSubjectCode());
                            bundle.putString("subjectName", item.getmSubjectName());
                            // subjectInfor is read only in this branch; if it is null the
                            // exception is caught below and the screen does not open.
                            bundle.putString("examId", subjectInfor.getExamId());
                            bundle.putString("paperId", item.getmPaperId());
                            Log.e("mkoval", "item.getmPaperId(): " +item.getmPaperId());
                            bundle.putInt("mode", 2);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        // Any failure while building the intent or starting the activity is only
                        // logged, and the tap does nothing.
                        Log.e("KnowledgePointCardView", "failed to open study screen", e);
                    }
                }
            });
        }
    }

    private void updateStars(KnowledgePointCardItem item)
    {
        // The flags are counted, not checked in order, so the stars always fill from the left:
        // only isScoredThree set gives one star on starOne.
        int star = 0;
        if (item.isScoredOne())
        {
            star += 1;
        }
        if (item.isScoredTwo())
        {
            star += 1;
        }
        if (item.isScoredThree())
        {
            star += 1;
        }

        // Each star is full once the count reaches its position: a count of 2 fills the first two
        // and leaves the third empty.
        starOne.setImageResource(star >= 1 ? R.drawable.mission_card_star_full : R.drawable.mission_card_star_empty);
        starTwo.setImageResource(star >= 2 ? R.drawable.mission_card_star_full : R.drawable.mission_card_star_empty);
        starThree.setImageResource(star >= 3 ? R.drawable.mission_card_star_full : R.drawable.mission_card_star_empty);
    }
}
