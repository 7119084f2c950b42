/*
 * Static helpers that switch payment-flow fragments inside a container, by default
 * R.id.fragment_container. Each add or replace pushes a back-stack entry named by the tag and
 * commits while allowing state loss. The jump2UIByStatus variants pack the status, amount and
 * origin into an arguments Bundle under fixed keys, then replace the current fragment using the
 * status as the tag. The longer variant also does nothing when a fragment with that tag is already
 * present.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 应用内部Fragment跳转工具
 * 
 */
public class PayFragmentUtils {

	/**
	 * String constants for payment outcomes, suitable as the status argument and therefore as
	 * fragment tags.
	 */
	public static final String PAY_SUCCESS = "payAchievement";

	public static final String PAY_TRAIL_SUCCESS = "trailAchievement";

	public static final String PAY_CARDPAY_SUCCESS = "cardPaySuccess";
	
	public static final String PAY_FAIL = "payFail";
	
	public static final String PAY_CANCEL = "payCancel";

	/**
	 * 支付页面跳转
	 * 
	 */
	public static void jump2UIByStatus(FragmentManager fm, android.support.v4.app.Fragment addUi, String status,
			String jumpFrom, String orderNo, String type, String money) {
		// The status doubles as the fragment tag, so a status screen already in the manager is not
		// stacked a second time.
		if (fm.findFragmentByTag(status) == null) {
			android.support.v4.app.Fragment fragment = addUi;
			Bundle bundle = new Bundle();
			bundle.putString("state", status);
			bundle.putString("orderId", orderNo);
			// The type argument is passed to the fragment under the key "otherInfo", not under
			// "type".
			bundle.putString("otherInfo", type);
			bundle.putString("money", money);
			bundle.putString("INTENT_JUMP_FROM", jumpFrom);
			try {
				// setArguments throws if the fragment is already added and its state saved. Any
				// such exception, or any exception from the transaction, is only logged, and the
				// switch does not happen.
				fragment.setArguments(bundle);
				replaceFragment(fm, fragment, status);
			} catch (Exception e) {
				Logger.debug("Fly", "" + e.getMessage());
			}
		}
	}
	

	/**
	 * 按状态跳转页面，不检查是否已存在
	 * 
	 */
	public static void jump2UIByStatus(FragmentManager fm, android.support.v4.app.Fragment addUi, String status,
			String jumpFrom, String money) {
		// There is no tag check here, so every call pushes another back-stack entry, even for the
		// same status.
		android.support.v4.app.Fragment fragment = addUi;
		Bundle bundle = new Bundle();
		bundle.putString("state", status);
		bundle.putString("money", money);
		bundle.putString("INTENT_JUMP_FROM", jumpFrom);
		try {
			fragment.setArguments(bundle);
			replaceFragment(fm, fragment, status);
		} catch (Exception e) {
			Logger.debug("Fly", "" + e.getMessage());
		}
	}


	/**
	 * add Fragment
	 * 
	 * @param fragment
	 */
	public static void addFragment(FragmentManager fm, android.support.v4.app.Fragment fragment, String topage) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_container, fragment, topage);
		// The entry is named after the tag, so popping the back stack by that name can return to
		// it.
		ft.addToBackStack(topage);

		ft.setCustomAnimations(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
		// Allowing state loss avoids the exception thrown when committing after the activity has
		// saved its state, but the change may then be lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * replace Fragment
	 * 
	 * @param fragment
	 * 
	 */
	public static void replaceFragment(FragmentManager fm, android.support.v4.app.Fragment fragment, String topage) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_container, fragment, topage);
		ft.setCustomAnimations(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
		ft.addToBackStack(topage);
		ft.commitAllowingStateLoss();
	}

	/**
	 * replace Fragment in the given container
	 * 
	 * @param fm
	 * @param fragment
	 * @param id
	 * @param topage
	 */
	public static void replaceFragmentById(FragmentManager fm, android.support.v4.app.Fragment fragment, int id,
			String topage) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(id, fragment, topage);
		ft.setCustomAnimations(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
		ft.addToBackStack(topage);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 关闭Fragment
	 */
	public static void removeFragment(FragmentManager fm, Fragment fragment) {
		// No back-stack entry is added, so pressing back does not bring the removed fragment back.
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(fragment);
		ft.setCustomAnimations(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
		ft.commitAllowingStateLoss();
	}



}
