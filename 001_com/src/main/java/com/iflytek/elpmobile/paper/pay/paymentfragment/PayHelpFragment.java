/*
 * Web fragment that loads a help page bundled in the app's assets. While attached, it registers
 * itself with PaymentActivity as the back listener, and onBackForward passes back presses to the
 * page's JavaScript backAction. After the first page load, it calls the page's setGlobalProperty
 * with a robot-entry flag and the hotline text. startRobot records an event and opens a support
 * chat using the receptionist and skill-set ids from the user config.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.tencent.smtt.sdk.WebView;

public class PayHelpFragment extends XZXWebBaseFragment implements PaymentActivity.FragmentBackListener {
	private static final  String TAG = "PayHelpFragment";

	private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payHelp.html";

	private boolean isFirstLoad = true;


	@Override
	public void backAction() {
		super.backAction();
	}




	@Override
	protected void initUpperContainer() {

	}


	@Override
	protected String getHtmlPath() {
		return mURL;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((PaymentActivity)getActivity()).setBackListener(this);
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	public void onDetach() {
		((PaymentActivity)getActivity()).setBackListener(null);
		super.onDetach();
	}

	public final void startRobot() {
		EventReporter.VipEvents.sendVip1090(mContext);
		SobotApiHelper.initChannel(mContext);

		String sid = String.valueOf(UserConfig.getInstance().getSobotFirstConfig());
		String skillSetTag = UserConfig.getInstance().getSkillSetId();
		new SobotApiHelper(mContext)
				.withUser()
				.withReceptionist(sid)
				.withSkillSet(skillSetTag, null)
				.startChat();
	}

	/**
	 * 根据配置信息之后是否显示机器人服务入口
	 *
	 * @return 0/1, 1为显示，0为隐藏
	 */
	private String isShowRobt() {
		String isShow = "0";
		// The entry is shown ("1") only when AppInfo.isZhiKeChannel() is false and the user config
		// enables online service; otherwise the value is "0".
		if (!AppInfo.isZhiKeChannel() && isShowOnlineService()) {
			isShow = "1";
		}
		return isShow;
	}

	/**
	 * 从用户信息中读取机器人配置是否显示
	 */
	private boolean isShowOnlineService() {
		return UserConfig.getInstance().isShowOnlineService();
	}


	/**
	 * 加载页面完成
	 * @param view
	 * @param url
	 */
	@Override
	protected void pageDoneLoading(WebView view, String url) {
		super.pageDoneLoading(view, url);
		//只初始化一次
		if(isFirstLoad){
			view.loadUrl(String.format("javascript:setGlobalProperty('%s','%s')", isShowRobt(), getResources().getString(R.string.app_hotline)));
			isFirstLoad = false;
		}
	}


	@Override
	public void onBackForward() {
		// String.format with no arguments returns the script unchanged. The page's backAction
		// decides what a back press does.
		mWebView.loadUrl(String.format("javascript:backAction()"));
	}
}
