package com.norbenor.ifonts.foundation.thread;

/**
 * Work for GlobalThreadQueue.postToWork: doInBackground runs on the worker thread, and its result
 * is handed to onPostExecute on the main thread.
 */
public abstract class BackgroundTask<P, R> {

    protected abstract R doInBackground(P param);

    protected void onPostExecute(R result) {
    }
}
