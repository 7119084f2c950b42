/*
 * Builds one row per room attachment of a chapter, each with a numbered title, a watch button and
 * a download control, and keeps each row in step with the shared PlaybackDownloadManager.
 * setChapterInfo creates the rows and maps each row's PlaybackDownloadInfo to its ViewHolder.
 * Every download callback passes an info to setViewHolder, which finds the row through that map
 * and redraws it from the info's status. Clicks on the watch button go to seePlayback. Clicks on
 * the status text or either progress bar go to onClickStatusButton, which starts, cancels or
 * deletes a download. The view listens to the manager only while it is attached to a window.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DeviceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.LessionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackView extends LinearLayout implements OnClickListener, PlaybackDownloadManager.PlaybackDownloadListener {
	/**
	 * Stored on the watch button under R.id.view_playback_see_status so a click can tell whether
	 * the row offers local or online viewing; only LOACL_TAG leads to a log call.
	 */
	private static final int LOACL_TAG = 100;
	private static final int ONLINE_TAG = 101;
	private ChapterInfo mChapterInfo;
	private OnClickVodListener mVodListener;
	private boolean isAllowLook; //是否允许点播
	/**
	 * Row lookup for download callbacks; a callback redraws a row only if its info matches a key
	 * here under PlaybackDownloadInfo's equals and hashCode.
	 */
	private Map<PlaybackDownloadInfo, ViewHolder> mViewHolderMap = new HashMap<PlaybackDownloadInfo, PlaybackView.ViewHolder>();
	/**
	 * When true, a watch click on a row with an attachment shows a device-limit toast instead of
	 * starting playback.
	 */
	private boolean isLeftUnboundDeviceUseUp;

	public PlaybackView(Context context) {
		this(context, null);
	}

	public PlaybackView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlaybackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}
	
	public void setOnClickVodListener(OnClickVodListener listener) {
		mVodListener = listener;
	}
	
	/**
	 * Old rows and map entries are removed first so callbacks cannot reach holders of a previous
	 * chapter. The flags are stored before the rows are built because setViewHolder reads
	 * isAllowLook while drawing each row. A null chapter, lesson or room info leaves the view
	 * empty.
	 */
	public void setChapterInfo(ChapterInfo chapter, boolean isAllowLook, boolean isLeftUnboundDeviceUseUp) {
		if (this.getChildCount() > 0) {
			removeAllViews();
			mViewHolderMap.clear();
		}
		
		this.mChapterInfo = chapter;
		this.isAllowLook = isAllowLook;
		this.isLeftUnboundDeviceUseUp = isLeftUnboundDeviceUseUp;
		if (mChapterInfo != null && mChapterInfo.lession != null && mChapterInfo.lession.getRoomInfo() != null) {
			List<RoomAttachment> attachments = mChapterInfo.lession.getRoomInfo().getRoomAttachment();
			for (int i = 0; i < attachments.size(); i++) {
				// Positions start at 1, so the first attachment gets part 1 through
				// str_p_part_txt.
				View view = getItemView(attachments.get(i), i + 1);
				addView(view);
			}
		}
	}
	
	private View getItemView(RoomAttachment attachment, int position) {
		View view = View.inflate(getContext(), R.layout.item_p_playback_layout, null);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.title.setText(getResources().getString(R.string.str_p_part_txt, position));
		viewHolder.seeBtn.setOnClickListener(this);
		viewHolder.downloadStatus.setOnClickListener(this);
		viewHolder.waitingProgressBar.setOnClickListener(this);
		viewHolder.progressBar.setOnClickListener(this);
		viewHolder.seeBtn.setTag(attachment);
		// Reuses the manager's record for this root URL, token and room number, so the row shows a
		// download that is already queued, running or finished.
		PlaybackDownloadInfo info = PlaybackDownloadManager.getInstance().findDownloadInfo(mChapterInfo.genseeRootUrl, 
				attachment.getToken(), attachment.getNumber());
		// With no record, a fresh info with status 198 makes the row show the download button.
		// This info itself is never handed to the manager; a download is started from its token
		// and room number.
		if (info == null) {
			info = new PlaybackDownloadInfo();
			info.setDownStatus(198);
			info.setUserId(UserManager.getInstance().getUserId());
			info.setRoomNumber(attachment.getNumber());
			info.setJoinPwd(attachment.getToken());
			info.setDomain(mChapterInfo.genseeRootUrl);
		}
		// The three status views carry the info so onClick can pass it to onClickStatusButton; the
		// watch button carries the attachment instead.
		viewHolder.progressBar.setTag(info);
		viewHolder.waitingProgressBar.setTag(info);
		viewHolder.downloadStatus.setTag(info);
		// Must be put before setViewHolder, which returns without drawing when the info is not in
		// the map.
		mViewHolderMap.put(info, viewHolder);
		setViewHolder(info);
		return view;
	}
	
	/**
	 * Chooses one of three ways to play. Lesson type 6 goes to the registered OnClickVodListener,
	 * a chapter with a roomViewUrl opens that page in WebDetailActivity, and any other chapter
	 * starts PocketPlayBackActivity with the lesson times and the Gensee root URL.
	 */
	private void seePlayback(RoomAttachment rec) {
		int lessionType = mChapterInfo != null ? LessionUtils.getLessionType(mChapterInfo.lession) : -1;
		if (lessionType == 6 && rec != null) {
			if (mVodListener != null) {
				mVodListener.onClickJoinVod(rec);
			}
		} else if (mChapterInfo != null && !TextUtils.isEmpty(mChapterInfo.roomViewUrl) && 
				mChapterInfo.lession != null) {
			// Example: roomViewUrl "view", attachment id "a1" and lesson id "L9" give
			// "view?attachId=a1&lessionId=L9".
			StringBuilder url = new StringBuilder(mChapterInfo.roomViewUrl);
			url.append("?").append("attachId=").append(rec.getAttachId());
			url.append("&").append("lessionId=").append(mChapterInfo.lession.getId());
			WebDetailActivity.startWithAuth(getContext(), url.toString(), getContext().getString(R.string.str_p_course_play_back));
		} else {
			// Missing lesson data falls back to 0 for both times and an empty id and name.
			long beginTime = mChapterInfo != null && mChapterInfo.lession != null 
					? mChapterInfo.lession.getBeginTime() : 0;
			long endTime = mChapterInfo != null && mChapterInfo.lession != null 
					? mChapterInfo.lession.getEndTime() : 0;
			String lessionId = mChapterInfo.lession != null && !TextUtils.isEmpty(mChapterInfo.lession.getId()) 
					? mChapterInfo.lession.getId() : "";
			String lessionName = mChapterInfo.lession == null ? "" : mChapterInfo.lession.getTitle();
			PocketPlayBackActivity.startPlayBack(getContext(), lessionName, 
					rec.getNumber(), mChapterInfo.genseeRootUrl, rec.getToken(), 
					PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lessionId,
					beginTime, endTime, mChapterInfo.teacherName);
		}
		// The first playback of an unseen chapter marks it seen and broadcasts message 20002 with
		// the attachment's lesson id; later clicks do not broadcast again.
		if (!mChapterInfo.isSeen) {
			mChapterInfo.isSeen = true;
			Message msg = Message.obtain();
			msg.what = 20002;
			msg.obj = rec.getLessionId();
			AppEngine.getInstance().getCoreManager().broadcast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.txt_see == id) {
			RoomAttachment tag = (RoomAttachment) v.getTag();
			if (tag != null && isLeftUnboundDeviceUseUp) {
				showLimitDeviceToast(getContext());
			} else {
				seePlayback(tag);
				// The status tag is set only in states 197, 198 and 201, so it may be absent; only
				// LOACL_TAG is logged.
				try {
					Integer tagResult = (Integer) v.getTag(R.id.view_playback_see_status);
					if (tagResult != null && tagResult == LOACL_TAG) {
						EmbedLogReporter.logWdkcPageB();
					} else if (tagResult == ONLINE_TAG) {
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} else if (R.id.txt_download_status == id ||
				R.id.waiting_prb == id || R.id.prb == id) {
			PlaybackDownloadInfo tag = (PlaybackDownloadInfo) v.getTag();
			onClickStatusButton(tag);
		}
	}
	
	/**
	 * Maps the row's current status to an action. 198, 202 and 400 start a download. 197 and 200
	 * cancel the queued or running task. 201 asks to delete the finished file and logs. Any other
	 * status does nothing.
	 */
	private void onClickStatusButton(PlaybackDownloadInfo info) {
		switch (info.getDownStatus()) {
		case 198:
		case 202:
		case 400:
			sureDownloadPlayback(info);
			break;
		case 197:
		case 200:
			//等待下载、下载中
			PlaybackDownloadManager.getInstance().cancelTask(info.getVodId(), 
					info.getJoinPwd(), info.getRoomNumber());
			break;
		case 201:
			//下载完成
			sureDeletePlayback(info);
			EmbedLogReporter.logWdkcPageC();
			break;
		default:
				
		}
	}
	
	/**
	 * Network type -1 shows a no-connection toast, and 1 adds the task at once. Type 0 also adds
	 * it at once unless the manager's auto-download flag is set; then a confirmation dialog must
	 * be accepted first, and accepting clears the flag so later type-0 downloads skip the dialog.
	 * Other types do nothing.
	 */
	private void sureDownloadPlayback(final PlaybackDownloadInfo playbackDownloadInfo) {
		if (playbackDownloadInfo != null) {
			int netType = DeviceUtils.getNetworkType(getContext());
			switch (netType) {
			case -1:
				CommonUtils.showToastRes(getContext(), R.string.str_p_has_no_network_connect);
				break;
			case 1:
				// The task is keyed by the chapter's root URL plus the info's token and room
				// number, the same three values findDownloadInfo uses.
				PlaybackDownloadManager.getInstance().addTask(mChapterInfo.genseeRootUrl, 
						playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
				EmbedLogReporter.logWdkcPageA();
				break;
			case 0:
				if (PlaybackDownloadManager.getInstance().isAutoDownload()) {
					MessageBox.createDialog(getContext(), getContext().getString(R.string.str_p_kindly_reminder),
							getContext().getString(R.string.str_p_sure), getContext().getString(R.string.str_p_cancel), 
							getContext().getString(R.string.str_p_operation_mobile_network_connect), new MessageBox.Command() {

								@Override
								public void commandHandler() {
									PlaybackDownloadManager.getInstance().setAutoDownload(false);
									PlaybackDownloadManager.getInstance().addTask(mChapterInfo.genseeRootUrl, 
											playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
									EmbedLogReporter.logWdkcPageA();
								}
							}, null);
				} else {
					PlaybackDownloadManager.getInstance().addTask(mChapterInfo.genseeRootUrl, 
							playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
					EmbedLogReporter.logWdkcPageA();
				}
				break;
			}
		}
	}
	
	/**
	 * Removal runs only when the user confirms; the cancel side is given no command.
	 */
	private void sureDeletePlayback(final PlaybackDownloadInfo playbackDownloadInfo) {
		if (playbackDownloadInfo != null) {
			MessageBox.createDialog(getContext(), 
					getContext().getString(R.string.str_p_kindly_reminder), getContext().getString(R.string.str_p_sure), 
					getContext().getString(R.string.str_p_cancel), 
					getContext().getString(R.string.str_p_sure_delete), new MessageBox.Command() {

						@Override
						public void commandHandler() {
							PlaybackDownloadManager.getInstance().
							removeDownloadInfo(mChapterInfo.genseeRootUrl, 
									playbackDownloadInfo.getJoinPwd(),
									playbackDownloadInfo.getRoomNumber());
						}
					}, null);
		}
	}

	/**
	 * Redraws one row from the info's status. Infos not in the map, such as downloads of other
	 * chapters reported by the shared manager, are ignored.
	 */
	private void setViewHolder(PlaybackDownloadInfo info) {
		ViewHolder holder = mViewHolderMap.get(info);
		if (holder != null) {
			 mViewHolderMap.put(info, holder);
		} else {
			return;
		}
		holder.waitingProgressBar.setTag(info);
		holder.downloadStatus.setTag(info);
		holder.progressBar.setTag(info);
		// isAllowLook sets the watch button in states 197 and 198, and also the download text in
		// 198. Other states leave the earlier visibility as it was.
		int playbackSee = 0;
		if (isAllowLook) {
			playbackSee = View.VISIBLE;
		} else {
			playbackSee = View.GONE;
		}
		switch (info.getDownStatus()) {
		case 195:
			holder.downloadStatus.setVisibility(View.GONE);
			holder.waitingProgressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			break;
		case 197:
			//等待下载
			holder.waitingProgressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.seeBtn.setText(R.string.str_p_online_see);
			holder.seeBtn.setTag(R.id.view_playback_see_status, ONLINE_TAG);
			holder.downloadStatus.setVisibility(View.GONE);
			holder.downloadStatus.setText(R.string.str_p_waiting_download_txt);
			holder.seeBtn.setVisibility(playbackSee);
			break;
		case 400:
			//下载出错
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setSelected(true);
			holder.downloadStatus.setText(R.string.str_p_download_error_txt);
			break;
		case 198:
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.seeBtn.setText(R.string.str_p_online_see);
			holder.seeBtn.setTag(R.id.view_playback_see_status, ONLINE_TAG);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setSelected(false);
			holder.downloadStatus.setText(R.string.str_p_download_txt);
			holder.seeBtn.setVisibility(playbackSee);
			holder.downloadStatus.setVisibility(playbackSee);
			break;
		case 201:
			//下载完成
			holder.seeBtn.setText(R.string.str_p_local_see);
			holder.seeBtn.setTag(R.id.view_playback_see_status, LOACL_TAG);
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setSelected(true);
			holder.downloadStatus.setText(R.string.str_p_delete_cache_txt);
			break;
		case 199:
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.downloadStatus.setVisibility(View.GONE);
			break;
		case 200:
			//下载中
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// The progress comes from the info itself, not from the callback argument.
			holder.progressBar.setProgress(info.getProgress());
			holder.downloadStatus.setVisibility(View.GONE);
			holder.downloadStatus.setText(R.string.str_p_downloading_txt);
			holder.downloadStatus.setSelected(false);
			break;
		case 196:
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.downloadStatus.setVisibility(View.GONE);
			break;
		case 202:
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setText(R.string.str_p_download_txt);
			holder.downloadStatus.setSelected(false);
			break;
		default:
				
		}
		// Runs after the switch so it overrides every state. For lesson type 6 both progress bars
		// are hidden and the status text is disabled and grayed.
		int lessionType = mChapterInfo != null ? LessionUtils.getLessionType(mChapterInfo.lession) : -1;
		if (lessionType == 6) {
			//点播课程链接，不支持下载
			holder.waitingProgressBar.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			// A disabled view ignores taps, so these rows never reach onClickStatusButton through
			// the status text.
			holder.downloadStatus.setEnabled(false);
			holder.downloadStatus.setTextColor(getResources().getColor(R.color.p_main_txt_gray));
		}
	}

	@Override
	public void onPlaybackDelete(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackFileExist(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackTaskDownloading(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackAddToWaitingList(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackStartAddTask(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackEndAddTask(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackDownloadStart(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackDownloadStop(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackDownloadProcess(PlaybackDownloadInfo download, int process) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackDownloadError(PlaybackDownloadInfo download, String error) {
		setViewHolder(download);
	}

	@Override
	public void onPlaybackDownloadFinish(PlaybackDownloadInfo download) {
		setViewHolder(download);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PlaybackDownloadManager.getInstance().addListener(this);
	}
	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PlaybackDownloadManager.getInstance().removeListener(this);
	}

	/**
	 * Holds the five child views of one inflated row.
	 */
	private static class ViewHolder {
		public TextView title;
		public TextView seeBtn;
		public CircleProgress progressBar;
		public ProgressBar waitingProgressBar;
		public TextView downloadStatus;
		
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.txt_title);
			seeBtn = (TextView) view.findViewById(R.id.txt_see);
			progressBar = (CircleProgress) view.findViewById(R.id.prb);
			waitingProgressBar = (ProgressBar) view.findViewById(R.id.waiting_prb);
			downloadStatus = (TextView) view.findViewById(R.id.txt_download_status);
		}
	}
	
	public interface OnClickVodListener {
		public void onClickJoinVod(RoomAttachment rec);
	}
	
	/**
	 * Shown with the application context for 3000 ms. A NoClassDefFoundError or any exception from
	 * the toast is caught and dropped, so the click then does nothing else.
	 */
	private void showLimitDeviceToast(Context context) {
		if (context != null) {
			try {
				CustomToast.showToast(context.getApplicationContext(), "您登录的设备已达上限！", 3000);
			} catch (NoClassDefFoundError name) {
				
			} catch (Exception e) {
				
			}
		}
	}
}
