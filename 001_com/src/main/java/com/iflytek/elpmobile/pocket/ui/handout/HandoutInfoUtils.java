/*
 * Static helpers that set up handout list views. One switches the download button, spinner and
 * circular progress to match a download info's status code. The other labels a handout as DOCX,
 * PDF or PPT from the type HandoutInfoHelper derives from its URL.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

public class HandoutInfoUtils {
	
	public static void showDownloadStatus(TextView downloadBtn, ProgressBar progressBar,
											CircleProgress progressView, HandoutDownloadInfo info) {
		// Each handled status makes exactly one of the three views visible. Status 2 shows the
		// circular progress with the info's progress value and disables the button. Statuses 0, 4
		// and 5 show the enabled button with different text. Any other status leaves the views as
		// they were.
		switch (info.getDownStatus()) {
		case 0:
			progressView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setText(R.string.str_pocket_download_text);
			downloadBtn.setEnabled(true);
			break;
		case 1:
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// while the spinner shows.
			downloadBtn.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			downloadBtn.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			progressView.setProgress(info.getProgress());
			downloadBtn.setEnabled(false);
			break;
		case 5:
			progressView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setText(R.string.course_chapter_handout_btn_already_downloaded);
			downloadBtn.setEnabled(true);
			break;
		case 4:
			progressView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setText(R.string.str_pocket_download_again);
			downloadBtn.setEnabled(true);
			break;
		default:
			break;
		}
	}

	public static void showHandoutType(TextView typeTxtView, Attachment attachment) {
		String typeTxt = "讲义";
		int bgResId = R.drawable.bg_tag_docx;
		int textColorResId = R.color.pocket_handout_type_doc;
    	// Stays -1 when the attachment or its URL is missing, so the switch falls through to the
    	// defaults above: the default label with DOCX styling.
    	int type = -1;
    	
    	if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
    		type = HandoutInfoHelper.getHandoutType(attachment.getUrl());
    		
    	}
    	
    	switch (type) {
		case 0:
			bgResId = R.drawable.bg_tag_docx;
			typeTxt = "DOCX";
			textColorResId = R.color.pocket_handout_type_doc;
			break;
			
		case 1:
			bgResId = R.drawable.bg_tag_pdf;
			typeTxt = "PDF";
			textColorResId = R.color.pocket_handout_type_pdf;
			break;

		case 2:
			bgResId = R.drawable.bg_tag_ppt;
			typeTxt = "PPT";
			textColorResId = R.color.pocket_handout_type_ppt;
			break;
		}
    	
    	if (bgResId != -1) {
    		typeTxtView.setVisibility(View.VISIBLE);
    		typeTxtView.setBackgroundResource(bgResId);
        	typeTxtView.setText(typeTxt);
        	typeTxtView.setTextColor(typeTxtView.getContext().getResources().getColor(textColorResId));;
    	} else {
    		typeTxtView.setVisibility(View.GONE);
    	}
	}
}
