/*
 * Gives callers VIP membership info through a listener, either from the cached copy in UserConfig
 * or by querying the server. mNeedUpdateInfo forces a server query. It is set when a query made
 * with waitDisk fails and cleared after a successful parse, so later calls without waitDisk keep
 * refreshing until one query succeeds.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoHelper {

	private static VipInfoHelper mSelf;
	private boolean mNeedUpdateInfo = false;

	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static VipInfoHelper getInstance() {
		if (null == mSelf) {
			mSelf = new VipInfoHelper();
		}
		return mSelf;
	}

	public VipInfo getCachedVipInfo() {

		return UserConfig.getInstance().getVipInfo();
	}

	public void getVipInfo(Context context, final boolean waitDisk,
			final IQueryVipInfolListener listener) {
		// Without a pending refresh or waitDisk, the listener gets the cached info at once and no
		// request is made.
		if (!mNeedUpdateInfo && !waitDisk) {
			if (null != listener) {
				listener.onQueryVipInfoSuc(getCachedVipInfo());
			}
			return;
		}
		String cid = "";
		// Students query with an empty child id; any other role sends the parent's current child
		// id.
		if (UserManager.getInstance().getRole() != UserManager.RoleType.STUDENT) {
			cid = UserManager.getInstance().getParentInfo().getCurrChildId();
		}
		AppEngine.getInstance().getNetworkManager().queryVipInfo(context, cid, new NetworkCallbacks.SuccessListener() {

			@Override
			public void onSuccess(Object reqResult) {
				try {
					JSONObject resp = new JSONObject((String) reqResult);
					if (null != resp) {
						String info = resp.optString("vipInfo", "");
						if (null != info) {
							VipInfo vipInfo = new VipInfo();
							Gson gson = new Gson();
							vipInfo = gson.fromJson(info, VipInfo.class);
							if (null != vipInfo) {
								setVipInfo(vipInfo);
								if (null != listener) {
									listener.onQueryVipInfoSuc(vipInfo);
								}
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply goes through onFailed, so the listener hears a failure and
					// calls made with waitDisk set the refresh flag.
					onFailed(7340033, NetworkErrorMessages.getMessage(-1));
					return;
				}
				// Reached after a successful parse only; the JSON failure path returns above, so
				// the flag it sets is kept.
				mNeedUpdateInfo = false;
			}

			@Override
			public void onFailed(int errCode, String failReason) {
				if (null != listener) {
					listener.onQueryVipInfoFailed(errCode, failReason);
				}
				if (waitDisk) {
					mNeedUpdateInfo = true;
				}
			}

		});
	}
	
	
	/**
	 * Copies only the level, begin time and end time into the object UserConfig returns; other
	 * fields of newInfo are dropped.
	 */
	private void setVipInfo(VipInfo newInfo){
		UserConfig.getInstance().getVipInfo().setVipLevel(newInfo.getVipLevel());
		UserConfig.getInstance().getVipInfo().setVipBeginTime(newInfo.getVipBeginTime());
		UserConfig.getInstance().getVipInfo().setVipEndTime(newInfo.getVipEndTime());
	}

	public interface IQueryVipInfolListener {
		public void onQueryVipInfoSuc(VipInfo vipInfo);

		public void onQueryVipInfoFailed(int errCode, String failReason);
	}
}
