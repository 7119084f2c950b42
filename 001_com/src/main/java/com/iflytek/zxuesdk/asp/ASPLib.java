package com.iflytek.zxuesdk.asp;

/**
 * Java side of the native engine. Every method except saveImage takes the int handle returned by
 * createEngine.
 */
public class ASPLib {

    /**
     * Passed to System.loadLibrary, which the platform maps to the file libaspsdk.so.
     */
    private static final String LIBRARY = "aspsdk";

    //load so
    static {
        // Runs once, when the class is first initialised. If the library cannot be found,
        // UnsatisfiedLinkError is thrown and none of the native methods below can be called.
        System.loadLibrary(LIBRARY);
    }

    /**
     *
     * 功能说明：创建ASP引擎
     *
     * @param [flag] 标识
     * @param [config] 配置
     *
     * @return int 返回当前ASP句柄
     *
     */
    public native int createEngine(int flag, String config);

    /**
     *
     * 功能说明：释放ASP引擎
     *
     * @param [engine] 初始化的时候获取的ASP句柄
     *
     * @return int 错误码
     *
     */
    public native int releaseEngine(int engine);

    /**
     *
     * 功能说明：试卷验证是否合格
     *
     * @param [engine] 初始化的时候获取的ASP句柄
     * @param [LocationInfo] 验证所需的相关坐标信息
     * @param [config] 配置文件Resource/config
     * @param [ imgdata ] 图像数据
     * @param [ imgLen ] 图像长度
     *
     * @return int 返回试卷合法性
     *
     */
    public native int checkPaperValid(int engine, LocationInfo info, String config,byte[] imgdata, int imgLen);

    /**
     *
     * 功能说明：试卷验证是否合格, 保存文件路径并保存图像文件。这个函数已经整合了试卷矫正功能。
     *
     * @param [engine] 初始化的时候获取的ASP句柄
     * @param [LocationInfo] 验证所需的相关坐标信息
     * @param [config] 配置文件Resource/config
     * @param [ imgData ] 图像数据
     * @param [ imgLen ] 图像长度
     * @param [ path ] 保存文件路径
     *
     * @return CorrectionResult 返回试卷是否合格和矫正对象
     *
     */
    public native CorrectionResult imageCorrection(int engine,LocationInfo info,String conf,byte[] imgdata,int imgLen,String path);


    /**
     *
     * 功能说明：图片拼接
     *
     * @param [engine] 初始化的时候获取的ASP句柄
     * @param [ASPImageLux] ASPImageLux结构体List<ASPImageLux>
     * @param [num] 输入数量
     * @param [ASPImage] 输出对象
     * @param [config] 配置文件Resource/config
     *
     * @return String
     *
     */
    public native String imageStitch(int engine, ListWrapper param, int num,ASPImage outImage,String config);

    /**
     *
     * 功能说明：对图像进行crop(裁剪)
     *
     * @param [engine] 初始化的时候获取的ASP句柄
     * @param [aspImage] 原始图像
     * @param [rect] 裁剪区域
     * @param [path] 保存文件路径
     *
     * @return int 错误码
     *
     */
    public native int crop(int engine,ASPImage aspImage, ASP_Rect rect,String path);

    /**
     * 手写框数字识别
     *
     * @param engine
     *            初始化的时候获取的ASP句柄
     * @param strPath
     *            输入图像路径
     * @param config
     *            配置文件Resource/config
     * @param info 手写选择框信息
     *
     * @return HWCheckBoxResult识别结果（选那一项）
     */
    public native HWCheckBoxResult recognizeHWCheckBox(int engine, String strPath, String config, CheckBoxInfo info);


    /**
     * 准考证检测
     *
     * @param engine 初始化的时候获取的ASP句柄
     * @param admItem 准考证识别框信息
     * @param native_img
     * @param path
     * @return
     */
    public native AdmTicketResult DetectAdmTicket(int engine, AdmItem admItem, ASPImage native_img, String path);

    /**
     * 选择题
     *
     * @param engine 初始化的时候获取的ASP句柄
     * @param objItem OMR选择题配置文件信息(结构体)
     * @param correctAnswer 标准答案
     * @param native_img 输入图像
     * @param config 配置文件Resource/config
     * @return
     */
    public native OMRItemRawResult OMRRecognition(int engine, ObjItem objItem, String correctAnswer, ASPImage native_img, String config);

    /**
     * 保存图像
     *
     * @param native_img
     * @param path
     */
    public native void saveImage(ASPImage native_img, String path);


    /**
     * 功能说明：填空检测
     *
     *  @param  engine
     *              初始化的时候获取的ASP句柄
     *  @param  native_img
     *              输入图像
     *  @param  data
     *              配置文件信息(结构体)ASP_Rect region; int strokeWidth;
     *  @param  path
     * @return  返回识别结果
     */

    public native int DetectFillGap(int engine, ASPImage native_img, FillGapInfo data,String path);
}
