package com.iflytek.newclass.app_student.plugin.upload;

import com.iflytek.newclass.app_student.plugin.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.d;
import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b.x;

/**
 *
 * 提交作业以及保存题目的service
 */

public interface SubmitService {

    /**
     * The URL is given on each call instead of being a fixed path. The params are sent as a string
     * map.
     */
    @o
    @e
    public Observable<d<BaseResponse>> checkSave(@x String url,@retrofit2.b.d Map<String,String> params);

    @o
    @e
    public Observable<d<SubmitResponse>> getSubmitHomeWorkInfo(@x String url, @retrofit2.b.d Map<String,String> params);
}
