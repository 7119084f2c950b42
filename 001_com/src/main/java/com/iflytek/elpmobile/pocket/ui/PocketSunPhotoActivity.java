/*
 * Lets the user attach one photo, choose an exam type, pick teachers and add an optional note,
 * then compresses the photo and uploads it all with a TopStudentCreateRequest. A photo comes back
 * through onActivityResult: code 2000 is a gallery Uri and code 2001 is the fixed cache file.
 * Teacher and note edits return as messages 20009 and 20010. submitPhoto checks the input on the
 * UI thread, then compresses and sends on a worker thread, and both read hasPhoto, photoPath and
 * uploadCancelled. Upload callbacks move back to the UI thread; on success the page opens
 * PocketMySuperScholarActivity and closes itself.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.PhotoUtils;
import com.iflytek.elpmobile.framework.utils.TimeIntervalChecker;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TopStudentCreateRequest;
import com.iflytek.elpmobile.pocket.manager.WorkerThreadManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.AddTeacherAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ImageCompressor;
import com.iflytek.elpmobile.pocket.ui.widget.AchievementTypeDialog;
import com.iflytek.elpmobile.pocket.ui.widget.DeleteSureBottomDialog;

import java.io.File;
import java.util.List;

/**
 * 上传学霸照片的界面
 */
public class PocketSunPhotoActivity extends BaseLoadingActivity implements View.OnClickListener,
	BaseRequest.RequestListener {

	/**
	 * Read inside the upload worker; when the page was opened with start() these extras are
	 * absent, so getStringExtra hands null course and lesson ids to uploadTopStudent.
	 */
	public static final String EXTRA_COURSE_ID = "COURSE_ID";
	public static final String EXTRA_LESSON_ID = "LESSON_ID";

	public static final void start(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, PocketSunPhotoActivity.class);
			context.startActivity(intent);
		}
	}

	public static final void startWithIds(Context context, String courseId, String lessonId) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, PocketSunPhotoActivity.class);
			intent.putExtra(EXTRA_COURSE_ID, courseId);
			intent.putExtra(EXTRA_LESSON_ID, lessonId);
			context.startActivity(intent);
		}
	}

	/**
	 * Placeholder shown whenever there is no photo; it is restored by the delete confirmation and
	 * by message 20011.
	 */
	private static final int ADD_PHOTO_ICON = R.drawable.p_s_icon_add;
	/**
	 * Interval passed to clickThrottle.checkInterval; submitPhoto does nothing unless the throttle
	 * accepts it, so rapid repeat taps on Finish are ignored.
	 */
	private static final long CLICK_INTERVAL = 1000;

	// UI

	private TextView finishButton;     // “完成”按钮
	private ImageView addImage;        // 添加的照片
	private ImageView deleteImage;     // 删除的图片
	private TextView addTeacherPrompt; // 添加任课老师的提示
	private TextView examTypeText;     // 表示“考试类型”的文本
	private TextView feelingText;      // 表示“考试感想”的文本
	private RecyclerView teacherList;  // 已选择哪些老师
	private AddTeacherAdapter teacherAdapter;        // 已选择哪些老师
	private HeadPortraitDialog photoPickDialog;      // 选择图片的对话框
	private AchievementTypeDialog achievementTypeDialog; // 选择“考试类型”的对话框
	private DeleteSureBottomDialog deleteSureDialog; // 删除确认框
	private TimeIntervalChecker clickThrottle;       // 点击的事件间隔检查
	/**
	 * Starts as the cache file given to the picker dialog, a gallery pick replaces it with that
	 * image's real path, and a 2001 result resets it to the cache file.
	 */
	private String photoPath;          // 上传图片的磁盘路径
	// Logic
	private boolean hasPhoto = false;               // 是否已有照片
	private TopStudentCreateRequest photoUploader;  // 照片上传器
	/**
	 * Reset to false on each submit and checked by the worker before compressing, before sending,
	 * and by both callbacks before they touch the UI.
	 */
	private boolean uploadCancelled = false;        // 是否取消了照片上传

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_sun_photo);
		findViewById(R.id.img_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_i_also_show);
        addImage = (ImageView) findViewById(R.id.img_add);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
		deleteImage.setOnClickListener(this);
        findViewById(R.id.ll_exam).setOnClickListener(this);
		findViewById(R.id.ll_select_teacher).setOnClickListener(this);
		findViewById(R.id.ll_feeling).setOnClickListener(this);
        addTeacherPrompt = (TextView) findViewById(R.id.txt_add_teacher_prompt);
        examTypeText = (TextView) findViewById(R.id.txt_exam);
		feelingText = (TextView) findViewById(R.id.txt_feeling);
		feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28)); /* 强制修改成28px */
		feelingText.setOnClickListener(this);
		teacherList = (RecyclerView) findViewById(R.id.rec_add_teacher);
		// Hidden until message 20009 delivers a non-empty selection; until then addTeacherPrompt
		// is shown.
		teacherList.setVisibility(View.GONE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);/* 横向滑动的列表 */
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		teacherList.setLayoutManager(layoutManager);
		teacherAdapter = new AddTeacherAdapter(this);
		teacherList.setAdapter(teacherAdapter);
		finishButton = (TextView) findViewById(R.id.txt_finish);
		// 设置加号图标、添加监听器等
		addImage.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		addImage.setImageResource(ADD_PHOTO_ICON);
		// The same path goes to the picker dialog and is rebuilt identically in the 2001 branch of
		// onActivityResult.
		photoPath = AppEngine.getInstance().getCacheDir() + "sun_photo.png";
		deleteImage.setVisibility(View.GONE);
		// The picker opens right away, so the user is asked for a photo on entering the page.
		showPhotoPickDialog();
		clickThrottle = new TimeIntervalChecker();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_head_back) {
			onBackPressed();
		} else if (id == R.id.img_add) {
			// 图标，检查照片
			if (this.hasPhoto) {
				// Once a photo is attached, tapping it only previews it; to replace it the user
				// must delete it first, which brings back the picker on the next tap.
				PhotoViewActivity.launch(this, photoPath, false);
			} else {
				showPhotoPickDialog();
			}
		} else if (id == R.id.ll_exam) {
			// 考试类型
			showAchievementDialog();
		} else if (id == R.id.ll_select_teacher) {
			// 选择任课老师
			PocketSelectTeacherActivity.start(this, teacherAdapter.getSelectableList());
		} else if (id == R.id.ll_feeling || id == R.id.txt_feeling) {
			// 考试感想
			PocketFeelingActivity.start(this, feelingText.getText().toString());
		} else if (id == R.id.txt_finish) {
			// “完成”按钮，提交上传的内容
			submitPhoto();
		} else if(id == R.id.img_delete){
			showDeleteSureDialog();
		}
	}

	/**
	 * Created once and reused; confirming clears hasPhoto and disables Finish but leaves photoPath
	 * as it is, and the next pick overwrites it.
	 */
	private void showDeleteSureDialog(){
		if(null == deleteSureDialog){
			deleteSureDialog = new DeleteSureBottomDialog(PocketSunPhotoActivity.this);
			deleteSureDialog.setDeleteSureBottomDialogListener(new DeleteSureBottomDialog.DeleteSureBottomDialogListener(){
				@Override
				public void onSureDelete(){
					finishButton.setEnabled(false);
					hasPhoto = false;
					deleteImage.setVisibility(View.GONE);
					addImage.setImageResource(ADD_PHOTO_ICON);
				}
			});
		}
		deleteSureDialog.show();
	}

	private void showPhotoPickDialog() {
		if (photoPickDialog == null) {
			// The dialog keeps the path it was built with, which is the cache path from onCreate,
			// the same file the 2001 branch loads.
			photoPickDialog = new HeadPortraitDialog(this, photoPath);
			photoPickDialog.setSeparatorVisible(true);
			photoPickDialog.setCanceledOnTouchOutside(true);
		}
		photoPickDialog.show();
	}

	private void showAchievementDialog() {
		if (achievementTypeDialog == null) {
			achievementTypeDialog = new AchievementTypeDialog(this);
			achievementTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// An empty choice puts the placeholder prompt back, and submitPhoto treats
					// that prompt as "no exam type chosen".
					if (TextUtils.isEmpty(achievementTypeDialog.getSelectTxt())) {
						examTypeText.setText(R.string.str_p_select_type);
					} else {
						examTypeText.setText(achievementTypeDialog.getSelectTxt());
					}
				}
			});
		}
		achievementTypeDialog.show();
	}

	/**
	 * Built once; this activity is its listener, so results come to onRequestSuccess and
	 * onRequestFailure.
	 */
	private void initUploader() {
		if (photoUploader == null) {
            photoUploader = new TopStudentCreateRequest(this);
            photoUploader.setListener(this);
        }
	}

	private void submitPhoto() {
		if (clickThrottle.checkInterval(CLICK_INTERVAL)) {
			// The time is recorded only for accepted taps, so a tap rejected by validation still
			// starts a new throttle window.
			clickThrottle.record();
            if (!hasPhoto) {
				CommonUtils.showToastRes(this, R.string.str_p_has_not_to_add_pic);
				return;
			}
			// The teacher list and exam type are captured on the UI thread before the worker runs;
			// an empty teacher list is not rejected.
			final List teachers = teacherAdapter.getSelectableList();
			final String examType = examTypeText.getText().toString();
			if (TextUtils.isEmpty(examType) || examType.equals(getString(R.string.str_p_select_type))) {
				CommonUtils.showToastRes(this, R.string.str_p_has_not_select_award_type);
				return;
			}

            uploadCancelled = false;
            initUploader();
            // The loading overlay cannot be cancelled, and onBackPressed skips the abandon prompt
            // while it is shown.
            setLocalLoadingCancelable(false);
            showLocalLoading(getString(R.string.str_p_upload_data));
            // 发送至工作线程压缩图片
            WorkerThreadManager.getInstance().post(new Runnable() {
				@Override
				public void run() {
					// 发送请求之前压缩图片
					if (!uploadCancelled) {
						File imageFile = ImageCompressor
								.with(PocketSunPhotoActivity.this)
								.load(new File(photoPath))
								.setLevel(3)
								.get();
						if (!FileUtils.isValidFile(imageFile)) {
							// 压缩后的图片文件无效
							onRequestFailure(photoUploader, 0, getString(R.string.str_sun_photo_submit_failure));
							return;
						}

						// The note is read from this worker thread and trimmed only when it is
						// non-empty; an empty note stays empty.
						String feeling = feelingText.getText() == null ? null : feelingText.getText().toString();
						if (!TextUtils.isEmpty(feeling)) {
							feeling = feeling.trim();
						}
						// The flag is checked again because compression can take time.
						if (!uploadCancelled) {
							// Locking on the class object means no two instances of this page run
							// uploadTopStudent at the same time.
							synchronized (PocketSunPhotoActivity.class) {
								photoUploader.uploadTopStudent(examType, feeling, teachers, imageFile,
										getIntent().getStringExtra(EXTRA_COURSE_ID),
										getIntent().getStringExtra(EXTRA_LESSON_ID));
							}
						}
					}
				}
			});
			// Logged as soon as a submit is accepted, before the upload result is known.
			EmbedLogReporter.onSunPhotoSubmit();
		}
	}

	@Override
	public void onBackPressed() {
		// 未在加载且已有照片时，弹出确认放弃的对话框
		if (!isLocalLoading() && hasPhoto) {
			// Confirming closes the page; the second command does nothing, so the user stays on
			// the page.
			MessageBox.showConfirm(this, getString(R.string.str_p_check_sure_abandon), new MessageBox.Command() {
				@Override
				public void commandHandler() {
					finish();
				}
			}, new MessageBox.Command() {
				@Override
				public void commandHandler() {
				}
			});
		} else {
			// With no photo, or while uploading, back behaves as normal with no prompt.
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
				case 2000: {
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) { // 从相册取照片
							try {
								// The bitmap is loaded before photoPath is replaced, so a load
								// failure leaves the old path and state unchanged and shows the
								// failure toast.
								Bitmap bitmap = PhotoUtils.loadBitmapSafe(this, uri);
								photoPath = PhotoUtils.getRealPathFromUri(this, uri);
								addImage.setImageBitmap(bitmap);
								deleteImage.setVisibility(View.VISIBLE);
								hasPhoto = true;
								finishButton.setEnabled(true);
							} catch (Exception | OutOfMemoryError e) {
								CommonUtils.showToastRes(this, R.string.str_add_pic_failure);
							}
						}
					}
				} break;
				case 2001:
					// 按photoPath读取照片
					photoPath = AppEngine.getInstance().getCacheDir() + "sun_photo.png";
					try {
						Bitmap bitmap = PhotoUtils.loadBitmapFromPath(this, photoPath);
						addImage.setImageBitmap(bitmap);
						deleteImage.setVisibility(View.VISIBLE);
						hasPhoto = true;
						finishButton.setEnabled(true);
					} catch (OutOfMemoryError e) {
						CommonUtils.showToastRes(this, R.string.str_add_pic_failure);
					}
					break;
			}
		}
	}

	private void openSuperScholar() {
		// Code 20012 makes PocketSuperScholarActivity reload its current page.
		Message msg = Message.obtain();
		msg.what = 20012;
		AppEngine.getInstance().getCoreManager().sendMessage(PocketSuperScholarActivity.class, msg);
	}

	@Override
	public void onRequestSuccess(BaseRequest source, String result) {
		// Moved to the UI thread because the compression-failure path calls these callbacks from
		// the worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!uploadCancelled) {
					stopLocalLoading();
					photoUploader.release();
					finishButton.setEnabled(true);
					// Clearing hasPhoto first lets the onBackPressed below finish the page without
					// the abandon prompt.
					hasPhoto = false;
					PocketMySuperScholarActivity.start(PocketSunPhotoActivity.this);
					onBackPressed();
				}
			}
		});
	}

	@Override
	public void onRequestFailure(BaseRequest source, int statusCode, String desp) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!uploadCancelled) {
					stopLocalLoading();
					photoUploader.release();
					// On failure the photo and input are kept so the user can tap Finish again; no
					// message is shown here.
					finishButton.setEnabled(true);
				}
			}
		});
	}

	@Override
	public boolean onMessage(Message message) {
		if (message == null) {
			// A null message returns false without reaching super.onMessage.
			return false;
		}
		switch (message.what) {
			case 20009: {
				// Unchecked raw List from the teacher selection page; it replaces the adapter's
				// items rather than adding to them.
				List s = (List) message.obj;
				teacherAdapter.setItems(s);
				teacherAdapter.notifyDataSetChanged();
				if (teacherAdapter.isEmpty()) {
					teacherList.setVisibility(View.GONE);
					addTeacherPrompt.setVisibility(View.VISIBLE);
				} else {
					teacherList.setVisibility(View.VISIBLE);
					addTeacherPrompt.setVisibility(View.GONE);
				}

			} break;
			case 20010: {
				String s = message.obj.toString();
				// Non-empty text is shown at 24px, left-aligned; empty text goes back to the 28px
				// right-aligned look set in onCreate.
				if (!TextUtils.isEmpty(s)) {
					feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px24));
					feelingText.setText(s);
					feelingText.setGravity(Gravity.LEFT);
				} else {
					feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
					feelingText.setText("");
					feelingText.setGravity(Gravity.RIGHT);
				}
			} break;
            case 20011: {
                // Clears the photo flag and shows the add icon again, so the next tap on the image
                // opens the picker.
                hasPhoto = false;
                addImage.setImageResource(ADD_PHOTO_ICON);
            } break;
        }
		// Every handled case still falls through to the superclass.
		return super.onMessage(message);
	}

}
