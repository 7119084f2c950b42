/*
 * Exposes native services to a WebView's JavaScript: two payment flows, network state, saving a
 * base64 image, camera capture with cropping, and action-log reporting. Each payment entry point
 * stores a JavaScript callback template built from the page's callback name. Result callbacks
 * later fill that template with a status code and message and load it into the WebView. zxappPay
 * drives Payer, whose results come back through this class's PayEventListener methods and mUrl.
 * pay drives PayerEx, whose listener uses mCallBackUrl. handleWXPayResult feeds an external WeChat
 * result to both payers.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.camare.PhotoParams;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.NativeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainerEX;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppCommonInterface extends AppInterface implements Payer.PayEventListener
{
    private Context mContext;
    private WebViewEx mWebView;
    /**
     * Callback template for the Payer flow, set by zxappPay and null until then.
     */
    private String mUrl;
    private Payer mPayer;

    private PayerEx mCommonPayer;
    /**
     * Template of the same shape for the PayerEx flow, set by pay.
     */
    private String mCallBackUrl;

    public AppCommonInterface(Context context,WebViewEx webView)
    {
        super(context, webView);
        this.mContext = context;
        this.mWebView = webView;
        //初始化支付支持类                外部控制支付状态回调
        this.mPayer = new Payer(mContext,this);
        this.mCommonPayer = new PayerEx(mContext, new PayerEx.PayStatusListener() {
            @Override
            public void startPay() {
            }

            @Override
            public void payStatus(int code, String message) {
                // The status code and message fill the two placeholders of the template that pay
                // stored.
                mWebView.loadUrl(String.format(mCallBackUrl, code, message));
            }
        });
    }

    @Override
    public void startPay() {

    }

    @Override
    public void paySuccess() {
        // With callbackName onPay this loads javascript:window.onPay('0','支付成功！'); a failure sends
        // 3 and a cancel sends 1.
        mWebView.loadUrl(String.format(mUrl,"0","支付成功！"));
    }

    @Override
    public void payFailed(int status) {
        mWebView.loadUrl(String.format(mUrl,"3","支付失败！"));
    }

    /**
     * Forwards one WeChat result to both payers, since either flow may have started the payment;
     * each non-null payer receives the status.
     */
    public void handleWXPayResult(int status)
    {
        if (mPayer != null)
        {
            mPayer.handlePayResult(status);
        }
        if (mCommonPayer != null) {
            mCommonPayer.handlePayResult(status);
        }
    }

    @Override
    public void cancelOrder(String message)
    {
        mWebView.loadUrl(String.format(mUrl,"1","取消支付！"));
    }


    /**
     * js调用应用支付方式
     */
    @JavascriptInterface
    public void zxappPay(String Type,String data,String callbackName)
    {
        if (mPayer != null)
        {
            mPayer.setPaying(true);
            // WeChat is used only when supported; an unrecognised type starts no payment, yet the
            // paying flag and the callback template are still set.
            if (Type.equals("alipay"))
            {
                mPayer.pay(data, PayContainer.PayType.alipay);
            }
            else if(Type.equals("wechat") && mPayer.isWechatSupported())
            {
                mPayer.pay(data, PayContainer.PayType.wechat);
            }else if(Type.equals("upacp")){
                mPayer.pay(data, PayContainer.PayType.upacp);
            }else if(Type.equals("trans")){
                mPayer.pay(data, PayContainer.PayType.bank_transfer);
            }
            // For example, callbackName onPay gives javascript:window.onPay('%s','%s'), which
            // paySuccess, payFailed and cancelOrder fill in.
            mUrl="javascript:window."+callbackName+"('%s','%s')";
        }
    }

    /**
     * 调用应用支付接口
     */
    @JavascriptInterface
    public void pay(String Type, String paymentInstructBodyText, String callbackName) {
        if (mCommonPayer != null) {
            mCommonPayer.setPaying(true);
            if (Type.equals("alipay")) {
                mCommonPayer.pay(paymentInstructBodyText, PayContainerEX.PayType.alipay.getValue());
            } else if (Type.equals("wechat")) {
                mCommonPayer.pay(paymentInstructBodyText, PayContainerEX.PayType.wechat.getValue());
            } else {
                // Any other type string is passed through unchanged as the pay type value.
                mCommonPayer.pay(paymentInstructBodyText, Type);
            }
            mCallBackUrl = "javascript:window." + callbackName + "('%s','%s')";
        }
    }

    /**
     * js获取android网络连接状态
     */
    @JavascriptInterface
    public String getNetWorkState()
    {
        // Wifi wins when both are connected; "none" covers the case of no connection.
        if(NetworkUtils.isWifiConnected(mContext))
            return "wifi";
        else if (NetworkUtils.isMobileConnected(mContext))
            return "wwan";
        return "none";
    }

    /**
     *网页对应用提出保存图片请求
     */
    @JavascriptInterface
    public void saveImageWithUrl(String url,String picName){
       // The url argument is decoded as a base64 data-URI image, not fetched over the network.
       DownloadImageTask task=new DownloadImageTask(url,picName);
        task.execute();
    }

    /**
     * 调起拍照裁剪，处理后的图片以base64回传给网页
     */
    @JavascriptInterface
    public void launchPhotoEditMarking(final String parameters)
    {
        ((CameraService) PlugManager.getInstance().getPlug(7)).open(mContext,
                new CamareConfiguration.Builder().setAction(CamareConfiguration.Action.CROPPER)
                        .setAngle(CamareSettings.getInstance().getAngle()).build(),
                new PhotoCallback() {
                    @Override
                    public void onPhotoCompletion(String path) {
                        // Nothing is sent back if the captured file or the processed output is
                        // missing.
                        if (new File(path).exists()) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("{").append("\"").append("model").append("\"").append(":").append("\"")
                                    .append(Build.MODEL).append("\"").append(",").append("\"").append("os").append("\"")
                                    .append(":").append("\"").append(Build.VERSION.RELEASE).append("\"").append("}");
                            String outputPath = NativeUtils.createOutputPath();
                            CamareSettings settings = CamareSettings.getInstance();
                            // Reprocesses the photo with the current camera settings into a fresh
                            // output path.
                            NativeUtils.processImage(path, outputPath, new PhotoParams.Builder()
                                    .setFilterMode(settings.getFilterMode())
                                    .setEnhance(Boolean.valueOf(settings.isEnhance()))
                                    .setQuality(settings.getQuality())
                                    .setMaxSize(settings.getMaxSize())
                                    .build());
                            if (new File(outputPath).exists()) {
                                // NO_WRAP keeps the base64 on one line inside the single-quoted
                                // JavaScript string; parameters is echoed back unchanged so the
                                // page can match the reply.
                                String base64 = Base64.encodeToString(FileUtils.readBytes(outputPath), Base64.NO_WRAP);
                                if (mWebView != null) {
                                    mWebView.loadUrl(String.format("javascript:takePhotoDoneAppCallback('%s','%s','%s')",
                                            base64, builder.toString(), parameters));
                                }
                            }
                        }
                    }
                });
    }



    /**
     * Decodes the image off the UI thread, then saves it and reports by toast on the UI thread;
     * the bitmap field carries the result between the two steps.
     */
    class DownloadImageTask extends AsyncTask<String,Integer,String>
    {
        String picName;
        String source;
        Bitmap bitmap=null;
        public DownloadImageTask(String source,String picName){
            this.picName=picName;
            this.source=source;
        }
        protected String doInBackground(String... params) {
            bitmap = getBase64Img(source);
            CustomToast.showToast(mContext, "正在保存", 0);
            return source;
        }

        @Override
        protected void onPostExecute(String source) {
            super.onPostExecute(source);
            String saveDir = AppDirs.getSaveImagesDir();
            // picName comes from the page, so a name such as ../x could resolve outside saveDir;
            // isInsideDir refuses such a path.
            String savePath = saveDir + picName + ".jpg";
            if (bitmap != null && isInsideDir(saveDir, savePath)) {
                BitmapUtil.saveBitmap(bitmap, savePath);
                CustomToast.showToast(mContext, "图片保存在" + savePath, 0);
            } else {
                CustomToast.showToast(mContext, "保存失败", 0);
            }
            // Drops the reference so the bitmap can be collected.
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Compares canonical paths so that .. and symlinks are resolved, and the trailing separator
     * stops /a/b from matching /a/bc. A null dir resolves to the working directory, and any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解析base64
     */
    private Bitmap getBase64Img(String base64) {

        Bitmap bmp = null;
        if (base64 == null || base64.length() == 0) {
            return bmp;
        }
        // Only the prefix length (22) is used; the first 22 characters are dropped whatever they
        // are.
        String format = "data:image/png;base64,";
        int length = format.length();
        try {
            // Input shorter than 22 characters throws here and yields null; exactly 22 characters
            // leaves an empty string, which the check below catches.
            base64 = base64.substring(length);
        } catch (Exception e) {
            return bmp;
        }

        if (base64 == null || base64.length() == 0) {
            return bmp;
        }

        byte[] data = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, and the task then reports
        // failure.
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bmp;
    }

    /**
     * 上报用户行为日志
     */
    @JavascriptInterface
    public void saveActionLog(String eventId, String extras, String actionType) {
        Map<String,String> params = new HashMap<>();
        int vipType = UserConfig.getInstance().getVipInfo().getVipLevel();
        if(!TextUtils.isEmpty(actionType)){
            // actionType must be a JSON object; if parsing fails partway, pairs already copied
            // stay and reporting continues.
            try {
                JSONObject jsonObject = new JSONObject(actionType);
                Iterator iterator = jsonObject.keys();
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = jsonObject.getString(key);
                    // Only keys with non-empty string values become report parameters.
                    if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value) ) {
                        params.put(key, value);
                    }
                }
            }catch (Exception e){
                //网页js传的扩展数据解析失败
            }
        }


        //判断登录身份
        boolean isParent= UserManager.getInstance().isParent();
        if(isParent){//家长端
            // userType and viplevel are put after the page's pairs, so they overwrite keys of the
            // same name from actionType.
            params.put("userType", "parent");
        }
        else{//学生端
            params.put("userType", "student");
        }
        //添加vip等级

        params.put("viplevel",VipType.getVipNameThrouthVipLevel(vipType));

        // Nothing is reported unless both eventId and extras are non-empty, though params is built
        // regardless.
        if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(extras))
            LogInfoClient.getInstance().report(eventId, extras, params);

    }

    /**
     * Level codes are not in declaration order: 基础VIP is 3 and 学霸VIP is 2.
     */
    public enum VipType {

        NOTVIP("非VIP",0),
        EXPERIENCEVIP("体验VIP",1),
        SIMPLEVIP("基础VIP",3),
        NORMALVIP("学霸VIP",2);

        private int vipValue;
        private String vipName;

        VipType(String vipName,int value){
            this.vipName=vipName;
            this.vipValue=value;
        }

        public int getVipValue(){
            return this.vipValue;
        }

        public String getVipName() {
            return this.vipName;
        }

        /**
         * Linear scan by level: 2 returns 学霸VIP, and an unknown level such as 5 returns the empty
         * string, which is still sent as viplevel.
         */
        public static String getVipNameThrouthVipLevel(int vipValue){
            VipType[] vipTypeArr = VipType.values();
            for(VipType vipType:vipTypeArr){
                if(vipType.getVipValue()==vipValue)
                    return vipType.getVipName();
            }
            return "";
        }
    }
}
