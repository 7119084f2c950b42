/*
 * Hosts the home screen: a StateLayout that switches between loading, error and content, wrapped
 * around a thread list page whose header view comes from a HomeHeadController. The controller
 * calls back through SectionCallback to set the list's reload mode, enable the class reminder tip,
 * report a load failure or signal that sections are ready. After that signal, a weakly held
 * handler shows the content 800 ms later. The reminder tip is fetched from the network manager,
 * and its links and status are kept in fields that the tip's click and close handlers later read
 * and report. Lifecycle and hidden-state callbacks stop and refresh the controller, while
 * pull-to-refresh resumes it, notifies an outer listener and reloads the tip.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PluginLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.StateLayout;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.CommonListPage;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.HomeThreadListPage;
import com.iflytek.elpmobile.smartlearning.ui.navigation.HomeHeadView;
import com.iflytek.elpmobile.smartlearning.ui.navigation.home.HomeHeadController;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CommonListPage.RefreshListener, HomeHeadController.SectionCallback {
	private static final String HOME_ENTER_LOG_NAME = "ParentMainEnterFragment";
	private static final String TAG 				= "HomeFragment";

	private View rootView 				= null;
	private StateLayout stateLayout;
	private HomeThreadListPage listPage = null;
	/**
	 * Holds the last value passed to setHotThreadHeadVisible, reused by reloadData so a
	 * message-driven reload keeps the same list mode.
	 */
	private boolean refreshing 			= false;
	/**
	 * Set by the controller; while true, every pull-to-refresh also refetches the reminder tip.
	 */
	private boolean tipsEnabled 		= false;
	private boolean autoLoad	 		= true;
	private HomeHeadView headView;
	private HomeHeadController headController;

	private FragmentHandler handler;

	private LinearLayout closeButton;

	private RelativeLayout tipLayout;
	private TextView tipTitle;
	private TextView tipContent;
	private TextView tipActionText;
	private Button bindChildButton;
	private String externalLink;
	private String internalLink;

	/**
	 * Status of the current reminder tip, reset to -1 before each fetch, so the close and open
	 * reports send -1 when no tip data has been parsed.
	 */
	private int tipStatus;

	private OnRefreshListener listener;
	private RelativeLayout.LayoutParams tipLayoutParams;

	/**
	 * The root view is inflated once and kept for the fragment's life; on later calls it is
	 * detached from its previous parent first, because a view with a parent cannot be added to the
	 * new container.
	 */
	@Override
	public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		if (rootView == null) {
			rootView = layoutInflater.inflate(R.layout.fragment_home_layout, viewGroup, false);
			initialize();
		} else {
			if (rootView != null) {
				ViewGroup mouthgroup = (ViewGroup) rootView.getParent();
				if (mouthgroup != null) {
					mouthgroup.removeView(rootView);
				}
			}
		}
		return rootView;
	}

	@Override
	public void onFragmentCreate(Bundle bundle) {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}


	@Override
	public void onFragmentPause() {
		if(headController != null) {
			headController.onStop();
		}
		MobclickAgent.onPageEnd(HOME_ENTER_LOG_NAME);
	}

	/**
	 * Routes numeric message codes from outside: the first group reloads the list with the current
	 * mode, the second is forwarded to the header view, and anything else is ignored.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 30:
			case 31:
			case 32:
			case 10004:
				reloadData();
				break;
			case 34:
			case 20000:
			case 20002:
				headView.handleMessage(msg);
				break;
			default:
				break;
		}
	}

	@Override
	public void onFragmentResume(){
		MobclickAgent.onPageStart(HOME_ENTER_LOG_NAME);
		if(headController!= null){
			headController.onRefresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(headController!= null){
			if(hidden){
				headController.onStop();
			} else {
				headController.onRefresh();
			}
		}
	}

	@Override
	public void onFragmentDestroy() {
		if(listPage != null) {
			listPage.unregister();
		}
		if (headController != null) {
			headController.onDestroy();
		}
		AppEngine.getInstance().getNetworkManager().updateHomeState(false,0);
	}

	/**
	 * Called by the head controller; stores the flag so later reloads reuse it.
	 */
	@Override
	public void setHotThreadHeadVisible(boolean visible) {
		refreshing = visible;
		updateContent(refreshing);
	}

	@Override
	public void setClassRemindVisible(boolean visible) {
		tipsEnabled = visible;
		if(tipsEnabled) {
			loadTips();
		}
	}

	@Override
	public void onSectionsLoaded() {
		// show the content shortly after the sections have been loaded
		handler.sendEmptyMessageDelayed(0,800);
	}

	/**
	 * Holds the fragment only through a WeakReference, so a delayed message still queued after the
	 * fragment is gone does nothing instead of keeping it alive.
	 */
	static class FragmentHandler extends Handler {

		private WeakReference<HomeFragment> fragmentRef;

		public FragmentHandler(Looper looper, HomeFragment fragment) {
			super(looper);
			fragmentRef = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeFragment fragment = fragmentRef.get();
			if(fragment != null) {
				switch (msg.what) {
					case 0:
						fragment.onDelayedRefresh();
				}
			}
		}
	}

	private void initialize(){
		initViews();
	}

	private void initViews() {
		// The handler is created before the head controller so it exists by the time the
		// controller calls onSectionsLoaded.
		handler = new FragmentHandler(Looper.getMainLooper(), this);
		stateLayout = (StateLayout)rootView.findViewById(R.id.statelayout);
		stateLayout.setErrorClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stateLayout.showLoading();
				reloadData();
			}
		});
		stateLayout.showLoading();
		stateLayout.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
		closeButton = (LinearLayout)rootView.findViewById(R.id.btn_close);
		tipLayout = ((RelativeLayout)rootView.findViewById(R.id.layout_zhibo_tips));
		bindChildButton = (Button) rootView.findViewById(R.id.btn_bind_child);
		tipContent = ((TextView)rootView.findViewById(R.id.txt_zhibo_content));
		tipActionText = ((TextView)rootView.findViewById(R.id.txt_click_tip));
		listPage = (HomeThreadListPage) rootView.findViewById(R.id.list_page);
		bindChildButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		tipActionText.setOnClickListener(this);

		headController = new HomeHeadController(mContext, this);
		headView = headController.getHeadView();


		listPage.addHeaderView(headView);
		listPage.setRefreshListener(this);
	}


	/**
	 * When not refreshing, the list is switched to head-only drop mode before reloading. The
	 * bind-child button is shown only for a parent account whose child list is null or empty;
	 * otherwise it is hidden.
	 */
	private void updateContent(boolean refreshing) {
		if(!refreshing) {
			listPage.setDropMode(DropdownFreshView.DropMode.HEAD);
		}
		listPage.reloadWithMode(refreshing);

		if(UserManager.getInstance().isParent() && (UserManager.getInstance().getParentInfo().getChildrens() == null
				|| UserManager.getInstance().getParentInfo().getChildrens().size() ==0 )){
				bindChildButton.setVisibility(View.VISIBLE);
		} else {
			bindChildButton.setVisibility(View.GONE);
		}

	}

	private void reloadData(){
		// Only fetches the header view again; the actual reload happens in updateContent.
		headController.getHeadView();
		updateContent(refreshing);

	}


	private void onDelayedRefresh(){
		stateLayout.showContent();
	}

	@Override
	public void onLoadFailed() {
		stateLayout.showError();
	}

	/**
	 * Clears links and status before the request so openTipLink and the click reports never act on
	 * data from an earlier tip. The isAdded checks skip the UI work if the reply arrives after the
	 * fragment has been detached, when getResources would throw.
	 */
	private void loadTips() {

		externalLink = "";
		internalLink = "";
		tipStatus = -1;
		AppEngine.getInstance().getNetworkManager().requestClassRemind(mContext, new RequestCallbacks.ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				if(isAdded()) {
					String data = result.toString();
					if(!TextUtils.isEmpty(data)) {
						try {
							// The bind-child button is raised to the px220 margin so it sits above
							// the now visible tip; every path that hides the tip drops it back to
							// px20.
							FrameLayout.LayoutParams bindLayoutParams = (FrameLayout.LayoutParams) bindChildButton.getLayoutParams();
							bindLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px220);
							bindChildButton.setLayoutParams(bindLayoutParams);

							tipLayout.setVisibility(View.VISIBLE);

							JSONObject content = new JSONObject(data);
							// optString yields an empty string and optInt yields 0 for missing
							// keys, so a reply without "status" takes the case 0 branch.
							externalLink = content.optString("externalLink");
							internalLink = content.optString("internalLink");
							tipStatus = content.optInt("status");

							switch (tipStatus) {
								case 0:
									tipActionText.setText("查看课程");
									tipContent.setText(content.optString("copywriting") + "即将上课");;
									break;
								case 1:
									tipActionText.setText("立即听课");
									tipContent.setText(content.optString("copywriting") + "正在直播");
									break;
								case 2:
									tipActionText.setText("查看详情");
									tipContent.setText(content.optString("copywriting") + "待学习");
									break;
								// Any other status leaves the action and content texts from the
								// previous tip in place.
								default:
									break;
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
					else {
						FrameLayout.LayoutParams bindLayoutParams = (FrameLayout.LayoutParams) bindChildButton.getLayoutParams();
						bindLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px20);
						bindChildButton.setLayoutParams(bindLayoutParams);

						tipLayout.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onFailed(int errCode, String errMessage) {
				if(isAdded()){
					FrameLayout.LayoutParams bindLayoutParams = (FrameLayout.LayoutParams) bindChildButton.getLayoutParams();
					bindLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px20);
					bindChildButton.setLayoutParams(bindLayoutParams);

					tipLayout.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * Hides the tip first, then opens the internal link through the plugin launcher if present,
	 * else the external link as an authenticated web page; with both empty nothing opens.
	 */
	private void openTipLink() {
		tipLayout.setVisibility(View.GONE);
		FrameLayout.LayoutParams bindLayoutParams = (FrameLayout.LayoutParams) bindChildButton.getLayoutParams();
		bindLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px20);
		bindChildButton.setLayoutParams(bindLayoutParams);

		if(!TextUtils.isEmpty(internalLink)) {
			PluginLauncher.getInstance().launchProduct(getContext(), internalLink);
		}
		else if (!TextUtils.isEmpty(externalLink)) {
			WebDetailActivity.startWithAuth(getContext(), externalLink, "");
		}
	}


	@Override
	public void onClick(View v) {
		// For the bind button, a parent with no mobile number is sent to bind a phone first; any
		// other case, including a null parent info, goes straight to binding a child. Both carry
		// the same origin extra.
		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.btn_bind_child:
				if (UserManager.getInstance().getParentInfo() != null
						&& TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
					intent.putExtra("origin", "FROM_MAIN");
					intent.setClass(mContext, BindPhoneActivity.class);
				}
				else {
					intent.setClass(mContext, BindChildActivity.class);
					intent.putExtra("origin", "FROM_MAIN");
				}
				startActivity(intent);
				break;
			case R.id.btn_close:
				tipLayout.setVisibility(View.GONE);

				FrameLayout.LayoutParams bindLayoutParams = (FrameLayout.LayoutParams) bindChildButton.getLayoutParams();
				bindLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px20);
				bindChildButton.setLayoutParams(bindLayoutParams);

				Map<String, String> map = new HashMap<String, String>();
				// The key records how the tip was left, here "cancel", with the tip status as
				// value; the action case below reports the same event with key "OK".
				map.put("cancel", "" + tipStatus);
									/*使用HashMap的方式*/
				LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1019", map);
				break;
			case R.id.txt_click_tip:
				openTipLink();
				Map<String, String> mapOk = new HashMap<String, String>();
				mapOk.put("OK", "" + tipStatus);
									/*使用HashMap的方式*/
				LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1019", mapOk);
				break;
			default:
				break;
		}
	}


	/**
	 * Scrolls the list back to its first item; safe to call before the views exist because of the
	 * null check.
	 */
	public void recycleList() {
		if(listPage != null) {
			listPage.scrollToTop();
		}
	}

	/**
	 * Invoked by the list page on pull-to-refresh: resumes the head controller, forwards the
	 * refresh to the outer listener if one is set, and refetches the tip when tips are enabled.
	 */
	@Override
	public void onRefresh() {
		if(headController != null) {
			headController.onResume();
		}
		if(listener != null) {
			listener.onRefresh();
		}
		if (tipsEnabled)
			loadTips();
	}

	public void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Lets the hosting screen react each time the home list is pulled to refresh.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

}
