/*
 * Shows a bundled HTML page of exam volumes in a web view and links it to native code. The page
 * calls dispatch with a "command&&payload" string. A volume-load command turns its JSON payload
 * into a VolumeInfo, checks membership and a per-user first-download flag, then queues a paper
 * document and an answer document through FileDownloadManager. Download callbacks send state
 * messages to PaperDownloadListActivity through the engine's MessageDispatcher and show toasts.
 * After the page finishes loading, callJsInit passes the launch intent's download count into the
 * page, and message 44 updates that count later.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.modules.filedownload.SecretPaperDTO;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.VolumeInfo;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.Analytics;

import java.io.File;

public class VolumeLibraryActivity extends WebBaseActivity {
	
	private static final String TAG = "VolumeLibraryActivity";
	/**
	 * Asset page that the web base class loads, because getHtmlPath returns it.
	 */
	private String mUrl = "file:///android_asset//zxb/H5Project/project/ZXB/SecretPaper/html/volume.html";
	
	/**
	 * Created in onCreate, so it is null until then. It answers every isDownloaded and
	 * getDownloadItem lookup and runs both downloads.
	 */
	private FileDownloadManager mCommonFileManager;
	
	/**
	 * Shared by the paper and answer onStart callbacks. It only ever goes from false to true, so
	 * the share action and the code-51 message fire once, on the first download start in this
	 * activity instance.
	 */
	private boolean isExecuted = false;
	
	private PaperDownloadListActivity paperDownloadListActivity;
	
    /**
     * While this is false, every finished page load runs the JavaScript init again.
     */
    private boolean mIsLoaded = false;
	
	/**
	 * Returns without doing anything when the tab config hides learning resources, or when context
	 * is null. downloadNum travels as the "download_num" extra, which callJsInit reads with a
	 * default of 0.
	 */
	public static final void launch(Context context, int downloadNum) {
		if(UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()){
			return;
		}
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, VolumeLibraryActivity.class);
			intent.putExtra("download_num", downloadNum);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on the application context and bound to SecretPaperDTO as its item type.
		mCommonFileManager  = new FileDownloadManager(this.getApplicationContext(),SecretPaperDTO.class);
		paperDownloadListActivity = new PaperDownloadListActivity();
	}
	
	@Override
	public boolean onMessage(Message message) {
		// Only message 44 is handled, and the method returns true for every message. For example,
		// arg1 = 3 becomes "javascript:updateCornerCount(3);".
		super.onMessage(message);
		switch (message.what) {
		case 44:
			mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", message.arg1));
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	protected void pageDoneLoading(WebView view, String url) {
		super.pageDoneLoading(view, url);

		// Runs after the base class has finished its own page-done handling.
		if (!mIsLoaded) {
        	callJsInit();
        }
	}
	
	@Override
	protected void initUpperContainer() {}
	@Override
	protected String getHtmlPath() {
		return mUrl;
	}

	/**
	 * 初始化JS_DOM
	 */
	private void callJsInit() {
		// The calls run in this order: first volumeDomInit, then updateCornerCount, both with the
		// same intent count. With no extra, both receive 0. Nothing is sent while the web view is
		// null.
		if (mWebView != null) {
			mWebView.loadUrl(String.format("javascript:volumeDomInit(%s);",getIntent().getIntExtra("download_num", 0)));
			mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);",getIntent().getIntExtra("download_num", 0)));
		}
	}

	@Override
	public void dispatch(String param) {
		String mSplit = "&&";
		// A limit of 2 splits only at the first "&&", so the JSON payload may contain "&&" itself.
		// For example, "volumeLibraryLoad&&{...}" gives ["volumeLibraryLoad", "{...}"]. A string
		// with no separator gives one element, and command names that match no branch are ignored.
		String[] splitResult = param.split(mSplit, 2);
		if (splitResult.length > 0) {
			if (splitResult[0].equals("volumeLibraryLoad")) {
				// A missing or empty payload does nothing. No dialog is shown and no download
				// starts.
				if (splitResult.length > 1 && splitResult[1] != null && splitResult[1].length() != 0) {
					Gson gson = new Gson();
					final VolumeInfo info = gson.fromJson(splitResult[1], VolumeInfo.class);
					String userId;
					// Students use their own ID; otherwise the parent's current child ID is used.
					// Each child therefore gets a separate first-download preference key.
					if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
						userId = UserManager.getInstance().getStudentInfo().getId();
					} else {
						userId = UserManager.getInstance().getParentInfo().getCurrChildId();
					}
					boolean isfirst = PreferenceUtils.getBoolean(
							"KEY_LIBRARY_FIRST_DOWN_LOAD" + userId, false);
					boolean isGoldUser = CommonUserInfo.isGoldUser() ;
					boolean isBestViewTestPaper = CommonUserInfo.isBestViewTestPaper() ;
					// Users who are neither gold users nor best-view users see only the payment
					// guidance dialog, and no download is started. Its three listeners only log
					// analytics events.
					if (!(isGoldUser || isBestViewTestPaper)) {
						Analytics.PaymentTracker.logPaymentGuideShown(VolumeLibraryActivity.this);
						new PaymentGuidanceDialog(VolumeLibraryActivity.this)
						.builder("FROM_ENHANCED_VOLUME")
						.setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
							
							@Override
							public void onCloseButtonClick() {
								Analytics.PaymentTracker.logPaymentGuideClosed(VolumeLibraryActivity.this);
								
							}
						})
						.setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
							
							@Override
							public void onGoldPayButtonClick() {
								Analytics.PaymentTracker.logGoldPayClicked(VolumeLibraryActivity.this);
							}
						}).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
							
							@Override
							public void onZXBPayButtonClick() {
								Analytics.PaymentTracker.logZxbPayClicked(VolumeLibraryActivity.this);
							}
						})
						.show();
					} else {
						// The flag is stored before the user answers, so the confirm prompt
						// appears at most once per user ID, even if the user cancels. Cancel does
						// nothing; "下载" calls downloadPaper.
						if (!isfirst) {
							PreferenceUtils.putValue(
									"KEY_LIBRARY_FIRST_DOWN_LOAD" + userId, true);
							ConfirmDialog
									.showDialog(VolumeLibraryActivity.this, "下载提示",
											"取消", "下载", "是否要下载试卷和试题解析", new ConfirmDialog.CommandHandler() {

												@Override
												public void commandHandler() {
												}

											}, new ConfirmDialog.CommandHandler() {
												@Override
												public void commandHandler() {
													downloadPaper(info);
												}
											}, false);
						} else {
							downloadPaper(info);
						}
					}

				}
			} else if (splitResult[0].equals("downloadPaperView")) {
				// Opens the download list. "backLastViewController" closes this page.
				Analytics.EventTracker.logDownloadListOpened(VolumeLibraryActivity.this);
				Intent intent = new Intent();
				intent.setClass(this, PaperDownloadListActivity.class);
				startActivity(intent);
			} else if (splitResult[0].equals("backLastViewController")) {
				finish();
			}
		}
	}
	
	
	/**
	 * Builds two download items from one volume: the paper (paperType 1) and its answers
	 * (paperType 0). The answer's id is the paper id plus "Answer". The paper is opened if it is
	 * already downloaded, started if the manager has no item for it, or reported as in progress
	 * otherwise. The answer download is then requested in all three cases.
	 */
	private void downloadPaper(VolumeInfo info) {
		if (info != null) {
			String userid = "";
			try {
				// If the user ID lookup throws, the exception is printed and both items carry an
				// empty user ID.
				userid = CommonUserInfo.getInstance().getUserId();
			} catch (CommonUserInfo.UserInfoException e) {
				e.printStackTrace();
			}
			// Both URLs carry the same paperId and token. childrenId is the parent's current
			// child, or an empty string for students.
			final SecretPaperDTO paperDTO = new SecretPaperDTO();
			final SecretPaperDTO answerDTO = new SecretPaperDTO();
			/******** 添加token用于鉴权 *********/
			String aSessionPart = "&token=" + UserManager.getInstance().getToken();
			/** 获取试卷的id */
			String paperid = info.getId();
			/** 获取学科信息 */
			PaperSubjectInfo paperSubjectInfo = info.getSubject();
			/** 生成下载的试卷的名字 */
			String paperName = info.getTitle() + ".doc"; 
			
			
			/** 生成试卷的下载链接 */
			String downLoadUrl = "https://paper.example/download/paper/getSecretDownload?"
					+ String.format("childrenId=%s&paperId=%s&paperType=%s",
							(UserManager.getInstance().isParent()? UserManager.getInstance().getParentInfo().getCurrChildId():""),paperid,
							1)+ aSessionPart; 
			/** 生成答案的下载名字 */
			String answerName = info.getTitle() + "-答案" + ".doc";
			/** 生成答案的下载链接 */
			String ansdownLoadUrl = "https://paper.example/download/paper/getSecretDownload?"
					+ String.format("childrenId=%s&paperId=%s&paperType=%s",
							(UserManager.getInstance().isParent()? UserManager.getInstance().getParentInfo().getCurrChildId():""), paperid,
							0)+ aSessionPart; 
			
			// One timestamp string is shared, so the paper and answer items get the same sort key.
			long sortTime = System.currentTimeMillis();
			paperDTO.setUserId(userid);
			paperDTO.setUrl(PaperDownloadHelper.toURLString(downLoadUrl));
			paperDTO.setId(info.getId());
			paperDTO.setCodeInfo(paperSubjectInfo.getCode());
			paperDTO.setNameInfo(paperSubjectInfo.getName());
			paperDTO.setName(paperName);
			paperDTO.setForSortTime(sortTime + "");
			paperDTO.setPaperId(info.getId());
			answerDTO.setUserId(userid);
			answerDTO.setUrl(PaperDownloadHelper.toURLString(ansdownLoadUrl));
			answerDTO.setId(info.getId() + "Answer");
			answerDTO.setCodeInfo(paperSubjectInfo.getCode());
			answerDTO.setNameInfo(paperSubjectInfo.getName());
			answerDTO.setName(answerName);
			answerDTO.setForSortTime(sortTime + "");
			answerDTO.setPaperId(info.getId() + "Answer");
			// Only the paper's state is checked here; the answer goes through download below
			// whatever this branch decides.
			if (mCommonFileManager.isDownloaded(paperDTO.id)) {
				// The save path and file name are joined with no separator in between, so the save
				// path must already end with one. For example, "/d/" + "Math.doc" gives
				// "/d/Math.doc".
				String filePath = mCommonFileManager.getDownloadItem(paperDTO.id).getSavePath() + paperDTO.name;

				gotoWordFileIntent(filePath);
			}else if(mCommonFileManager.getDownloadItem(paperDTO.id) == null){
					mCommonFileManager.download(paperDTO, new DownloadCallback() {
						
						@Override
						public void onStart() {
							// Guarded by the shared isExecuted flag, so after either download
							// starts, later starts skip this block.
							if (!isExecuted) {
								VolumeDownLoadShareData share = new VolumeDownLoadShareData();
								share.shareVolumeDownLoad();

								Message msg = new Message();
								msg.what = 51;
								msg.obj = paperDTO;
								MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
								dispatcher.sendMessage(PaperDownloadListActivity.class, msg);
								isExecuted = !isExecuted;
							}
							// Runs on every start, whether or not the one-time block ran.
							mCommonFileManager.updateDownloadState();
						}
						
						@Override
						public void onProgress(String progress) {
							// A code-48 message goes out on every progress callback. The progress
							// string itself is not forwarded; only the item is sent.
							Message msg = new Message();
							msg.what = 48;
							msg.obj = paperDTO;
							MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
							dispatcher.sendMessage(PaperDownloadListActivity.class, msg);
						}
						
						@Override
						public void onSuccess() {
							// The success notice and toast are sent only if the manager reports
							// the item as downloaded at this point.
							if (mCommonFileManager.isDownloaded(paperDTO.getId())) {
								Message msg = new Message();
								msg.what = 49;
								msg.obj = paperDTO;
								MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
								dispatcher.sendMessage(PaperDownloadListActivity.class, msg);

								CustomToast.showToast(VolumeLibraryActivity.this,paperDTO.getName() + "下载成功~", 2000);
								mCommonFileManager.updateDownloadState();
							}
						}
						@Override
						public void onFailure(int errorCode) {
								// Sends a failure message if either the paper or the answer is not
								// downloaded, so a failed paper is reported even when its answer
								// is complete.
								if (!mCommonFileManager.isDownloaded(paperDTO.getId()) || !mCommonFileManager.isDownloaded(answerDTO.getId())) {
									Message msg = new Message();
									msg.what = 50;
									msg.obj = paperDTO;
									MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
									dispatcher.sendMessage(PaperDownloadListActivity.class, msg);

									CustomToast.showToast(VolumeLibraryActivity.this,paperDTO.getName() + "密卷下载失败~", 2000);
									mCommonFileManager.updateDownloadState();
							}
						}
					});
			} else {
				Toast.makeText(this, "试卷正在下载中", Toast.LENGTH_SHORT).show();
			}
			/********************* 下载答案 ********************/
			mCommonFileManager.download(answerDTO, new DownloadCallback() {
				
				@Override
				public void onStart() {
					// Same flag as the paper's onStart, so only whichever of the two starts first
					// sends the code-51 message.
					if (!isExecuted) {
						VolumeDownLoadShareData share = new VolumeDownLoadShareData();
						share.shareVolumeDownLoad();

						Message msg = new Message();
						msg.what = 51;
						msg.obj = answerDTO;
						MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
						dispatcher.sendMessage(PaperDownloadListActivity.class, msg);
						isExecuted = !isExecuted;
					}
					mCommonFileManager.updateDownloadState();
				}
				
				@Override
				public void onProgress(String progress) {
					Message msg = new Message();
					msg.what = 48;
					msg.obj = answerDTO;
					MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
					dispatcher.sendMessage(PaperDownloadListActivity.class, msg);
				}
				
				@Override
				public void onSuccess() {
					if (mCommonFileManager.isDownloaded(answerDTO.getId())) {

						Message msg = new Message();
						msg.what = 49;
						msg.obj = answerDTO;
						MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
						dispatcher.sendMessage(PaperDownloadListActivity.class, msg);

						CustomToast.showToast(VolumeLibraryActivity.this,answerDTO.getName() + "下载成功~", 2000);

						mCommonFileManager.updateDownloadState();
					}
				}
				
				@Override
				public void onFailure(int errorCode) {
					// Checks both items, exactly as the paper's failure handler does.
					if (!mCommonFileManager.isDownloaded(paperDTO.getId()) || !mCommonFileManager.isDownloaded(answerDTO.getId())) {
						Message msg = new Message();
						msg.what = 50;
						msg.obj = answerDTO;
						MessageDispatcher dispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
						dispatcher.sendMessage(PaperDownloadListActivity.class, msg);

						CustomToast.showToast(VolumeLibraryActivity.this,answerDTO.getName() + "密卷下载失败~", 2000);
						mCommonFileManager.updateDownloadState();
					}
				}
			});
			
		}
	}
	
	/**
	 * Asks another app to view the file as application/msword through a file URI. If no activity
	 * can handle it, a toast asks the user to install a Word editor instead.
	 */
	public void gotoWordFileIntent(String filePath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// NEW_TASK places the viewer in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(filePath));
			intent.setDataAndType(uri, "application/msword");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "请安装Word文档编辑器", Toast.LENGTH_SHORT).show();
		}
	}

}
