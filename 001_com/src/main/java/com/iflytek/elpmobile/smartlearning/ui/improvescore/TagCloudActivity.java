/*
 * Shows a cloud of a subject's knowledge names passed in the launching intent, with the subject
 * name as the title and a start button that appears after a delay. onCreate reads the extras,
 * fills KeywordsFlow with the names repeated up to ten, animates the cloud and posts
 * ShowButtonTask 1.5 s later. showButton makes the button visible and scales it in.
 */
package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.improvescore.view.KeywordsFlow;
import com.iflytek.elpmobile.smartlearning.ui.improvescore.view.ShowButtonInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagCloudActivity extends BaseActivity {
	
	Button button;
	
	private HeadView headView ; 
	
	private KeywordsFlow keywordsFlow;
	
	String[] keywords;

	String subjectId,subjectName;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_cloud);
		Intent intent = getIntent();
		// Without this extra, keywords stays null and the cloud is left empty; the extra is looked
		// up by its name exactly as spelled.
		if (intent.hasExtra("kownledges")){
			ArrayList<String> knowledges = intent.getStringArrayListExtra("kownledges");
			keywords = new String[knowledges.size()];
			keywords = knowledges.toArray(keywords);
		}
		if (intent.hasExtra("subjectID"))
			subjectId = intent.getStringExtra("subjectID");
		
		if (intent.hasExtra("subjectName"))
			subjectName = intent.getStringExtra("subjectName");
		
		headView = (HeadView) findViewById(R.id.common_head);
		headView.setTitle(subjectName);
		headView.setRightVisibility(View.INVISIBLE);
		headView.setBackListener(new HeadBackListener(this));
		
		button = (Button) findViewById(R.id.collect_button);
		button.setOnClickListener(new StartButtonListener(this));
		
        keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
		keywordsFlow.useSlowAnimation();
		keywordsFlow.setBackgroundColor(0xFFFFFFFF);
		if (keywords != null){
	        final KeywordsFlow builder = keywordsFlow;
	        // The copy into an ArrayList is needed because the list grows below and Arrays.asList
	        // returns a fixed-size list.
	        List<String> keywords = new ArrayList<String>(Arrays.asList(this.keywords)); 
	        // repeat the keywords until there are at least 10 of them
	        while(!keywords.isEmpty() && keywords.size() < 10) {
	        	int needed = 10 - keywords.size();
	        	keywords.addAll(keywords.subList(0, Math.min(keywords.size(), needed)));
	        }
			for(String keyword : keywords) {
			    builder.addKeyword(keyword);
			}
		    keywordsFlow.animateAndRelayout();
	   }
		button.postDelayed(new ShowButtonTask(this), 1500);
		
	}

	// pops the button in with a scale animation from its center
	void showButton() {
		button.setVisibility(View.VISIBLE);
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(400);
		animation.setInterpolator(new ShowButtonInterpolator());
		button.startAnimation(animation);
	}

	
	@Override
	public byte activityId() {
		return 0;
	}
	

}
