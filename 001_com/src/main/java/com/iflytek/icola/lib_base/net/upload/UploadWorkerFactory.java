/*
 * Chooses which BaseUploadWorker implementation handles an UploadEntity, based on an upload type
 * fetched from the server and cached in the static sUploadType, where -1 means not yet known.
 * getUploadWorker blocks the caller on the class monitor while WorkerThread fetches the type.
 * asyncGetUploadWorker fetches it without blocking and hands the worker to a callback. Both paths
 * end in newUploadWorker, which maps type 1 to AliYunUploadWorker and every other value, including
 * -1, to UploadWorker. Once a fetch succeeds, later calls skip the request.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.upload.vo.UploadTypeRequest;
import com.iflytek.icola.lib_base.net.upload.vo.UploadTypeResponse;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

public class UploadWorkerFactory {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static UploadWorkerFactory sInstance;

    /**
     * This field is volatile, so a type written by a fetch callback is visible to the -1 checks in
     * other threads. It stays -1 after a failed fetch, so the next call fetches again.
     */
    private static volatile int sUploadType = -1;


    /**
     * Overwritten on every request. newUploadWorker writes and reads it under one lock, so
     * concurrent calls get back their own worker.
     */
    private BaseUploadWorker mUploadWorker;

    private UploadWorkerFactory() {

    }

    public static UploadWorkerFactory getInstance() {
        if (sInstance == null) {
            synchronized (UploadWorkerFactory.class) {
                if (sInstance == null) {
                    sInstance = new UploadWorkerFactory();
                }
            }
        }
        return sInstance;
    }

    public BaseUploadWorker getUploadWorker(UploadEntity uploadEntity) {
        // If the fetch fails or the wait is interrupted, the method goes on with sUploadType still
        // -1 and returns the default UploadWorker.
        if (sUploadType == -1) {
            try {
                synchronized (UploadWorkerFactory.class) {
                    // Started while this thread holds the monitor, so its notifyAll can't come before the wait.
                    new Thread(new WorkerThread()).start();
                    UploadWorkerFactory.class.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return newUploadWorker(uploadEntity);
    }

    public void asyncGetUploadWorker(final UploadEntity uploadEntity, final GetWorkerCallback callback) {
        if (sUploadType == -1) {
            // The token is read when the request is built, at call time.
            UploadTypeRequest request = new UploadTypeRequest(UserManager.INSTANCE.getToken());
            NetWorks.getInstance()
                    .commonSendRequest(ServiceManager.getInstance()
                            .getService(com.iflytek.icola.lib_base.net.service.UploadService.class)
                            .getUploadType(request.getParams()))
                    .subscribe(new DefaultObserver<Result<UploadTypeResponse>>() {
                        @Override
                        public void onNext(Result<UploadTypeResponse> uploadTypeResult) {
                            UploadTypeResponse response = uploadTypeResult.response().body();
                            // Storing the type here lets later calls of either method skip the
                            // request.
                            sUploadType = response.result.mType;

                            callback.result(newUploadWorker(uploadEntity));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a failed fetch the callback receives null rather than a default
                            // worker, unlike getUploadWorker, and sUploadType stays -1.
                            callback.result(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // With the type already known, the callback runs on the caller's thread before this
            // method returns.
            callback.result(newUploadWorker(uploadEntity));
        }
    }

    class WorkerThread implements Runnable {
        @Override
        public void run() {
            // Entering this block needs the monitor, which the caller only releases by calling
            // wait. The request therefore starts after the caller is already waiting.
            synchronized (UploadWorkerFactory.class) {
                UploadTypeRequest request = new UploadTypeRequest(UserManager.INSTANCE.getToken());
                NetWorks.getInstance()
                        .syncSendRequest(ServiceManager.getInstance()
                                .getService(com.iflytek.icola.lib_base.net.service.UploadService.class)
                                .getUploadType(request.getParams()))
                        .subscribe(new DefaultObserver<Result<UploadTypeResponse>>() {
                            @Override
                            public void onNext(Result<UploadTypeResponse> uploadTypeResponse) {
                                UploadTypeResponse response = uploadTypeResponse.response().body();
                                sUploadType = response.result.mType;

                                UploadWorkerFactory.class.notifyAll();
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLogUtil.e("上传配置接口调用报错");
                                // notifyAll is also called on error, so a failed fetch still
                                // releases the waiting caller.
                                UploadWorkerFactory.class.notifyAll();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    private void generateUploadWorker(UploadEntity entity) {
        // For example, type 1 gives AliYunUploadWorker, while -1, 2 or any other value such as 3
        // gives UploadWorker.
        if (sUploadType == -1) {
            mUploadWorker = new UploadWorker(entity);
        } else if (sUploadType == 1) {
            mUploadWorker = new AliYunUploadWorker(entity);
        } else if (sUploadType == 2) {
            mUploadWorker = new UploadWorker(entity);
        } else {
            mUploadWorker = new UploadWorker(entity);
        }
    }

    /**
     * Synchronized on the factory instance, so creating the worker and returning mUploadWorker
     * happen as one step.
     */
    private synchronized BaseUploadWorker newUploadWorker(UploadEntity entity) {
        generateUploadWorker(entity);
        return mUploadWorker;
    }

    public interface GetWorkerCallback {
        /**
         * worker is null when the asynchronous type fetch failed.
         */
        void result(BaseUploadWorker worker);
    }
}
