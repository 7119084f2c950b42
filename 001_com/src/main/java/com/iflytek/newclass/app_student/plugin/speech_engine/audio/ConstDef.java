/*
 * Holds shared int codes in a block from 2001 to 2007, a block from 2054 to 2056, and a block
 * built from 40960, plus one string value.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.audio;

/**
 * @ClassName: ConstDef
 * @Description: 常量
 */
public class ConstDef {
    public static final int HEAD_FROM_CAMERA = 2001;
	public static final int HEAD_FROM_ALBUM = 2002;
	public static final int HEAD_SAVE_PHOTO = 2003;
	public static final int HEAD_SETTING_SAVE_SUCCESS = 2004;
	public static final int HEAD_FROM_COURSEGRID = 2005;
	public static final int ENCODEMP3_FINISH = 2006;
    public static final int ENCODEMP3_FAIL = 2007;
    public static final int SHOW_CAST = 2054;//显示投屏按钮
    public static final int HIDDEN_CAST = 2055;//隐藏投屏按钮
    public static final int CONNECTING_CAST = 2056;//投屏连接中
	/**
	 * 40000+
	 */
	public static final int MULTICASTBROAD_SUCCESS = 40960 ;
	/**音频文件转换、音频可读文件生成成功*/
	public static final int RECORD_FINISH_SUCCESS = MULTICASTBROAD_SUCCESS + 2;
	/**更改参数,重新生成识别结果*/
	public static final int REFORM_MULTICAST_SUCCESS = MULTICASTBROAD_SUCCESS + 1;
	/**
	 * Unlike the other members this is not final, so any code can reassign it at runtime.
	 */
	public static String SHOW_SCREENSHOT_BTN = "action";

}
