package com.zenlerix.framework.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's work, then its completion callback, both posted to the main looper in order. The
 * work runs after the caller returns, so a task queued in a constructor sees the finished object.
 */
public class AsyncTaskFactory {
	public interface SyncTaskCallback {
		void onTaskDone();
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final Runnable task, final SyncTaskCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				task.run();
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onTaskDone();
						}
					});
				}
			}
		});
	}
}
