/*
 * Defines what a product plug must do: start a product from a code and a parameter string, or
 * build that product's Fragment or home view. PlugManager stores plugs under the PLUG_TYPE keys
 * and picks one by product tag.
 */
package com.iflytek.elpmobile.framework.plugactivator;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

public interface Plug {

	/**
	 * 启动产品
	 * 
	 * @param code
	 *            产品代码
	 * @param param
	 *            传给产品的参数
	 */
	void startProduct(Context context, String code, String param);

	Fragment createFragment(Context context, String code, String param,
			String extras);

	BaseHomeView createHomeView(Context context, String code, String param);

    /**
     * These are registry keys for PlugManager.registerPlug; PlugManager reads type 1 as the
     * sharing plug and type 5 as the main page plug.
     */
    int PLUG_TYPE_1 = 1;
    int PLUG_TYPE_2 = 2;
    int PLUG_TYPE_3 = 3;
    int PLUG_TYPE_4 = 4;
    int PLUG_TYPE_5 = 5;
    int PLUG_TYPE_6 = 6;
    int PLUG_TYPE_7 = 7;
}
