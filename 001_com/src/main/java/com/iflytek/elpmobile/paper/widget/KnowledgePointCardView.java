/*
 * Renders one knowledge-point card with its name, up to three stars, and either a pass button or a
 * card-wide click action, depending on the mode. onFinishInflate caches the child views, so bind
 * may only run on an inflated instance, and bind must be called for each card to set its text,
 * stars and click handler. In pass mode the click sends the card's mission, knowledge and subject
 * data as a Message through the MessageDispatcher. In the other mode the card launches an activity
 * through a plugin launcher with the same data plus the exam id.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.plugin.launcher.ActivityLauncher;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.TSubjectInfor;
import com.iflytek.elpmobile.paper.model.KnowledgePointCardItem;
import com.iflytek.elpmobile.paper.model.KnowledgePointListItem;
import com.iflytek.elpmobile.study.mission.MissionPassActivity;
import com.iflytek.elpmobile.study.mission.MissionReportActivity;

public class KnowledgePointCardView extends RelativeLayout {
    
    private TextView name;
    private TextView passButton;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;

    public KnowledgePointCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bind relies on all five ids being present in the inflated layout; a missing one leaves
        // its field null.
        name = (TextView) findViewById(
                AppResources.IdRes.knowledge_point_card_name);
        passButton = (TextView) findViewById(
                AppResources.IdRes.mission_card_pass_btn);
        starOne = (ImageView) findViewById(AppResources.IdRes.knowledge_coin_score_one);
        starTwo = (ImageView) findViewById(AppResources.IdRes.knowledge_coin_score_two);
        starThree = (ImageView) findViewById(AppResources.IdRes.knowledge_coin_score_three);
    }


    //showPassButton为true是知识点巩固练习不然知识点详情
	public void bind(final TSubjectInfor infor, final KnowledgePointListItem listItem, int position, boolean showPassButton) {
    	// position indexes listItem's card list and must be within its size.
    	final KnowledgePointCardItem cardItem = listItem.getmCardItemList().get(position);
    	String origName = cardItem.getmKnowledgeItem().getKnowledgeName();
    	// Shows only the part after the last ">>", in the same way as the pre-exam knowledge
    	// names.
    	String[] splits = origName.split(">>");
		int len = splits.length;
        name.setText(splits[len - 1]);
        updateStars(cardItem);
        if (showPassButton) {
        	// A card with no scored flag is treated as a first attempt; one or more flags switch
        	// the label and background to the retry style.
        	if(!cardItem.isScoredOne() && !cardItem.isScoredTwo() && !cardItem.isScoredThree()){
        		passButton.setText("闯关");
        		passButton.setBackgroundResource(AppResources.drawable.mission_card_pass_selector);
        	} else {
        		passButton.setText("再闯一次");
        		passButton.setBackgroundResource(AppResources.drawable.mission_card_pass_again_selector);
        	}
        	
            passButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	Message msg = Message.obtain();
                    msg.what = 28;
                    Bundle data = new Bundle();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Lets Gson write NaN or infinite float fields of the knowledge item instead
                    // of throwing on them.
                    gsonBuilder.serializeSpecialFloatingPointValues();
                    Gson gson = gsonBuilder.create();                
                    String knowledgeItem = gson.toJson(cardItem.getmKnowledgeItem());
                    data.putString("missionId", cardItem.getmMissionId());
                    data.putString("knowledge", knowledgeItem);
                    data.putString("subjectId", listItem.getmSubjectCode());
                    data.putString("subjectName", listItem.getmSubjectName());
                    data.putString("paperId", listItem.getmPaperId());
                    // The same Message, with its bundle, is then dispatched to both
                    // MissionReportActivity and MissionPassActivity.
                    msg.setData(data);
                    
                    ((MessageDispatcher) PaperEngine.getInstance()
							.getManager((byte) 0))
							.sendMessage(MissionReportActivity.class, msg);

                    ((MessageDispatcher) PaperEngine.getInstance()
                            .getManager((byte) 0))
                            .sendMessage(MissionPassActivity.class,  msg);
                }
            });
        } else {
        	// Without the pass button the whole card takes the click, and infor is read here, so
        	// this mode needs a non-null subject.
        	passButton.setVisibility(RelativeLayout.GONE);
        	this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Intent data = new Intent();                
						Bundle modeDataItem = new Bundle();
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.serializeSpecialFloatingPointValues();
						Gson gson = gsonBuilder.create();
						String knowledgeItem = gson.toJson(cardItem.getmKnowledgeItem());
						
						modeDataItem.putString("missionId", cardItem.getmMissionId());
						modeDataItem.putString("knowledge", knowledgeItem);
						modeDataItem.putString("subjectId", listItem.getmSubjectCode());
						modeDataItem.putString("subjectName", listItem.getmSubjectName());
						modeDataItem.putString("examId", infor.getExamId());
						modeDataItem.putString("paperId", listItem.getmPaperId());
						modeDataItem.putInt("mode", 16);
						data.putExtras(modeDataItem);
						ActivityLauncher launcher = 
								PlugInLauncher.getInstance().getPlugin(3, ActivityLauncher.class);
						// If the plugin launcher is not available, the click does nothing. Any
						// exception from building the intent or launching the activity is caught
						// and printed.
						if (launcher != null) {
							launcher.launchActivity(getContext(), data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
        }
    }
    
    private void updateStars(KnowledgePointCardItem cardItem) {
        // Only the number of scored flags matters, not which ones: if only isScoredThree is true,
        // count is 1 and just the first star is filled.
        int count = 0;
        if (cardItem.isScoredOne()) {
            ++count;
        }
        if (cardItem.isScoredTwo()) {
            ++count;
        }
        if (cardItem.isScoredThree()) {
            ++count;
        }
        
        starOne.setImageResource(count >= 1 ? 
				AppResources.drawable.mission_card_star_full : AppResources.drawable.mission_card_star_empty);
        starTwo.setImageResource(count >= 2 ? 
				AppResources.drawable.mission_card_star_full : AppResources.drawable.mission_card_star_empty);
        starThree.setImageResource(count >= 3 ? 
				AppResources.drawable.mission_card_star_full : AppResources.drawable.mission_card_star_empty);
    }
}
