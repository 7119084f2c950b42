/*
 * Declares native entry points whose code lives in the PackageUtils library, which a static
 * initializer loads on first use of the class. When ManagerRegistry already holds a Context the
 * load goes through ReLinker, otherwise through System.loadLibrary.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;

public class PackageUtils {
	static {
		try {
		    if (ManagerRegistry.getInstance().getContext() != null) {
                ReLinker.loadLibrary(ManagerRegistry.getInstance()
                        .getContext(), "PackageUtils");
            } else {
                System.loadLibrary("PackageUtils");
            }
		} catch (Error e) {
			Log.e("PackageUtils", "load libPackageUtils so error:"+e.toString());
		}
	}

	public static native void init(Context context);

	public static native String jniEncryptPwd(String configContent);

	public static native String jniDecryptPwd(String configContent);

	public static native boolean jniCheckSignature(Context context);

	public static native String jniAuthToken(Context context,String pkgName,String pubKey);

	public static native String jniDecrytoConfig(Context context,String xmlname);
	
	public static native String jniMd5File(String configfile);

    public static native String jniMd5String(String source);

    public static native String jniCryptoRc4(String path, String key);

    public static native String jniDecryptoRc4(String source, String key);

    public static native String jniGetAppCode(Context context);

    public static native String jniGetAppConfigCode(Context context, String tailString, String md5);
}
