/*
 * Wraps the package's AsyncTask with scheduling helpers: direct serial or parallel execution, a
 * one-shot barrier that runs a final action once a group of tasks has finished or been cancelled,
 * a queue that runs tasks one after another by chaining their finish and cancel listeners, a
 * delayed start posted to the main looper, and a fixed-rate Timer. Both executors install their
 * own TaskListener on every task they run, and that listener drives their progress.
 */
package com.iflytek.elpmobile.weeklyframework.async;

import android.os.Handler;
import android.os.Looper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncHelper {
	/**
	 * 执行任务.
	 *
	 * @param r 要执行的任务
	 */
	public static void executeSerial(Runnable r) {
		AsyncTask.executeSerial(r);
	}

	/**
	 * 执行任务.
	 *
	 * @param r 要执行的任务
	 */
	public static void executeParallel(Runnable r) {
		AsyncTask.executeParallel(r);
	}

	public static SerialExecutor newSerialExecutor() {
		return new SerialExecutor();
	}

	public static CyclicBarrierExecutor newCyclicBarrierExecutor() {
		return new CyclicBarrierExecutor();
	}

	public static class CyclicBarrierExecutor {
		/**
		 * Tasks collected by addTask. Their count sizes the latch when a run starts, so tasks
		 * added after that are neither awaited nor executed.
		 */
		ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

		/**
		 * Set by the first run and never cleared, so each instance runs only once; a second
		 * executeTask or executeRunnable call throws.
		 */
		private transient boolean started = false;

		public CyclicBarrierExecutor addTask(AsyncTask<?, ?, ?> task) {
			if (task != null) {
				tasks.add(task);
			}
			return this;
		}

		public void executeTask(final AsyncTask task) {
			// A null unit makes the waiter block with no time limit until every task counts down.
			executeTaskWithTimeout(task, 0, null);
		}

		public void executeTaskWithTimeout(final AsyncTask task, final long timeout, final TimeUnit unit) {
			if (started) {
				throw new RuntimeException("CyclicBarrierExecutor only can start once.");
			}
			started = true;

			// One count per task, and each task's finish or cancel removes one. With no tasks the
			// count is zero and the waiter passes straight through.
			final CountDownLatch latch = new CountDownLatch(tasks.size());

			new SimpleAsyncTask() {
				@Override
				protected Boolean doInBackground() {
					// An interrupt is only printed and an expired timeout is not told apart from
					// completion, so the final task runs in either case, even if some tasks never
					// finished.
					try {
						if (unit == null)
							latch.await();
						else
							latch.await(timeout, unit);
					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Object result) {
					task.execute();
				}
			}.execute();

			executeAll(latch);
		}

		public void executeRunnable(final Runnable runnable) {
			executeRunnableWithTimeout(runnable, 0, null);
		}

		public void executeRunnableWithTimeout(final Runnable runnable, final long timeout, final TimeUnit unit) {
			if (started) {
				throw new RuntimeException("CyclicBarrierExecutor only can start once.");
			}
			started = true;

			final CountDownLatch latch = new CountDownLatch(tasks.size());

			new SimpleAsyncTask() {
				@Override
				protected Boolean doInBackground() {
					try {
						if (unit == null)
							latch.await();
						else
							latch.await(timeout, unit);
					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Object result) {
					runnable.run();
				}
			}.execute();

			executeAll(latch);
		}

		/**
		 * Each task counts down on finish and on cancel alike, so a cancelled task does not hold
		 * the barrier closed.
		 */
		private void executeAll(final CountDownLatch latch) {
			for (AsyncTask<?, ?, ?> task : tasks) {
				task.setTaskListener(new AsyncTask.TaskListener() {
					@Override
					public void onFinished() {
						latch.countDown();
					}

					@Override
					public void onCancelled() {
						latch.countDown();
					}
				});
				task.execute();
			}
		}
	}


	public static class SerialExecutor {
		LinkedList<AsyncTask<?, ?, ?>> queue = new LinkedList<AsyncTask<?, ?, ?>>();

		/**
		 * True while the queue is being drained; executeNext clears it when the queue empties, so
		 * start can run again for tasks added later.
		 */
		private transient boolean started = false;

		public SerialExecutor addTask(AsyncTask<?, ?, ?> task) {
			synchronized (queue) {
				if (task != null) {
					queue.add(task);
				}
				return this;
			}
		}

		/**
		 * Listeners are attached only to tasks queued at this moment. The head task then runs, and
		 * each finish pulls the next one, so tasks run one at a time in insertion order.
		 */
		public void start() {
			if (!started) {
				started = true;
				for (final AsyncTask<?, ?, ?> task : queue) {
					task.setTaskListener(new AsyncTask.TaskListener() {

						@Override
						public void onFinished() {
							synchronized (queue) {
								executeNext();
							}
						}

						@Override
						public void onCancelled() {
							synchronized (queue) {
								// A cancelled task leaves the queue; only a cancel of the running
								// task advances the chain, while a cancelled task that was still
								// waiting is just dropped.
								queue.remove(task);
								if (task.getStatus() == AsyncTask.Status.RUNNING) {
									executeNext();
								}
							}
						}
					});
				}
				executeNext();
			}
		}

		/**
		 * Pops and runs the head of the queue; an empty queue ends the run by resetting started.
		 */
		private void executeNext() {
			AsyncTask<?, ?, ?> task = null;
			if (queue.size() > 0) {
				task = queue.removeFirst();
			}
			if (task != null) {
				task.execute();
			} else {
				started = false;
			}
		}
	}




	/**
	 * 延时执行一个任务.
	 *
	 * @param task     异步任务
	 * @param timespan 延时时间
	 * @param timeUnit 延时时间单位，默认为毫秒
	 */
	public static void executeDelayed(final AsyncTask task,
									  long timespan, TimeUnit timeUnit) {
		// Without a unit the span is taken as milliseconds; for example 2 with SECONDS becomes
		// 2000 ms.
		long delayMillis = timespan;
		if (timeUnit != null) {
			delayMillis = timeUnit.toMillis(timespan);
		}
		// Posting through a handler on the main looper makes task.execute() be called on the main
		// thread after the delay, whatever thread calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task.execute();
			}
		}, delayMillis);
	}

	/**
	 * 定时重复执行一个任务.
	 */
	public static Timer scheduleTimer(final Runnable runnable,
									  long delay, long period) {
		// The runnable runs on the Timer's own background thread at a fixed rate, with delay and
		// period in milliseconds; the caller must cancel the returned Timer to stop it.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runnable.run();
			}
		}, delay, period);
		return timer;
	}
}
