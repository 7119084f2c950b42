/*
 * Computes the MD5 of the app's first signing certificate as lower-case hex and hands it to native
 * code for checking. The static block loads the SignatureChecker native library when the class is
 * initialized, before any native method can run. getSignatureMd5 and verifySignature both read the
 * package's signatures through PackageManager and share toMd5Hex for the digest text. A single
 * instance is offered through a holder class, while the public constructor still allows others.
 */
package com.iflytek.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * 
 * @ClassName: SignatureChecker
 * @Description: 签名检测
 *
 */
public class SignatureChecker {
	/**
	 * Maps a 4-bit value to its hex character.
	 */
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	/**
	 * Loaded on the first getInstance call, so the instance is created then, once, under class
	 * initialization.
	 */
	private static final class InstanceHolder{
		private static final SignatureChecker INSTANCE= new SignatureChecker();
	}

	public static SignatureChecker getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	public SignatureChecker(){
	}
	
	static {
		System.loadLibrary("SignatureChecker");
	}
	
	/**
	 * Returns the MD5 hex of the app's first signing certificate, or null.
	 * @param context
	 * @return
	 */
	public  String getSignatureMd5(Context context){
		// Stays null if the package lookup fails.
		String flag = null;;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            Log.d("SignatureChecker", "sign = " + sign.toCharsString());
            Log.i("test", "hashCode : " + sign.hashCode());
            Log.d("SignatureChecker", "signature = " + toMd5Hex(sign.toByteArray()));
            flag = toMd5Hex(sign.toByteArray());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
		return flag;
	}

	
	/**
	 * Checks the app's signing certificate in native code.
	 * @param context
	 * @return
	 */
	public boolean verifySignature(Context context) {
		// Stays false if the package lookup fails.
		boolean ret = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			Log.d("SignatureChecker", "sign = " + sign.toString());
			Log.d("SignatureChecker", "signature = " + toMd5Hex(sign.toByteArray()));
			ret = this.nativeCheckSign(toMd5Hex(sign.toByteArray()));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 
		return ret;
	}
	
	/**
	 * Lower-case hex MD5 of the data, or null on failure.
	 * @param data
	 * @return
	 */
	public String toMd5Hex(byte[] data){
		String strHash = null;
		try{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);	
			do{
				byte[] hash = md5.digest();
				
				int nBytes = hash.length;
				// Two characters per byte; MD5 yields 16 bytes, so 32 characters.
				char[] chs = new char[2*nBytes];
				int idx = 0;
				for(int i=0; i<nBytes; ++i){
					byte b = hash[i];
					// Shifting a negative byte promotes it with sign bits, so the 0xf mask keeps
					// only the high nibble; byte 0xAB gives 'a' then 'b'.
					chs[idx++] = HEX_DIGITS[(b >>> 4) & 0xf];
					chs[idx++] = HEX_DIGITS[b & 0xf];
				}
				
				strHash = new String(chs);
			}while(false);

		}catch(Exception e){
		}
		return strHash;
	}
	
	/**
	 * native方法
	 */
	public native boolean nativeCheckSign(String sign);
	public native boolean nativeGetSignature(Context context);
	public native String nativeAuthToken(String ppUrl, String baseUrl, String orgCode);
}
