package com.iflytek.icola.lib_base.net.download;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 用于 retryWhen：网络类错误（连接失败、超时、域名解析失败）时延时重试，最多 maxRetry 次（默认 MAX_RETRY）；
 * 第 n 次重试前等待 delay + (n - 1) * increaseDelay 毫秒；其它错误直接抛出
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRY = 3;
    private static final long DELAY_MS = 3000;

    private final int mMaxRetry;
    private final long mDelay;
    private final long mIncreaseDelay;
    private int mRetryCount;

    public RetryWhenNetworkException() {
        this(MAX_RETRY, DELAY_MS, DELAY_MS);
    }

    public RetryWhenNetworkException(int maxRetry, long delay, long increaseDelay) {
        mMaxRetry = maxRetry;
        mDelay = delay;
        mIncreaseDelay = increaseDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                boolean network = throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof UnknownHostException;
                if (network && ++mRetryCount <= mMaxRetry) {
                    return Observable.timer(mDelay + (mRetryCount - 1) * mIncreaseDelay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
