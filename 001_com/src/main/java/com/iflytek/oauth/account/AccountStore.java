/*
 * Persists and restores a user's id and token through DbHelper, encrypting the token with
 * CipherUtils before saving and decrypting it after loading, both under a key made from the MD5 of
 * the same fixed seed string. saveAccount and loadAccount must keep that seed identical for a
 * stored token to stay readable. Each save stamps the current time into expireTime. loadAccount
 * takes the first row of a query ordered by expireTime descending.
 */
package com.iflytek.oauth.account;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.db.DbHelper;
import com.iflytek.oauth.user.UserEntity;
import com.iflytek.oauth.util.CipherUtils;
import com.iflytek.oauth.util.DeviceUtil;

import java.util.Date;
import java.util.List;

public class AccountStore {
	public static UserEntity loadAccount(Context ctx, String userId) {
		UserEntity entity = null;
		ContentValues values = null;
		// Only a non-empty userId becomes a filter value; otherwise values stays null.
		if (!TextUtils.isEmpty(userId)) {
			values = new ContentValues();
			values.put("userId", userId);
		}
		List<UserEntity> listEntity = DbHelper.getInstance().queryByValues(
				UserEntity.class, values, "", "expireTime desc", "");
		if (listEntity != null && listEntity.size() > 0) {
			entity = listEntity.get(0);
			String token = entity.getToken();
			entity.setToken(token);
			if (!TextUtils.isEmpty(token)) {
				try {
					String dpwd = CipherUtils.decrypt(ctx,
							DeviceUtil.md5("com.iflytek.oauth.encrypt.seeder"),
							token);
					entity.setToken(dpwd);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} else {
			// With no stored row, an empty entity is returned instead of null, so callers need no
			// null check.
			entity = new UserEntity();
		}
		return entity;
	}

	public static void saveAccount(Context ctx, String userId, String token) {
		UserEntity entity = new UserEntity();
		entity.setUserId(userId);
		entity.setToken(token);
		if (!TextUtils.isEmpty(token)) {
			try {
				String dpwd = CipherUtils.encrypt(ctx,
						DeviceUtil.md5("com.iflytek.oauth.encrypt.seeder"),
						token);
				entity.setToken(dpwd);
			} catch (Exception e) {
				// If encryption fails, no token is stored rather than the plain one.
				entity.setToken(null);
				ThrowableExtension.printStackTrace(e);
			}
		}
		entity.setExpireTime(new Date().getTime());
		DbHelper.getInstance().save(entity);
	}

}
