/*
 * Chooses which upload worker to build from an upload type fetched from the server with the user's
 * token and cached in sUploadType, which stays -1 until a fetch succeeds. getUploadWorker answers
 * through a callback: while the type is unknown it runs WorkerThread on the pool, which stores the
 * type and then builds the worker, and once the type is known it builds the worker directly.
 * getUploadOriginUploadWorker instead blocks its caller on the class monitor until a fetch ends
 * and notifyWaiters wakes it. Type 1 selects the Aliyun workers; every other value, -1 included,
 * selects the file-server ones.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.plugin.upload.vo.UploadTypeRequest;
import com.iflytek.newclass.app_student.plugin.upload.vo.UploadTypeResponse;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.observers.DefaultObserver;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

public class UploadWorkerFactory {

    private static UploadWorkerFactory sInstance;
    private BaseUploadWorker mUploadWorker;
    /**
     * volatile so a value written by a fetch thread is visible to every caller. A failed fetch
     * leaves it at -1, so the next request fetches again.
     */
    private static volatile int sUploadType = -1;
    /**
     * Core 5, maximum 10 threads, one-minute keep-alive. With the unbounded LinkedBlockingDeque,
     * no more than the 5 core threads are started and extra tasks queue. getUploadWorker later
     * shuts the pool down and sets this to null.
     */
    volatile static ExecutorService service = new ThreadPoolExecutor(5, 10, 1, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());


    private UploadWorkerFactory() {

    }

    /**
     * Double-checked locking on the class object, so concurrent first calls create only one
     * instance.
     */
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

    /**
     * onSuccess receives the built worker; onFail gets the entity back when the type fetch fails.
     */
    public interface Callback {
        void onSuccess(BaseUploadWorker uploadWorker);

        void onFail(UploadEntity uploadEntity);
    }

    /**
     * Both fields are null when the thread is started by getUploadOriginUploadWorker, which only
     * needs the type to be stored and the waiters woken.
     */
    class WorkerThread implements Runnable {

        private UploadEntity mUploadEntity;
        private Callback callback;

        public WorkerThread(UploadEntity mUploadEntity, Callback callback) {
            this.mUploadEntity = mUploadEntity;
            this.callback = callback;
        }

        @Override
        public void run() {
            UploadTypeRequest request = new UploadTypeRequest(UserManager.INSTANCE.getToken());
            NetWorks.getInstance().syncSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class).getUploadType((Map) request.getParams()))
                    .subscribe(new DefaultObserver<Result<UploadTypeResponse>>() {
                        @Override
                        public void onNext(Result<UploadTypeResponse> uploadTypeResponseResult) {
                            UploadTypeResponse response = uploadTypeResponseResult.response().body();
                            UploadWorkerFactory.sUploadType = response.result.mType;
                            // Waiters are woken as soon as the type is stored, before the worker
                            // is built or the callback runs.
                            notifyWaiters();
                            BaseUploadWorker uploadWorker = UploadWorkerFactory.this.newUploadWorker(mUploadEntity);
                            if (callback != null) {
                                callback.onSuccess(uploadWorker);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyLogUtil.e("上传配置接口调用报错");
                            // The error path also wakes waiters, so a blocked
                            // getUploadOriginUploadWorker returns; the type stays -1.
                            notifyWaiters();
                            if (callback != null) {
                                callback.onFail(mUploadEntity);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private static void notifyWaiters() {
        synchronized (UploadWorkerFactory.class) {
            UploadWorkerFactory.class.notifyAll();
        }
    }

    public interface GetWorkerCallback {
        void result(BaseUploadWorker worker);
    }

    public synchronized void getUploadWorker(UploadEntity uploadEntity, Callback callback) {
        if (sUploadType == -1) {
            // Each call made while the type is unknown queues its own fetch, so concurrent
            // requests each ask the server.
            service.execute(new WorkerThread(uploadEntity, callback));
        } else {
            // The first call after the type is known shuts the pool down and drops it. Tasks
            // already queued still run, and here callback must be non-null because it is called
            // directly on the caller's thread.
            if(service != null) {
                service.shutdown();
                service = null;
            }
            callback.onSuccess(newUploadWorker(uploadEntity));
        }
    }

    /**
     * Synchronized because the worker is written to the shared mUploadWorker field and then read
     * back; without the lock, two threads could receive the same worker.
     */
    private synchronized BaseUploadWorker newUploadWorker(UploadEntity uploadEntity) {
        generateUploadWorker(uploadEntity);
        return mUploadWorker;
    }

    /**
     * Example: type 1 gives AliYunUploadWorker, while 2, 3 or -1 all give UploadWorker.
     */
    private void generateUploadWorker(UploadEntity uploadEntity) {
        if (sUploadType == -1) {
            mUploadWorker = new UploadWorker(uploadEntity);
        } else if (sUploadType == 1) { //阿里云
            mUploadWorker = new AliYunUploadWorker(uploadEntity);
        } else if (sUploadType == 2) {//文件服务器
            mUploadWorker = new UploadWorker(uploadEntity);
        } else {
            mUploadWorker = new UploadWorker(uploadEntity);
        }
    }


    public BaseUploadWorker getUploadOriginUploadWorker(String imageLocalPath, String hwId, String stuHwId, String userId, String schoolId, int sortOrder) {
        // Blocks the calling thread on the class monitor until the type fetch ends and notifies
        // it. An interrupt ends the wait, and selection then uses whatever type is set by that point.
        if (sUploadType == -1) {
            try {
                synchronized (UploadWorkerFactory.class) {
                    // Started while this thread holds the monitor, so its notifyAll can't come before the wait.
                    new Thread(new WorkerThread(null, null)).start();
                    UploadWorkerFactory.class.wait();
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The same mapping as generateUploadWorker: 1 builds UploadOriginImageByAliyunWorker, and
        // -1, 2 or any other value builds UploadOriginImageWorker.
        return sUploadType == -1 ? new UploadOriginImageWorker(imageLocalPath, hwId, stuHwId, userId, schoolId, sortOrder) : sUploadType == 1 ? new UploadOriginImageByAliyunWorker(imageLocalPath, hwId, stuHwId, userId, schoolId, sortOrder) : sUploadType == 2 ? new UploadOriginImageWorker(imageLocalPath, hwId, stuHwId, userId, schoolId, sortOrder) : new UploadOriginImageWorker(imageLocalPath, hwId, stuHwId, userId, schoolId, sortOrder);

    }
}
