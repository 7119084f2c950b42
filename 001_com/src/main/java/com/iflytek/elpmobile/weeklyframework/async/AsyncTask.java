package com.iflytek.elpmobile.weeklyframework.async;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务：doInBackground 在线程池中执行，onPostExecute / onCancelled 及
 * {@link TaskListener} 的回调在主线程执行。
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /** 任务结束（完成或取消）时的回调 */
    public interface TaskListener {
        void onFinished();

        void onCancelled();
    }

    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool();
    private static final SerialRunner SERIAL = new SerialRunner();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private TaskListener taskListener;

    /** 在串行线程执行一个 Runnable */
    public static void executeSerial(Runnable r) {
        SERIAL.execute(r);
    }

    /** 在线程池执行一个 Runnable */
    public static void executeParallel(Runnable r) {
        PARALLEL.execute(r);
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public void setTaskListener(TaskListener listener) {
        this.taskListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /** 取消任务；尚未开始的后台工作不再执行 */
    public boolean cancel() {
        return cancelled.compareAndSet(false, true);
    }

    /** 开始执行（每个任务只能执行一次），须在主线程调用 */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        PARALLEL.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                if (!cancelled.get()) {
                    result = doInBackground(params);
                }
                final Result finalResult = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(finalResult);
                    }
                });
            }
        });
        return this;
    }

    private void finish(Result result) {
        TaskListener listener = taskListener;
        if (cancelled.get()) {
            onCancelled();
            status = Status.FINISHED;
            if (listener != null) {
                listener.onCancelled();
            }
        } else {
            onPostExecute(result);
            status = Status.FINISHED;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /** 依次执行提交的任务 */
    private static final class SerialRunner {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private Runnable active;

        synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                worker.execute(active);
            }
        }
    }
}
