/*
 * Screen that lists a set of handout attachments for download. start packs the list into the
 * launching intent, and onCreate reads it back and hands it to the HandoutDownloadView in the
 * layout, which does the rest. The header back button closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadView;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;

import java.io.Serializable;
import java.util.List;

public class HandoutListActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String EXTRA_ATTACHMENT_LIST = "attachment_list";
	
	private List<Attachment> attachments;
	
	private HandoutDownloadView downloadView;
	
	public static void start(Context context, List<Attachment> attachments) {
		if (context != null) {
			Intent intent = new Intent();
			// The cast means the passed List implementation must itself be Serializable, or the
			// cast throws ClassCastException.
			intent.putExtra(EXTRA_ATTACHMENT_LIST, (Serializable) attachments);
			intent.setClass(context, HandoutListActivity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_course_chapter_handout);
		
		((TextView)this.findViewById(R.id.txt_head_title)).setText(R.string.pocket_handout_list);
		((ImageView)this.findViewById(R.id.img_head_right_img)).setVisibility(View.GONE);
		this.findViewById(R.id.img_head_back).setOnClickListener(this);
		downloadView = (HandoutDownloadView) this.findViewById(R.id.handout_download_view);
		// Unchecked cast that reads back the list written by start under the same key.
		attachments = (List<Attachment>) this.getIntent().getSerializableExtra(EXTRA_ATTACHMENT_LIST);
		
		downloadView.setAttachments(attachments);
	}
	
	@Override
	public void onClick(View v) {
	    if (v.getId() == R.id.img_head_back) {
	        finish();
	    }
	}
}
