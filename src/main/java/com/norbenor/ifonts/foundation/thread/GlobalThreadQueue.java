/*
 * postToWork runs a BackgroundTask's doInBackground on the single worker thread, then posts the
 * result through the main Handler to onPostExecute. The other methods post, delay or cancel
 * Runnables on the main thread directly.
 */
package com.norbenor.ifonts.foundation.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread for background tasks, and the main thread's queue.
 */
public class GlobalThreadQueue {
    private static final GlobalThreadQueue sInstance = new GlobalThreadQueue();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so background tasks run one at a time in the order they were posted.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GlobalThreadQueue");
            // A daemon, so the idle worker does not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static GlobalThreadQueue shareInstance() {
        return sInstance;
    }

    public <P, R> void postToWork(final P param, final BackgroundTask<P, R> task) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute is not called.
                final R result = task.doInBackground(param);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    public void postToMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postToMain(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only the pending posts of this same Runnable object, so a caller must keep the
     * instance it posted.
     */
    public void removeFromMain(Runnable runnable) {
        mMainHandler.removeCallbacks(runnable);
    }
}
