/*
 * Builds a video study page that lists lessons, shows the details of the current video part, plays
 * it in an embedded VideoPlayView, and handles like/dislike voting and offline download. Lesson
 * changes go outward: loadLessons, lesson row clicks and end of playback all call requestPlay,
 * which only notifies the PlayRequestListener. The page itself changes only when setVideoList is
 * later called with that lesson's parts. setVideoList then builds the part navigator, and
 * showVideoDetail fills the detail views, starts an async like-status fetch and passes the part to
 * the player. The fields lessonIndex, videoIndex, videoDetails and liked/disliked tie voting,
 * downloading and completion handling to the part on screen. Child views are looked up in
 * onFinishInflate, so the page must be inflated from a layout before any other method is used.
 */
package com.iflytek.elpmobile.study.assignment.videostudy.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.LessonAdapter;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.study.videostudy.view.VideoPartsNavigateView;

import io.vov.vitamio.MediaPlayer;

import java.util.List;

/**
 * 方法功能说明：视频学习页
 * 
 */
public class VideoStudyPageView extends LinearLayout implements
		android.view.View.OnClickListener, View.OnTouchListener,
		VideoPartsNavigateView.OnPartClickListener,
		MediaPlayer.OnCompletionListener {

	private static String LOG_TAG = "VideoStudyPageView";

	/**
	 * Text colour for a pressed or already-cast vote; COLOR_NORMAL is the colour for a vote not
	 * cast.
	 */
	private static final int COLOR_SELECTED = Color.parseColor("#5acab6");
	private static final int COLOR_NORMAL = Color.parseColor("#999999");

	private ListView lessonList;
	private LessonAdapter lessonAdapter;
	private RelativeLayout detailsLayout;
	private LinearLayout selectedWorksLayout;
	private RelativeLayout worksNumbersLayout;
	private VideoPartsNavigateView partsNavigateView;
	private TextView titleText;
	private TextView teacherText;
	private TextView playTimesText;
	private TextView timeLengthText;
	private View detailLine;
	private RelativeLayout likeLayout;
	private RelativeLayout dislikeLayout;
	private ImageView likeImage;
	private ImageView dislikeImage;
	private TextView likeText;
	private TextView dislikeText;
	private TextView investigationButton;
	private VideoPlayView playView;
	private ImageView cacheImage;

	private Context context;

	private PlayRequestListener playRequestListener;
	/**
	 * Starts true and stays true until loadLessons receives a non-empty lesson list; hideView sets
	 * it back.
	 */
	private boolean hidden = true;

	/**
	 * Passed unchanged as the first argument of every PlayRequestListener call, so the host can
	 * tell which page asked.
	 */
	private int courseIndex;

	private List<String> lessonNames;
	private List<VideoDetailInfo> videoDetails;
	private VideoSubjectInfo subjectInfo;
	private VideoGradeInfo gradeInfo;

	/**
	 * Index into lessonNames of the lesson on screen; it changes only in setVideoList, not when a
	 * play request is sent.
	 */
	private int lessonIndex = 0;
	/**
	 * Index into videoDetails of the part on screen, set by showVideoDetail; each vote, download
	 * and completion step reads it.
	 */
	private int videoIndex = 0;

	/**
	 * These two flags block a second vote on the current part. They are set by onLike/onDislike
	 * and overwritten by updateLikeState when a status reply arrives for the shown part.
	 */
	private boolean liked = false;
	private boolean disliked = false;

	public VideoStudyPageView(Context context) {
		this(context, null);
	}

	public VideoStudyPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		lessonList = (ListView) findViewById(AppResources.IdRes.video_lessons_list);
		lessonAdapter = new LessonAdapter(context, null);
		lessonList.setAdapter(lessonAdapter);
		lessonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click is ignored when no listener is set or when the row is already the
				// current lesson. lessonIndex is not updated until setVideoList runs, so clicking
				// a different row again before then sends another request.
				if (playRequestListener == null || position == lessonIndex) {
					return;
				}
				// Current playback is paused before the new lesson is requested, as a user action
				// with autoplay.
				playView.requestPause();
				requestPlay(position, true, true);
			}
		});

		detailsLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_details_layout);
		titleText = (TextView) findViewById(AppResources.IdRes.video_lesson_title);
		teacherText = (TextView) findViewById(AppResources.IdRes.video_lesson_teacher_text);
		playTimesText = (TextView) findViewById(AppResources.IdRes.video_lesson_playtimes_text);
		timeLengthText = (TextView) findViewById(AppResources.IdRes.video_lesson_timelength_text);
		detailLine = findViewById(AppResources.IdRes.video_detail_and_list_line);
		likeLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_like_layout);
		dislikeLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_dislike_layout);
		likeImage = (ImageView) findViewById(AppResources.IdRes.video_like_img);
		dislikeImage = (ImageView) findViewById(AppResources.IdRes.video_dislike_img);
		likeText = (TextView) findViewById(AppResources.IdRes.video_like_text);
		dislikeText = (TextView) findViewById(AppResources.IdRes.video_dislike_text);
		likeLayout.setOnTouchListener(this);
		dislikeLayout.setOnTouchListener(this);

		investigationButton = (TextView) findViewById(AppResources.IdRes.video_investigation);
		investigationButton.setOnClickListener(this);
		// The visibility is chosen once, at inflate time, from the current user's gold status.
		investigationButton.setVisibility(UserManager.getInstance().getStudentInfo().isGoldVip() ? View.VISIBLE : View.GONE);

		cacheImage = (ImageView) findViewById(AppResources.IdRes.video_cache_img);
		cacheImage.setOnClickListener(this);

		selectedWorksLayout = (LinearLayout) findViewById(AppResources.IdRes.video_lesson_selected_works_layout);
		worksNumbersLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_lesson_selected_works_numbers_layout);
		playView = (VideoPlayView) findViewById(AppResources.IdRes.video_play_layout);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Logger.log(LOG_TAG, "onTouch getAction = " + motionEvent.getAction());
		// When voting is blocked, returning false leaves the gesture to the view's own touch
		// handling. No pressed-state highlight is drawn and no vote is recorded.
		boolean handled = true;
		if (!canVote()) {
			showVoteBlockedToast();
			handled = false;
		} else {
			switch (motionEvent.getAction()) {
				// DOWN only draws the pressed look; the vote itself is cast on UP.
				case MotionEvent.ACTION_DOWN: {
					if (view == likeLayout) {
						likeLayout.setBackgroundResource(AppResources.drawable.bg_up_down_pre);
						likeImage.setImageResource(AppResources.drawable.paper_video_up_pre);
						likeText.setTextColor(COLOR_SELECTED);
					} else if (view == dislikeLayout) {
						dislikeLayout.setBackgroundResource(AppResources.drawable.bg_up_down_pre);
						dislikeImage.setImageResource(AppResources.drawable.video_down_pre);
						dislikeText.setTextColor(COLOR_SELECTED);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (view == likeLayout) {
						onLike();
					} else if (view == dislikeLayout) {
						onDislike();
					}
					break;
				}
			}
		}
		return handled;
	}

	@Override
	public void onClick(View view) {
		if (view == cacheImage) {
			// Users who are neither gold nor experience members get an upsell dialog instead of a
			// download. Silver members see upgrade wording, and everyone else sees wording about
			// opening a plan. Cancel does nothing; confirm opens a plugin page with an EnterFrom
			// extra, if that plugin service is available.
			if (!UserManager.getInstance().getStudentInfo().isGoldVip()
					&& !UserManager.getInstance().getStudentInfo().isExperienceVip()) {
				ConfirmDialog.CommandHandler command0 = new ConfirmDialog.CommandHandler() {
					@Override
					public void commandHandler() {
					}
				};
				ConfirmDialog.CommandHandler command1 = new ConfirmDialog.CommandHandler() {
					@Override
					public void commandHandler() {
						Intent intent = new Intent();
						intent.putExtra("EnterFrom", "精品视频");
						PluginPageLauncher service = PlugInLauncher.getInstance().getService(4, PluginPageLauncher.class);
						if (service != null) {
							service.openPageWithIntent(getContext(), intent);
						}
					}
				};
				if (UserManager.getInstance().getStudentInfo().isSilverVip()) {
					ConfirmDialog.show(context, "温馨提示", "取消", "升级学霸套餐",
							"您购买的基础套餐不包括精品视频、强化密卷和备考报告，如需使用请升级为学霸套餐",
							command0, command1);
				} else {
					ConfirmDialog.show(context, "温馨提示", "取消", "开通知学宝套餐",
							"如需观看精品视频，请开通知学宝套餐",
							command0, command1);
				}
			} else {
				// Eligible users go through the storage check, then the network check, then
				// startDownload.
				checkSdCardAndDownload();
			}
		} else if (view == investigationButton) {
			// Opens an external web page with a VIEW intent. If no app can handle it, the
			// ActivityNotFoundException is caught and nothing is shown.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			try {
				intent.setData(Uri.parse("https://sojump.com/jq/9224949.aspx"));
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	private void checkSdCardAndDownload() {
		// Downloads are written to external storage, so they are refused with a toast unless the
		// storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			checkNetworkAndDownload();
		} else {
			CustomToast.show(context, "没有SD卡", 2000);
		}
	}

	private void checkNetworkAndDownload() {
		// With no connection only a toast is shown. On Wi-Fi the download starts at once. On
		// mobile data a dialog asks first, and only its positive button starts the download.
		if (!NetworkUtils.isNetworkConnected(context)) {
			showNetworkError();
		} else {
			if (NetworkUtils.isWifiConnected(context)) {
				startDownload();
			} else {
				ConfirmDialog.show(
						context,
						"提示",
						"下载",
						"取消",
						"未连接wifi，是否使用移动网络下载？",
						new ConfirmDialog.CommandHandler() {
							@Override
							public void commandHandler() {
								startDownload();
							}
						},
						null
				);
			}
		}
	}

	private void startDownload() {
		VideoDetailInfo detailInfo = videoDetails.get(videoIndex);
		// The part number is added only for lessons with several parts. Example: 3 parts with
		// videoIndex 1 in lesson "L" gives title "L(2)" and file "L(2).flv"; a single-part lesson
		// gives "L" and "L.flv".
		String partName = videoDetails.size() == 1 ? "" : ("(" + (videoIndex + 1) + ")");
		String videoTitle = lessonNames.get(lessonIndex) + partName;
		String videoName = videoTitle + ".flv";

		LocalVideoStore localVideoStore = LocalVideoStore.getInstance(context);
		// Download state is looked up by video URL, so the same part always maps to one entry in
		// the store.
		VideoDownloadState state = localVideoStore.getDownloadState(detailInfo.getVideoUrl());
		// A new download starts only when there is no record or the last attempt failed. A paused
		// (user or passive) download is resumed, a finished one is only reported, and any other
		// state is treated as already downloading.
		if (state == null || state == VideoDownloadState.error) {
			localVideoStore.startDownload(subjectInfo, gradeInfo, videoTitle, videoName, detailInfo);
			CustomToast.show(context, "视频开始下载", 2000);
		} else {
			if (state == VideoDownloadState.finish) {
				CustomToast.show(context, "视频已下载完成", 2000);
			} else if (state == VideoDownloadState.pause
					|| state == VideoDownloadState.pause_passive) {
				CustomToast.show(context, "视频正在下载", 2000);
				localVideoStore.resumeDownload(detailInfo.getVideoUrl());
			} else {
				CustomToast.show(context, "视频正在下载", 2000);
			}
		}
	}

	public int getCourseIndex() {
		return courseIndex;
	}

	public void setCourseIndex(int courseIndex) {
		this.courseIndex = courseIndex;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void pauseVideo() {
		playView.requestStop();
	}

	public void resumeVideo() {
		playView.onHostBackground();
	}

	public void stopVideo() {
		playView.requestPause();
	}

	public void releaseVideo() {
		playView.onHostForeground();
	}

	/**
	 * Mode 0 lets the player fill the parent; mode 1 keeps full width with a fixed px400 height.
	 * Any other value leaves the layout unchanged. The same mode is forwarded to switchLayout.
	 */
	public void setPlayerSize(int mode) {
		if (mode == 0) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			playView.setLayoutParams(params);
			playView.switchLayout(mode);
		} else if (mode == 1) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(AppResources.dimen.px400));
			playView.setLayoutParams(params);
			playView.switchLayout(mode);
		}
	}

	public void setPlayRequestListener(PlayRequestListener listener) {
		playRequestListener = listener;
	}

	public void setPartSelectListener(PartSelectListener listener) {
		playView.setPageListener(listener);
	}

	public void loadLessons(VideoSubjectInfo subjectInfo, VideoGradeInfo gradeInfo, List<String> datas) {
		// A null or empty list is ignored, so the page stays in its previous visible or hidden
		// state.
		if (datas != null && datas.size() != 0) {
			this.subjectInfo = subjectInfo;
			this.gradeInfo = gradeInfo;

			setVisibility(View.VISIBLE);
			hidden = false;
			// lessonNames must be set before requestPlay, which reads the lesson title from it.
			lessonNames = datas;
			lessonAdapter.setItems(lessonNames);
			lessonAdapter.notifyDataSetChanged();

			lessonList.setVisibility(View.VISIBLE);
			lessonList.requestFocusFromTouch();
			lessonList.setSelection(0);

			// The first lesson is requested as a non-user action without autoplay.
			requestPlay(0, false, false);
		}
	}

	public void hideView() {
		setVisibility(View.GONE);
		hidden = true;
	}

	/**
	 * The list is stored even when it is null or empty, but the method then returns before
	 * touching the views. When it is not empty, part 0 is always shown.
	 */
	public void setVideoList(int lessonIndex, List<VideoDetailInfo> list, boolean autoPlay, boolean first) {
		videoDetails = list;
		if (videoDetails == null || videoDetails.size() == 0) {
			return;
		}

		if (videoDetails.size() > 1) {
			// A new navigator sized to the part count replaces any previous one. showVideoDetail
			// relies on it existing whenever the list has more than one part.
			partsNavigateView = new VideoPartsNavigateView(context, videoDetails.size());
			partsNavigateView.setOnPartClickListener(this);
			partsNavigateView.setSelectedPart(0);
			worksNumbersLayout.removeAllViews();
			worksNumbersLayout.addView(partsNavigateView);
			selectedWorksLayout.setVisibility(View.VISIBLE);
		} else {
			selectedWorksLayout.setVisibility(View.GONE);
		}

		this.lessonIndex = lessonIndex;
		lessonAdapter.setSelectedIndex(this.lessonIndex);
		lessonAdapter.notifyDataSetChanged();

		// On a later lesson change the list selection is posted, so it runs after the adapter
		// refresh has been laid out. On the first load, loadLessons has already selected row 0.
		if (!first) {
			lessonList.post(new Runnable() {

				@Override
				public void run() {
					lessonList.requestFocusFromTouch();
					lessonList.setSelection(VideoStudyPageView.this.lessonIndex);
				}
			});
		}

		showVideoDetail(0, autoPlay);
	}

	public void pausePlayback() {
		playView.requestStop();
	}

	private void showVideoDetail(int videoIndex, boolean autoPlay) {
		this.videoIndex = videoIndex;

		// The like-status request is asynchronous. updateLikeState later checks the part id, so a
		// reply for a part that is no longer shown is dropped.
		fetchLikeStatus(videoDetails.get(this.videoIndex).getId());

		titleText.setText(videoDetails.get(this.videoIndex).getTitle());

		// The presenter line is hidden when the owner is empty, and the duration line is hidden
		// unless the length is positive.
		if (!TextUtils.isEmpty(videoDetails.get(this.videoIndex).getOwner())) {
			teacherText.setText("主讲人："
					+ videoDetails.get(this.videoIndex).getOwner());
			teacherText.setVisibility(View.VISIBLE);
		} else {
			teacherText.setVisibility(View.GONE);
		}

		playTimesText.setText(videoDetails.get(this.videoIndex).getPlayCount()
				+ "次");

		if (videoDetails.get(this.videoIndex).getLength() > 0) {
			String timeLength = DateTimeUtils.formatDuration(
					videoDetails.get(this.videoIndex).getLength());
			timeLengthText.setText("时长：" + timeLength);
			timeLengthText.setVisibility(View.VISIBLE);
		} else {
			timeLengthText.setVisibility(View.GONE);
		}

		likeText.setText(videoDetails.get(this.videoIndex).getLikeCount() + "");
		dislikeText.setText(videoDetails.get(this.videoIndex).getDislikeCount() + "");
		detailsLayout.setVisibility(View.VISIBLE);
		detailLine.setVisibility(View.VISIBLE);
		playView.setVideoDetail(videoDetails.get(this.videoIndex), autoPlay);
        // The page registers itself for completion on each part change, so onCompletion can move
        // to the next part or lesson.
        playView.setCompletionListener(this);
		if (videoDetails.size() > 1) {
			partsNavigateView.setSelectedPart(this.videoIndex);
		}
	}

	/**
	 * Only notifies the listener; lessonNames.get(index) means index must be inside the current
	 * lesson list.
	 */
	private void requestPlay(int index, boolean isUserAction, boolean autoPlay) {
		if (playRequestListener != null) {
			playRequestListener.onPlayRequest(courseIndex, index, lessonNames.get(index), isUserAction, autoPlay);
		}
	}

	private void updateLikeState(String videoId, boolean isLike, boolean isDisLike) {
        // Applies the status only if the reply is for the part still on screen. The counts are
        // redrawn from the model, which onLike/onDislike keep incremented.
        if (videoId.equals(videoDetails.get(videoIndex).getId())) {
            liked = isLike;
            disliked = isDisLike;
            likeLayout.setBackgroundResource(isLike ? AppResources.drawable.bg_up_down_pre : AppResources.drawable.bg_up_down);
            dislikeLayout.setBackgroundResource(isDisLike ? AppResources.drawable.bg_up_down_pre : AppResources.drawable.bg_up_down);
            likeImage.setImageResource(isLike ? AppResources.drawable.paper_video_up_pre : AppResources.drawable.paper_video_up_nor);
            dislikeImage.setImageResource(isDisLike ? AppResources.drawable.video_down_pre : AppResources.drawable.video_down_nor);
            likeText.setTextColor(isLike ? COLOR_SELECTED : COLOR_NORMAL);
            dislikeText.setTextColor(isDisLike ? COLOR_SELECTED : COLOR_NORMAL);
            likeText.setText(videoDetails.get(videoIndex).getLikeCount() + "");
            dislikeText.setText(videoDetails.get(videoIndex).getDislikeCount() + "");
        }
    }

	@Override
	public void onPartClick(int part) {
		// A part chosen in the navigator is shown and played at once.
		showVideoDetail(part, true);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.log(LOG_TAG, "video play complete");
		// With no connection playback stops after a toast and nothing advances. Otherwise the next
		// part plays if one is left. Example: 3 parts with videoIndex 1 plays part 2.
		if (!NetworkUtils.isNetworkConnected(context)) {
			showNetworkError();
			playView.requestStop();
		} else {
			if (videoIndex < videoDetails.size() - 1) {
				showVideoDetail(videoIndex + 1, true);
			} else {
				// After the last part, the player is stopped and paused and the part is redrawn
				// without autoplay. Then the next lesson is requested as a user action without
				// autoplay, or, after the last lesson, lesson 0 as a non-user action. Example: 5
				// lessons with lessonIndex 4 wraps to 0.
				playView.requestStop();
				playView.requestPause();
				showVideoDetail(videoIndex, false);
				if (lessonIndex < (lessonNames.size() - 1)) {
					requestPlay(lessonIndex + 1, true, false);
				} else {
					requestPlay(0, false, false);
				}
			}
		}
	}

	private boolean canVote() {
		// Voting needs no vote already cast on this part and an available network.
		return !liked && !disliked && OSUtils.isNetworkAvailable(context);
	}

	private void showVoteBlockedToast() {
		// The checks run in the same order as canVote, so the first failing reason is the one
		// reported.
		if (liked) {
			CustomToast.show(context, "您已经顶过了", 2000);
		} else if (disliked){
			CustomToast.show(context, "您已经踩过了", 2000);
		} else if (!OSUtils.isNetworkAvailable(context)) {
			showNetworkError();
		}
	}

	private void showNetworkError() {
		CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
	}

	private void onLike() {
		// The flag is set before the request is sent, so further touches are blocked even if
		// submitVote fails. Both the label and the model count go up by one, so the raised count
		// survives a later updateLikeState. The label must hold a plain integer, which
		// showVideoDetail puts there.
		liked = true;
		int value = Integer.parseInt(likeText.getText().toString());
		likeText.setText((value + 1) + "");
		videoDetails.get(videoIndex).setLikeCount(videoDetails.get(videoIndex).getLikeCount() + 1);
		// Type "1" submits a like; onDislike submits "0".
		submitVote(videoDetails.get(videoIndex).getId(), "1");
	}

	private void onDislike() {
		disliked = true;
		int value = Integer.parseInt(dislikeText.getText().toString());
		dislikeText.setText((value + 1) + "");
		videoDetails.get(videoIndex).setDislikeCount(videoDetails.get(videoIndex).getDislikeCount() + 1);
		submitVote(videoDetails.get(videoIndex).getId(), "0");
	}

	private void fetchLikeStatus(final String videoId) {
		// manager type 1 is the network manager
		NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
		networkManager.getLikeStatus(
				UserManager.getInstance().getToken(),
				videoId,
				new NetworkCallbacks.RequestCallback2() {

					@Override
					public void onTokenAccess(boolean succeed, String message) {
						if (succeed) {
							// When onTokenAccess reports success, the same request is sent again
							// for the same id. Failures leave the vote state unchanged.
							fetchLikeStatus(videoId);
						}
					}

					@Override
					public void onSuccess(Object result) {
						// The same result string is parsed twice, once for each flag.
						boolean isLike = VideoStudyJsonAnalyzeHelper.isLikeVideoFromJson((String) result);
						boolean isDisLike = VideoStudyJsonAnalyzeHelper.isDisLikeVideoFromJson((String) result);
						updateLikeState(videoId, isLike, isDisLike);
					}

					@Override
					public void onFailed(int errorCode, String error) {
					}
				}
		);
	}

	private void submitVote(String videoId, String type) {
		NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
		// No callback is passed, so the outcome of the vote request is not observed and the local
		// counts stay incremented.
		networkManager.postLike(
				UserManager.getInstance().getToken(),
				videoId,
				type,
				null
		);
	}

	/**
	 * Hides the vote buttons and the lesson list; the details and player stay visible.
	 */
	public void hideInteractions() {
		likeLayout.setVisibility(View.GONE);
		dislikeLayout.setVisibility(View.GONE);
		lessonList.setVisibility(View.GONE);
	}

	public void setNetworkConfirmListener(VideoPlayView.NetworkConfirmListener listener) {
		playView.setNetworkConfirmListener(listener);
	}

	public interface PlayRequestListener {
		void onPlayRequest(int course, int index, String title, boolean isUserAction, boolean autoPlay);
	}

	/**
	 * Listener for part selection; setPartSelectListener hands it straight to the play view.
	 */
	public interface PartSelectListener {
		void onPartSelected(int partIndex);
	}

}
