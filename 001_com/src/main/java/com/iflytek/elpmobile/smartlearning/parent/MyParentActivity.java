/*
 * Shows the student's invitation code and an SMS button for binding a parent. The ParentInfo
 * arrives as a Serializable extra that start puts into the Intent. When it is missing or
 * incomplete, the bind tip is hidden and a fresh copy is requested over the network, with the
 * reply going to ParentInfoCallback.
 */
package com.iflytek.elpmobile.smartlearning.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.NetEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;

public class MyParentActivity extends BaseActivity{
	private HeadView titleBar;

	RelativeLayout bindTipLayout;
	TextView invitationCodeView;
	private Button sendSmsButton;
	
	ParentInfo parentInfo;
	
	public static void start(Context context, ParentInfo parentInfo){
		Intent intent = new Intent(context, MyParentActivity.class);
		// This key must match the one read back in onCreate.
		intent.putExtra("INTENT_PARENT_INFO", parentInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903190);
		titleBar = (HeadView) findViewById(R.id.head_layout);
		
		bindTipLayout = (RelativeLayout) findViewById(R.id.layout_bind);
		invitationCodeView = (TextView) findViewById(R.id.txt_invite_code);
		sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
		
		// This is null when the activity was started without this extra, for example not through
		// start.
		parentInfo = (ParentInfo) getIntent().getSerializableExtra("INTENT_PARENT_INFO");

		titleBar.setTitleText("我的家长");
		titleBar.setRightViewVisibility(View.INVISIBLE);
		titleBar.setHeadViewListener(new ParentActivityClickListener(this));
		
		if(parentInfo != null){
			invitationCodeView.setText(parentInfo.getInvitationCode());
		}
		
		String showText = "发送短信（邀请码已复制）";
		SpannableStringBuilder textStyle =new SpannableStringBuilder(showText);
		AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan((int)getResources().getDimension(2131230752));
		// Applies the dimension-based absolute text size from the full-width bracket to the end,
		// so only the parenthesised note differs in size. If the text loses that bracket, indexOf
		// returns -1 and setSpan throws.
		textStyle.setSpan(aSpan, showText.indexOf("（"), showText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendSmsButton.setText(textStyle);
		sendSmsButton.setOnClickListener(new SendSmsClickListener(this));
				
		// Complete means a bound parent with a phone number, or an invitation code plus a download
		// URL, as tested in ParentInfo.isInfoComplete.
		if(parentInfo != null && parentInfo.isInfoComplete()){
			bindTipLayout.setVisibility(View.VISIBLE);
		}
		else {
			bindTipLayout.setVisibility(View.GONE);
			requestParentInfo();
		}
		
	}
	/**
	 * Sends the request with the signed-in user's token. onCreate calls this whenever the
	 * passed-in info is missing or incomplete.
	 */
	final void requestParentInfo(){
		mLoadingDialog.showDialog("数据获取中");
		NetEngine engine = (NetEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		engine.getParentInfo(UserInfo.getInstanceToken(), new ParentInfoCallback(this));
	}
	
	@Override
	public byte activityId() {
		return 0;
	}
	
	
}
