package com.iflytek.icola.lib_base.net.download;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 用于 retryWhen：网络类错误（连接失败、超时、域名解析失败）时延时重试，最多 MAX_RETRY 次；其它错误直接抛出
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRY = 3;
    private static final long DELAY_MS = 3000;

    private int mRetryCount;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                boolean network = throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof UnknownHostException;
                if (network && ++mRetryCount <= MAX_RETRY) {
                    return Observable.timer(DELAY_MS * mRetryCount, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
