package com.iflytek.lib_update.net;

import com.iflytek.lib_update.model.vo.CheckUpdateInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.d;
import retrofit2.b.e;
import retrofit2.b.o;

public interface UpdateService {

    @e
    @o(a = "/homework_middle_service/main/checkUpdateInfo")
    Observable<d<CheckUpdateInfoResponse>> getCheckUpdateInfo(@retrofit2.b.d Map<String, String> map);
}
