/*
 * Builds the answer area for a subjective question inside a base question view. In parse mode it
 * shows the student's text and up to three pictures read-only; otherwise the student can type an
 * answer, attach up to three pictures, or mark the question as answered offline. refreshParseView
 * inflates the layout and calls shareQuestion, which fills the picture row from activityType and
 * the accessory info. Text edits, offline toggles and picture deletions write into the shared
 * SubjectiveAccessoryInfo and clear its submit-done flag. Picking a picture leaves through
 * ContentCallback.onSelected and returns through showErrorFeedback, which fills the slot stored by
 * onAddClick, so onAddClick must run first.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.framework.ui.study.view.HomeworkAddPicView;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SubjectiveQtContentView extends BaseQtContentView implements
		TextWatcher, HomeworkAddPicView.PicActionListener {

	private FontModeTextView photoWay1Text;
	private FontModeTextView photoWay2Text;
	private FontModeTextView photoWay3Text;
	private FontModeEditText answerEdit;
	private TextView offlineAnswerView;

	private LinearLayout myAnswerLayout;

	private LinearLayout picContainer;

	private TextView picTipsText;

	/**
	 * Kept in the same order as picContainer's children, so index i in one list is index i in the
	 * other; removePicById and onImageClick rely on that.
	 */
	private ArrayList<HomeworkAddPicView> picViews = new ArrayList<HomeworkAddPicView>();

	/**
	 * Same object as the inherited accessoryInfo, cast once in refreshParseView; every other
	 * method reads and writes the answer through it, so refreshParseView must run before them.
	 */
	private SubjectiveAccessoryInfo accessoryInfo3;

	/**
	 * Slot whose add action was tapped last; showErrorFeedback loads the newly chosen image into
	 * it.
	 */
	private HomeworkAddPicView selectedPicView;

	/**
	 * Set through setCallback; onAddClick calls it directly, so it must be set before any slot's
	 * add action can be tapped.
	 */
	private ContentCallback callback;

	@Override
	protected void refreshParseView() {
		accessoryInfo3 = (SubjectiveAccessoryInfo) accessoryInfo;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.photo_answer, null);
		photoWay1Text = (FontModeTextView) view
				.findViewById(R.id.photo_answer_way1);
		photoWay2Text = (FontModeTextView) view
				.findViewById(R.id.photo_answer_way2);
		photoWay3Text = (FontModeTextView) view
				.findViewById(R.id.photo_answer_way3);
		answerEdit = (FontModeEditText) view
				.findViewById(R.id.photo_answer_text);
		offlineAnswerView = (TextView) view
				.findViewById(R.id.offline_answer_img);
		myAnswerLayout = (LinearLayout) view.findViewById(R.id.photo_my_answer);
		picContainer = (LinearLayout) view.findViewById(R.id.layout_pic);
		picTipsText = (TextView) view.findViewById(R.id.txt_pic_tips);
		// The inflated view is appended to the inherited options layout, and shareQuestion then
		// fills it, so all the lookups above must happen first.
		optionsLayout.addView(view);
		shareQuestion();
	}

	/**
	 * Rebuilds the picture row and answer controls from the accessory info. Clearing both
	 * picContainer and picViews first keeps them aligned when this runs again.
	 */
	private void shareQuestion() {
		String userAnswerUrl = accessoryInfo3.getUserAnswerUrl();
		String textUserAnswer = accessoryInfo3.getTextUserAnswer();
		picContainer.removeAllViews();
		picViews.clear();
		// Parse mode is read-only: hints and tips are hidden, and an offline answer hides every
		// answer control except the offline marker.
		if (activityType == ActivityType.Parse) {
			picTipsText.setVisibility(View.GONE);
			if (accessoryInfo3.isOfflineAnswer()) {
				photoWay1Text.setVisibility(View.GONE);
				photoWay2Text.setVisibility(View.GONE);
				photoWay3Text.setVisibility(View.GONE);
				answerEdit.setVisibility(View.GONE);
				picContainer.setVisibility(View.GONE);
				offlineAnswerView.setVisibility(View.VISIBLE);
			} else {
				photoWay1Text.setVisibility(View.GONE);
				photoWay2Text.setVisibility(View.GONE);
				photoWay3Text.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(textUserAnswer)) {
					answerEdit.setText(textUserAnswer);
					answerEdit.setEnabled(false);
					answerEdit.setBackgroundDrawable(null);
				} else {
					answerEdit.setVisibility(View.GONE);
				}

				// Comment pictures, when any exist, take the place of the student's own pictures.
				// Each list is capped at three views, and loadImage gets true here but false in
				// the edit branch.
				if (questionInfo.getCommentUrlList() != null
						&& questionInfo.getCommentUrlList().length() > 0) {
					for (int i = 0; i < questionInfo.getCommentUrlList()
							.length() && i < 3; i++) {
						HomeworkAddPicView itemView = new HomeworkAddPicView(
								getContext());
						itemView.loadImage(questionInfo.getCommentUrlList()
								.optString(i), true);
						itemView.setListener(this);
						picContainer.addView(itemView);
						picViews.add(itemView);
					}
				} else if (accessoryInfo3.getUserAnswerPicList() != null
						&& accessoryInfo3.getUserAnswerPicList().size() > 0) {
					for (int i = 0; i < accessoryInfo3.getUserAnswerPicList()
							.size() && i < 3; i++) {
						HomeworkAddPicView itemView = new HomeworkAddPicView(
								getContext());
						itemView.loadImage(accessoryInfo3
								.getUserAnswerPicList().get(i).getUrl(), true);
						itemView.setListener(this);
						picContainer.addView(itemView);
						picViews.add(itemView);
					}
				} else {
					picContainer.setVisibility(View.GONE);
				}
				offlineAnswerView.setVisibility(View.GONE);
			}
		} else {
			// Edit mode: the tip is shown and text changes are tracked through afterTextChanged.
			picTipsText.setVisibility(View.VISIBLE);
			setBackgroundColor(Color.WHITE);
			// Already offline: one empty slot with adding disabled, and the toggle shows the
			// cancel label in green, so a tap runs the switch-off path in onClick.
			if (accessoryInfo3.isOfflineAnswer()) {
				addEmptyPicView(false);
				offlineAnswerView
						.setBackgroundResource(R.drawable.bg_green_line_12px);
				offlineAnswerView.setText("取消线下作答");
				offlineAnswerView
						.setTextColor(getResources().getColor(
								R.color.assignment_homework_right));
				offlineAnswerView.setOnClickListener(this);
				answerEdit.addTextChangedListener(this);
			} else {
				answerEdit.setEnabled(true);
				if (!TextUtils.isEmpty(textUserAnswer)) {
					answerEdit.setText(textUserAnswer);
				}
				answerEdit.addTextChangedListener(this);
				// Existing pictures are shown up to three, and an empty add slot follows only
				// while fewer than three exist. For example, two pictures give three views, while
				// three pictures give three views with no add slot.
				if (accessoryInfo3.getUserAnswerPicList() != null
						&& accessoryInfo3.getUserAnswerPicList().size() > 0) {
					for (int i = 0; i < accessoryInfo3.getUserAnswerPicList()
							.size() && i < 3; i++) {
						HomeworkAddPicView itemView = new HomeworkAddPicView(
								getContext());
						itemView.loadImage(accessoryInfo3
								.getUserAnswerPicList().get(i).getUrl(), false);
						itemView.setListener(this);
						picContainer.addView(itemView);
						picViews.add(itemView);
					}
					if (accessoryInfo3.getUserAnswerPicList().size() < 3) {
						addEmptyPicView(true);
					}
				} else {
					addEmptyPicView(true);
				}
				// The offline toggle only gets a listener when neither text nor an answer URL
				// exists; otherwise it is drawn gray and stays unclickable.
				if (TextUtils.isEmpty(textUserAnswer)
						&& TextUtils.isEmpty(userAnswerUrl)) {
					offlineAnswerView.setOnClickListener(this);
				} else {
					offlineAnswerView
							.setBackgroundResource(R.drawable.bg_gray_line_12px);
					offlineAnswerView.setText("线下作答");
					offlineAnswerView.setTextColor(getResources().getColor(
							R.color.color_c5c9ce));
				}
			}
		}
	}

	/**
	 * Appends a slot without an image; addEnabled decides whether its add action works. Adding it
	 * to both picContainer and picViews keeps them aligned.
	 */
	private void addEmptyPicView(boolean addEnabled) {
		HomeworkAddPicView itemView = new HomeworkAddPicView(getContext());
		itemView.setAddEnabled(addEnabled);
		itemView.setListener(this);
		picContainer.addView(itemView);
		picViews.add(itemView);
	}

	@Override
	protected void refreshAnswerView() {
		// In parse mode the answer and analysis appear only if isOpenAnswer is set; otherwise
		// placeholder texts replace them, and the error-report button and help layout are hidden.
		if (activityType == ActivityType.Parse) {
			evaluateLayout.setVisibility(View.GONE);
			myAnswerLayout.setVisibility(View.VISIBLE);
			parseLayout.setVisibility(View.VISIBLE);
			if (accessoryInfo3.isOpenAnswer()) {
				String dataText = accessoryInfo3.getAnswer();
				rightAnswerView.setContent(dataText);
				answerParseView.setContent(questionInfo.getAnalysisHtml());
				errorBackButton.setVisibility(View.VISIBLE);
			} else {
				rightAnswerView.setContent("老师暂未公布答案");
				answerParseView.setContent("略");
				errorBackButton.setVisibility(View.GONE);
				helpLayout.setVisibility(View.GONE);
			}
		}

		// Bought packages play directly, while the others open the pay dialog with their branch
		// info.
		if (videoPackages != null) {
			videoParseShowView.setVisibility(View.VISIBLE);
			videoAdapter = new VacationVideoAdapter(getContext(), videoPackages);
			vacationVideoParseListView.setVideoAdapter(videoAdapter);
			vacationVideoParseListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (videoPackages.get(position).isbuy()) {
								playVideo(videoPackages.get(position).getUrl());
							} else {
								VacationPayDialog.showPayDialog(getContext(),
										videoPackages.get(position)
												.getBranchInfo(),
										"QuestionParseActivity");
							}
						}
					});
		}
	}

	@Override
	protected void refreshVideoPackageView() {
		// Refreshes only when refreshAnswerView has created an adapter and at least one package
		// exists.
		if (videoAdapter != null) {
			if (videoPackages != null && videoPackages.size() > 0) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs after the host has chosen a picture for selectedPicView. The path is only used to
	 * decode a check bitmap at sample size 4, rotated by its EXIF angle, while the slot itself
	 * loads accessoryInfo3.getLastPic(). A null bitmap means the file could not be read, and only
	 * a toast is shown.
	 */
	public void showErrorFeedback(String path) {
		Bitmap feedbackMap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int oriWidth = options.outWidth;
		int oriHeight = options.outHeight;
		feedbackMap = BitmapUtil.decodeFileSampled(path, 4);
		int degree = BitmapUtil.getExifRotation(path);
		if (degree != 0) {
			feedbackMap = BitmapUtil.rotateBitmapByDegrees(degree, feedbackMap);
		}
		// On success the offline toggle is grayed and detached, text input is locked, and a new
		// add slot is appended while fewer than three slots exist. For example, filling the second
		// of two slots makes a third one appear.
		if (feedbackMap != null) {
			offlineAnswerView.setBackgroundResource(R.drawable.bg_gray_line_12px);
			offlineAnswerView.setText("线下作答");
			offlineAnswerView.setTextColor(getResources().getColor(R.color.color_c5c9ce));
			offlineAnswerView.setOnClickListener(null);
			answerEdit.setEnabled(false);
			selectedPicView.loadImage(accessoryInfo3.getLastPic(), false);
			if(picContainer.getChildCount()<3){
				addEmptyPicView(true);
			}
		}else{
			Toast.makeText(getContext(),"读取照片失败，请重试",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the same accessory object this view edits, holding the current text, pictures and
	 * flags.
	 */
	public SubjectiveAccessoryInfo refreshContent() {
		return accessoryInfo3;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Toggles offline answering, and both directions clear submit-done. Switching it on shows
		// the cancel label and disables the text box and the first slot's add action; switching it
		// off re-enables both.
		if (view == offlineAnswerView) {
			if (accessoryInfo3.isOfflineAnswer()) {
				accessoryInfo3.setOfflineAnswer(false);
				accessoryInfo3.setSubmitDone(false);
				offlineAnswerView
						.setBackgroundResource(R.drawable.bg_green_line_12px);
				offlineAnswerView.setText("线下作答");
				offlineAnswerView
						.setTextColor(getResources().getColor(
								R.color.assignment_homework_right));
				HomeworkAddPicView itemView = (HomeworkAddPicView) picContainer.getChildAt(0);
				if(picContainer.getChildCount()>0){
					itemView.setAddEnabled(true);
				}
				answerEdit.setEnabled(true);
			} else {
				// Only switching offline answering on is reported.
				HomeworkReport.report2("1018");
				accessoryInfo3.setOfflineAnswer(true);
				accessoryInfo3.setSubmitDone(false);
				offlineAnswerView
						.setBackgroundResource(R.drawable.bg_green_line_12px);
				offlineAnswerView.setText("取消线下作答");
				offlineAnswerView
						.setTextColor(getResources().getColor(
								R.color.assignment_homework_right));
				HomeworkAddPicView itemView = (HomeworkAddPicView) picContainer.getChildAt(0);
				if(picContainer.getChildCount()>0){
					itemView.setAddEnabled(false);
				}
				answerEdit.setEnabled(false);
			}
		}
	}

	@Override
	public void onAddClick(HomeworkAddPicView itemView) {
		selectedPicView = itemView;
		callback.onSelected(this);
	}

	@Override
	public void onDelete(final long picId) {
		MessageBox.createDialog(getContext(), "温馨提示",
				getResources().getString(R.string.dialog_CANCEL), "删除",
				"是否删除该张图片", null, new MessageBox.Command() {
					@Override
					public void commandHandler() {
						super.commandHandler();
						removePicById(picId);
					}

				});
	}

	@Override
	public void onImageClick(HomeworkAddPicView itemView) {
		// falls back to the first picture when the tapped view is not found
		int curPicIndex = 0;
		if (picViews != null && picViews.size() > 0) {
			for (int i = 0; i < picViews.size(); i++) {
				if (itemView.getCreateTime() == picViews.get(i).getCreateTime()) {
					curPicIndex = i;
					break;
				}
			}
		}
		ArrayList<String> imgUrls = new ArrayList<String>();
		if (activityType == ActivityType.Parse
				&& questionInfo.getCommentUrlList() != null
				&& questionInfo.getCommentUrlList().length() > 0) {
			for (int i = 0; i < questionInfo.getCommentUrlList().length()
					&& i < 3; i++) {
				imgUrls.add(questionInfo.getCommentUrlList().optString(i));
			}
		} else if (accessoryInfo3.getUserAnswerPicList().size() > 0) {
			for (int i = 0; i < accessoryInfo3.getUserAnswerPicList().size(); i++) {
				imgUrls.add(accessoryInfo3
						.getUserAnswerPicList().get(i).getUrl());
			}
		}
		PlugManager.getInstance().getPlug(1,
				ShareService.class).openImageViewer(getContext(), imgUrls, curPicIndex);
	}

	/**
	 * Removes the slot whose creation time equals picId from picViews and picContainer at the same
	 * index. The stored picture at that index is also removed, with submit-done cleared, when the
	 * list is long enough to have one.
	 */
	private void removePicById(long picId) {
		if (picViews != null && picViews.size() > 0) {
			for (int i = 0; i < picViews.size(); i++) {
				if (picId == picViews.get(i).getCreateTime()) {
					picViews.remove(i);
					picContainer.removeViewAt(i);
					if (accessoryInfo3.getUserAnswerPicList() != null
							&& accessoryInfo3.getUserAnswerPicList().size() > i) {
						accessoryInfo3.getUserAnswerModel().removePicAt(i);
						accessoryInfo3.setSubmitDone(false);
					}
				}
			}
		}
		// If two slots remain and the second holds an image, no add slot is left, so one is
		// appended: deleting one of three filled slots leaves two filled slots plus a new empty
		// one. If one empty slot remains and the text is empty, offline answering becomes
		// selectable again and typing is re-enabled.
		if (picContainer.getChildCount() == 2
				&& ((HomeworkAddPicView) picContainer.getChildAt(1)).isImageSet()) {
			addEmptyPicView(true);
		}else if (picContainer.getChildCount() == 1
				&& !((HomeworkAddPicView) picContainer.getChildAt(0))
						.isImageSet()
				&& TextUtils.isEmpty(answerEdit.getText().toString())) {
			offlineAnswerView.setBackgroundResource(R.drawable.bg_green_line_12px);
			offlineAnswerView.setText("线下作答");
			offlineAnswerView.setOnClickListener(this);
			offlineAnswerView
					.setTextColor(getResources().getColor(
							R.color.assignment_homework_right));
			answerEdit.setEnabled(true);
		}
	}

	public void setCallback(ContentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Implemented by the host to start picking a picture for the given view.
	 */
	public interface ContentCallback {
		void onSelected(SubjectiveQtContentView view);

	}

	public SubjectiveQtContentView(Context context) {
		super(context);
	}

	public SubjectiveQtContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loading and failure placeholders, EXIF-aware rotation, and RGB_565, which uses two bytes per
	 * pixel instead of four.
	 */
	private DisplayImageOptions praise() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.photo_loading_failed)
				.showImageOnFail(R.drawable.photo_loading_failed)
				.showImageOnLoading(R.drawable.photo_loading)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		accessoryInfo3.setTextUserAnswer(s.toString());
		accessoryInfo3.setSubmitDone(false);
		if (TextUtils.isEmpty(s.toString())
				&& TextUtils.isEmpty(accessoryInfo3.getUserAnswerUrl())) {
			offlineAnswerView.setBackgroundResource(R.drawable.bg_green_line_12px);
			offlineAnswerView.setText("线下作答");
			offlineAnswerView.setOnClickListener(this);
			offlineAnswerView.setTextColor(getResources().getColor(R.color.assignment_homework_right));
			if(picContainer.getChildCount()>0){
				HomeworkAddPicView itemView = (HomeworkAddPicView) picContainer.getChildAt(0);
				itemView.setAddEnabled(true);
			}
		} else {
			offlineAnswerView.setBackgroundResource(R.drawable.bg_gray_line_12px);
			offlineAnswerView.setText("线下作答");
			offlineAnswerView.setOnClickListener(null);
			offlineAnswerView.setTextColor(getResources().getColor(R.color.color_c5c9ce));
			if(picContainer.getChildCount()>0){
				HomeworkAddPicView itemView = (HomeworkAddPicView) picContainer.getChildAt(0);
				itemView.setAddEnabled(false);
			}
		}
	}
}
