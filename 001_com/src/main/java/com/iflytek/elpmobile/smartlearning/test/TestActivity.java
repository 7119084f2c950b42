/*
 * Sends three fixed image files to the upload engine when the submit button is pressed. onCreate
 * makes the activity the button's click listener, and onClick reacts only to that button.
 * uploadImages then builds the file array and passes it to the StudyEngine, together with the
 * current student id and an UploadCallback bound to this activity.
 */
package com.iflytek.elpmobile.smartlearning.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

import java.io.File;

/**
 * 图片批量上传测试
 */
public class TestActivity extends Activity implements View.OnClickListener {
	
	/**
	 * All three image paths share this folder under the application directory.
	 */
	private static final String uploadDir = ThisApplication.appDir + File.separator + "upfiles/";
	private static final String img1Path = uploadDir + "img1.jpg";
	private static final String img2Path = uploadDir + "img2.jpg";
	private static final String img3Path = uploadDir + "img3.jpg";
	
	/**
	 * Resolved once, at field initialisation, so each activity instance keeps one engine reference
	 * for its lifetime.
	 */
	StudyEngine uploadService = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
	
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_test);
		
		this.submitButton = (Button) this.findViewById(R.id.submit_button);
		
		this.submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		if (v == this.submitButton) {
			this.uploadImages();
		}
	}
	
	/**
	 * 上传图片
	 */
	final void uploadImages() {
		String studentId = UserInfo.getStudentId();
    	
    	File imgP1 = new File(img1Path);
    	File imgP2 = new File(img2Path);
    	File imgP3 = new File(img3Path);
    	
    	File[] imgs = new File[] {imgP1, imgP2, imgP3};

		this.uploadService.uploadFiles("", studentId, imgs, new UploadCallback(this));
	}
		
}
