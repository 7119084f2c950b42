package com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity;

/**
 * 这个先用于申明一些方法。
 */

public interface IBaseMvpActivity extends IBaseActivity{


}
