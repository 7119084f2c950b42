package com.iflytek.icola.lib_base.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** How the homework clients turn a failed call into the code and message that their screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionEngineTest {

    @Test
    public void failuresMapToTheirCodesAndMessages() {
        // the server's own refusal keeps its code and message
        check(ExceptionEngine.handleException(new ServerException(3085, "该练习已提交")), 3085, "该练习已提交");
        // every HTTP status is -1003; only 408 reads as a timeout
        check(ExceptionEngine.handleException(http(408)), -1003, "请求超时");
        check(ExceptionEngine.handleException(http(500)), -1003, "网络错误");
        check(ExceptionEngine.handleException(new JsonParseException("bad")), -1001, "解析错误");
        check(ExceptionEngine.handleException(new ConnectException()), -1002, "连接失败,请检查网络");
        check(ExceptionEngine.handleException(new SocketTimeoutException()), -1002, "请求超时");
        check(ExceptionEngine.handleException(new IllegalStateException()), -1000, "未知错误");
    }

    private static HttpException http(int status) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.parse("text/plain"), "")));
    }

    private static void check(ApiException e, int code, String message) {
        assertEquals(code, e.getCode());
        assertEquals(message, e.getDisplayMessage());
    }
}
