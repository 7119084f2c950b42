/*
 * Runs a video study page made of a player, a selectable list of videos, like and play counts, a
 * survey entry and a download button. After inflation, setData stores the list and cache info,
 * picks a starting item and calls playVideoAt. Every selection path goes through playVideoAt:
 * setData, a list tap and playback completion. playVideoAt sets currentIndex, the shared position
 * that the download, like and completion handlers all read. A download passes a membership check,
 * then a storage check, then a network check before it reaches the local video store. Like status
 * comes back asynchronously from the study service.
 */
package com.iflytek.elpmobile.study.assignment.videostudy.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.plugin.launcher.FeaturedVideoPlugin;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.utils.analytics.Analytics;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the download and survey views, its own touch listener for
 * the like button, and the completion listener for the player.
 */
public class VideoStudyNewPageView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener {
	
	private static String TAG = "VideoStudyNewPageView";

	private TextView titleView;
	private LinearLayout containerLayout;
	private RelativeLayout infoLayout;
	private TextView subtitleView;
	private TextView headerCountView;
	private VideoNewPlayView playView;
	private RecyclerView recyclerView;
	private VideoDetailAdapter listAdapter;
	private List<VideoDetailInfo> videoList;
	private TextView playCountView;
	private ImageView likeButton;
	private TextView likeCountView;
	private TextView surveyView;
	private ImageView vipButton;
	/**
	 * Position in videoList of the item being shown. Only playVideoAt sets it, so setData must
	 * deliver a non-empty list before any download, like or completion handling reads it.
	 */
	private int currentIndex = 0;
	/**
	 * Set to true by a tap or by the fetched status. While true, canLike refuses further likes.
	 */
	private boolean isLiked = false;

	/**
	 * Colour of the like count when it is pressed or liked; MUTED_COLOR is used when it is not
	 * liked.
	 */
	private static final int ACCENT_COLOR = Color.parseColor("#F56464");
	private static final int MUTED_COLOR = Color.parseColor("#A5A9AF");
	
	// 缓存相关
	private VideoSubjectInfo subjectInfo;
	/**
	 * Neither this nor subjectInfo is null once setData has run, because empty objects replace
	 * null arguments. Both are passed to the local video store with every download.
	 */
	private VideoGradeInfo gradeInfo;
	private Context context;

	public VideoStudyNewPageView(Context context) {
		this(context, null);
	}

	public VideoStudyNewPageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}

	/**
	 * Child views exist only after inflation, so the lookups run here rather than in the
	 * constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(AppResources.IdRes.video_title);
		infoLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_info_layout);
		likeButton = (ImageView) findViewById(AppResources.IdRes.like_button);
		likeButton.setOnTouchListener(this);
		likeCountView = (TextView) findViewById(AppResources.IdRes.like_count);
		playCountView = (TextView) findViewById(AppResources.IdRes.play_count);
		surveyView = (TextView) findViewById(AppResources.IdRes.survey_entry);
		surveyView.setOnClickListener(this);
		// Visibility is decided once, from the membership state at inflation time, and is not
		// refreshed later.
		surveyView.setVisibility(UserManager.getInstance().getStudentInfo()
				.isGoldVip() ? VISIBLE : GONE);
		vipButton = (ImageView) findViewById(AppResources.IdRes.download_button);
		vipButton.setOnClickListener(this);
		playView = (VideoNewPlayView) findViewById(AppResources.IdRes.video_play_view);
		recyclerView = (RecyclerView) findViewById(AppResources.IdRes.video_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		videoList = new ArrayList<VideoDetailInfo>();
		// The adapter starts with an empty list. setData later replaces both the field and the
		// adapter data through setNewData.
		listAdapter = new VideoDetailAdapter(videoList);
		listAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {

					@Override
					public void onItemClick(
							BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> adapter,
							View view, int position) {
						Analytics.VideoStudy.onVideoItemClick(context);
						// Clears every other item, so only the tapped row stays selected before
						// the refresh.
						for (int i = 0; i < videoList.size(); i++) {
							videoList.get(i).setSelected(i == position);
						}
						adapter.notifyDataSetChanged();
						
						playVideoAt(position);
					}
				});
		containerLayout = (LinearLayout) findViewById(AppResources.IdRes.video_list_layout);
		subtitleView = (TextView) findViewById(AppResources.IdRes.video_subtitle);
		headerCountView = (TextView) findViewById(AppResources.IdRes.video_count);
		recyclerView.setAdapter(listAdapter);
	}

	/**
	 * When a like is not allowed, it shows the reason and returns false, so the event is not
	 * consumed. Otherwise it shows the pressed look on ACTION_DOWN and records the like on
	 * ACTION_UP.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (!this.canLike()) {
			this.showLikeHint();
			return false;
		}
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view == likeButton) {
				likeButton
						.setImageResource(AppResources.DrawableIds.ic_like_pressed);
				likeCountView.setTextColor(ACCENT_COLOR);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (view == likeButton) {
				this.like();
			}
			break;
		}
		// Consuming ACTION_DOWN is what makes the later events of the same gesture, including
		// ACTION_UP, come back to this listener.
		return true;
	}

	public void onClick(View view) {
		if (view == vipButton) {
			Analytics.VideoStudy.onDownloadClick(context);
			// 开通会员
			if (UserManager.getInstance().getStudentInfo().isGoldVip() || UserManager.getInstance().getStudentInfo().isExperienceVip()) {
				this.checkStorage();
			} else {
				DialogButtonListener cancelListener = new DialogButtonListener() {
					public void commandHandler() {
					}
				};
				DialogButtonListener confirmListener = new DialogButtonListener() {
					public void commandHandler() {
						Intent vIntent = new Intent();	
						vIntent.putExtra("EnterFrom", "精品视频");
						// Confirming opens the plugin with an EnterFrom extra. Cancelling does
						// nothing.
						PlugActivator.getInstance().getPlugin(4, FeaturedVideoPlugin.class).launch(
								VideoStudyNewPageView.this.getContext(), vIntent);
					}
				};
				// Silver members and other users get different dialog text, but both dialogs use
				// the same pair of listeners.
				if(UserManager.getInstance().getStudentInfo().isSilverVip()){
					// 目前是白银会员
					CustomDialog.showDialog(
							context,
							"温馨提示",
							"取消",
							"升级学霸套餐",
							"您购买的基础套餐不包括精品视频、强化密卷和备考报告，如需使用请升级为学霸套餐",
							cancelListener, confirmListener);
				} else {
					// 目前是普通用户
					CustomDialog.showDialog(
							context,
							"温馨提示",
							"取消",
							"开通知学宝套餐",
							"如需观看精品视频，请开通知学宝套餐",
							cancelListener, confirmListener);
				}
			}			
		} else if (view == surveyView) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// If no app can handle the VIEW intent, the tap is ignored without feedback.
			try{
				intent.setData(Uri.parse("https://sojump.com/jq/9224949.aspx"));
			getContext().startActivity(intent);
			}catch (ActivityNotFoundException e){
				return;
			}
		}
	}

	public interface OnModeChangeListener {
		void onModeChanged(int orientation);
	}

	/**
	 * Orientation 0 makes the player fill its parent. Orientation 1 gives it the fixed height from
	 * video_play_view_height. Any other value leaves the layout unchanged.
	 */
	public void setDisplayMode(int orientation) {
		LayoutParams params = null;
		if (orientation == 0) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			playView.setLayoutParams(params);
			playView.setLayoutOrientation(orientation);
		} else if (orientation == 1) {
			int height = context.getResources().getDimensionPixelSize(
					AppResources.DimenIds.video_play_view_height);
			params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			playView.setLayoutParams(params);
			playView.setLayoutOrientation(orientation);
		}
	}

	/**
	 * The listener is held by the player, not by this view, so mode changes are reported from
	 * there.
	 */
	public void setModeListener(OnModeChangeListener listener) {
		playView.setPageListener(listener);
	}

	/**
	 * A download starts only when external storage is mounted; otherwise a short toast is shown.
	 */
	private void checkStorage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.checkNetworkForDownload();
		} else {
			CustomToast.showToast(context, "没有SD卡", 2 * 1000);
		}
	}

	/**
	 * With no connection it shows the network error. On Wi-Fi it downloads at once. On any other
	 * connection it asks first.
	 */
	private void checkNetworkForDownload() {
		if (!NetworkUtils.isNetworkConnected(context)) {
			this.showNetworkError();
		} else if (NetworkUtils.isWifiConnected(context)) {
			this.startDownload();
		} else {
			DialogButtonListener cancelListener = null;
			DialogButtonListener confirmListener = new DialogButtonListener() {
				public void commandHandler() {
					VideoStudyNewPageView.this.startDownload();
				}
			};
			// The confirm listener belongs to the first button label, so choosing download starts
			// it, while cancel has no listener.
			CustomDialog.showDialog(context, "提示", "下载",
					"取消", "未连接wifi，是否使用移动网络下载？",
					confirmListener, cancelListener);
		}
	}

	/**
	 * Acts on the item at currentIndex and stores it as its title plus ".flv". The store's state,
	 * looked up by video URL, decides the action: null or error starts a new download, finish only
	 * reports that it is done, pause or pause_passive resumes, and any other state only reports
	 * that it is downloading.
	 */
	private void startDownload() {
		VideoDetailInfo infoItem = videoList.get(currentIndex);
		String title = infoItem.getTitle();
		String fileName = title + ".flv";

		LocalVideoStore lookup = LocalVideoStore.getInstance(context);
		VideoDownloadState state = lookup
				.getDownloadState(infoItem.getVideoUrl());
		if (state == null || state == VideoDownloadState.error) {
			lookup.startDownload(subjectInfo, gradeInfo, title, fileName, infoItem);

			
			CustomToast.showToast(context, "开始下载", 2 * 1000);
		} else if (state == VideoDownloadState.finish) {
			CustomToast.showToast(context, "下载完成", 2 * 1000);
		} else if (state == VideoDownloadState.pause
				|| state == VideoDownloadState.pause_passive) {
			CustomToast.showToast(context, "正在下载", 2 * 1000);

			// 设置下载状态
			lookup.resumeDownload(infoItem.getVideoUrl());
		} else {
			CustomToast.showToast(context, "正在下载", 2 * 1000);
		}
	}

	public void pauseVideo() {
		playView.resetToReady();
	}

	public void resumeVideo() {
		playView.onPause();
	}

	public void clearVideo() {
		playView.onPlaybackEnded();
	}

	public void releaseVideo() {
		playView.onResume();
	}

	public void setData(List<VideoDetailInfo> dataList, VideoGradeInfo grade_info,
			VideoSubjectInfo subject_info, String title, int play_count,
			String video_path) {
		// Null arguments become empty objects, so later downloads never receive null cache info.
		gradeInfo = new VideoGradeInfo();
		if (grade_info != null) {
			gradeInfo = grade_info;
		}

		subjectInfo = new VideoSubjectInfo();
		if (subject_info != null) {
			subjectInfo = subject_info;
		}

		// An empty or null title keeps the subtitle that is already shown.
		if (title != null && !TextUtils.isEmpty(title)) {
			subtitleView.setText(title);
		}

		containerLayout.setVisibility(View.VISIBLE);
		headerCountView.setText(VideoUtils.formatPlayCount(play_count));
		videoList = dataList;
		int count = 0;
		if (videoList != null && videoList.size() > 0) {
			// Without a path, the first item is selected. With a path, items are compared to it by
			// trimmed id. For example, ids "a" and "b" with path " b " select and play index 1. A
			// null element ends the search, and when nothing matches, index 0 is played but no row
			// is marked.
			if (video_path == null || TextUtils.isEmpty(video_path)) {
				videoList.get(0).setSelected(true);
			} else {
				for (int i = 0; i < videoList.size(); i++) {
					VideoDetailInfo temp = videoList.get(i);
					if (temp == null) {
						break;
					}
					if (temp.getId().trim().equals(video_path.trim())) {
						temp.setSelected(true);
						count = i;
						break;
					}
				}
			}
			listAdapter.setNewData(videoList);
			recyclerView.setVisibility(View.VISIBLE);
			// Runs only for a non-empty list, so an empty or null list shows the list container
			// without starting any video.
			this.playVideoAt(count);
		}
	}

	public void stopPlayback() {
		playView.resetToReady();
	}
	
	/**
	 * Fills the title, counts and info area from the item, asks the server for its like status and
	 * hands the item to the player. It also re-registers this view as the player's completion
	 * listener.
	 */
	private void playVideoAt(int index){
		this.currentIndex = index;
		VideoDetailInfo infoItem = videoList.get(currentIndex);
		titleView.setText(infoItem.getTitle());
		this.fetchLikeStatus(infoItem.getId());
		playCountView.setText(VideoUtils.formatPlayCount(infoItem.getPlayCount()));
		likeCountView.setText(String.valueOf(infoItem.getLikeCount()));
		infoLayout.setVisibility(View.VISIBLE);
		playView.setVideoInfo(infoItem);
		playView.setCompletionListener(this);
		// The adapter's current row is only updated when there is more than one item.
		if (videoList.size() > 1) {
			listAdapter.setCurrentPosition(currentIndex);
			listAdapter.notifyItemChanged(currentIndex);
		}
		
	}

	/**
	 * A response for a video that is no longer current is dropped, so a late reply cannot restyle
	 * the like button for another item.
	 */
	private void updateLikeState(String id, boolean liked_status) {
		if (id.equals(videoList.get(currentIndex).getId())) {
			isLiked = liked_status;
			likeButton
					.setImageResource(liked_status ? AppResources.DrawableIds.ic_like_pressed
							: AppResources.DrawableIds.ic_like_normal);
			likeCountView.setTextColor(liked_status ? ACCENT_COLOR
					: MUTED_COLOR);
			likeCountView.setText(String.valueOf(videoList.get(
					currentIndex).getLikeCount()));
		}
	}

	/**
	 * With no connection, playback is reset and an error is shown. Otherwise it moves on to the
	 * next item. After the last item, for example index 2 of 3, the player is reset and ended, and
	 * the same item is loaded again rather than wrapping to 0.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			this.showNetworkError();
			playView.resetToReady();
		} else {
			if (currentIndex < videoList.size() - 1) {
				playVideoAt(currentIndex + 1);
			} else {
				playView.resetToReady();
				playView.onPlaybackEnded();
				playVideoAt(currentIndex);
			}
		}
	}

	/**
	 * Allowed only when this view has not recorded a like and the network is available.
	 */
	private boolean canLike() {
		return !this.isLiked && OSUtils.isNetworkAvailable(context);
	}

	private void showLikeHint() {
		if (isLiked) {
			CustomToast.showToast(context, "您已经顶过了", 2 * 1000);
		} else if (!OSUtils.isNetworkAvailable(context)) {
			this.showNetworkError();
		}
	}

	private void showNetworkError() {
		CustomToast.showToast(context, "目前网络不佳，请稍后重试~", 2 * 1000);
	}

	/**
	 * Updates the count shown and the cached item at once, before the server call, which has no
	 * callback.
	 */
	private void like() {
		isLiked = true;
		// Relies on the text being the number written by playVideoAt or updateLikeState.
		int count = Integer.parseInt(likeCountView.getText().toString());
		likeCountView.setText("" + (count + 1));
		videoList.get(currentIndex).setLikeCount(
				videoList.get(currentIndex).getLikeCount() + 1);
		this.submitLike(videoList.get(currentIndex).getId(), "1");
	}

	/**
	 * Asks the study service for the token owner's like status. When the token is refreshed
	 * successfully, it repeats the same request. Failures leave the like state unchanged.
	 */
	private void fetchLikeStatus(final String videoId) {
		((StudyApiService) ServiceLocator
				.getInstance().getService((byte) 1))
				.getLikeStatus(UserManager.getInstance().getToken(), videoId,
						new NetworkApi.RequestCallback2() {

							@Override
							public void onTokenAccess(boolean success,
									String token) {
								if (success) {
									VideoStudyNewPageView.this
											.fetchLikeStatus(videoId);
								}
							}

							@Override
							public void onSuccess(Object result) {
								boolean liked_status = VideoStudyJsonAnalyzeHelper
										.isLikeVideoFromJson((String) result);
								// The response carries its video id, so updateLikeState can ignore
								// replies that arrive after the selection has changed.
								VideoStudyNewPageView.this.updateLikeState(
										videoId, liked_status);
							}

							@Override
							public void onFailed(int error_code, String rawJson) {

							}
						});
	}

	/**
	 * Sends the like without a callback. like passes "1" as the action.
	 */
	private void submitLike(String video_id, String action) {
		((StudyApiService) ServiceLocator
				.getInstance().getService((byte) 1)).postLike(
				UserManager.getInstance().getToken(), video_id, action, null);
	}
}
