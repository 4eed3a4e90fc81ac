/*
 * Runs tasks on one background thread that owns its own Looper. create() starts the thread and
 * blocks until the handler exists. postRun sends a task as a message, and handleMessage adds it to
 * a list and runs the list in order. postDelay runs a task on the same thread after a delay,
 * outside that list. onDestroy quits the looper.
 */
package com.galvavio.game.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JobQueue {
	/**
	 * It is volatile because the worker thread writes it and callers on other threads read it.
	 */
	volatile JobHandler mhandler;

	/**
	 * The handler is created on the new thread after start() returns. The constructor waits until
	 * it exists, so posts made after create() are not dropped.
	 */
	private JobQueue() {
		final CountDownLatch ready = new CountDownLatch(1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogWawa.e("print thread info:" + Thread.currentThread());
				Looper.prepare();
				mhandler = new JobHandler();
				ready.countDown();
				Looper.loop();

			}
		}).start();
		awaitReady(ready);
	}

	private static void awaitReady(CountDownLatch ready) {
		boolean interrupted = false;
		// Waiting continues through interrupts, so the constructor never returns before the
		// handler is set; the interrupt flag is restored afterwards.
		while (true) {
			try {
				ready.await();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	public static JobQueue create() {
		return new JobQueue();
	}

	public void postRun(Task task) {
		if (mhandler != null) {
			mhandler.postRun(task);
		}
	}

	public void postDelay(Task task, long time) {
		if (mhandler != null) {
			mhandler.postDelay(task, time);
		}
	}

	public void onDestroy() {
		if (mhandler != null) {
			mhandler.getLooper().quit();
		}
	}

	class JobHandler extends Handler {
		List<Task> mtasks = new ArrayList<Task>();

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			((Task) msg.obj).doing = false;
			synchronized (mtasks) {
				mtasks.add((Task) msg.obj);
				mtasks.notifyAll();
			}

			excute();
		}

		private synchronized void excute() {
			synchronized (mtasks) {
				// The head runs only if it is not marked doing, and is then removed; the recursive
				// call below drains the rest of the list.
				if (mtasks.size() > 0 && !mtasks.get(0).doing) {
					mtasks.get(0).doing = true;
					mtasks.get(0).run();
					mtasks.remove(0);
				}
				if (mtasks.size() > 0) {
					excute();
				} else {
					mtasks.clear();
				}
				mtasks.notifyAll();
			}

		}

		public void postRun(Task task) {
			Message msg = new Message();
			msg.obj = task;
			msg.setTarget(this);
			// If sendMessage returns false, the task is retried through postDelay with a 1 ms
			// delay, which skips the list.
			if (!this.sendMessage(msg)) {
				postDelay(task, 1);
			}
		}

		public void postDelay(final Task task, long time) {
			postDelayed(new Runnable() {

				@Override
				public void run() {

					if (task != null) {
						task.run();
					}

				}
			}, time);
		}
	}

	
	public static abstract class Task {
		public boolean doing;

		public abstract void run();
	}
}
