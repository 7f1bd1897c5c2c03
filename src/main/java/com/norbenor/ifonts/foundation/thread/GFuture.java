/*
 * Holds one result and is thread-safe: the first succeed or fail wins, and any later call is
 * ignored. Listeners wait in a list until completion and then run on the completing thread. A
 * listener added after completion runs at once on the adding thread.
 */
package com.norbenor.ifonts.foundation.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that comes later. Its producer completes it once, with a value or with a failure;
 * successful listeners are called then, or at once when it has already succeeded.
 */
public class GFuture<T> {

    public interface GFutureListener<T> {
        void apply(GFuture<T> future);
    }

    private boolean mDone;
    private T mValue;
    private Exception mFailure;
    private final List<GFutureListener<T>> mListeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return mDone && mFailure == null;
    }

    public synchronized T peek() {
        return mValue;
    }

    public synchronized Exception getFailure() {
        return mFailure;
    }

    public GFuture<T> addSuccessfulListener(GFutureListener<T> listener) {
        synchronized (this) {
            // While the future is not done, the listener waits here and will run only if the
            // future succeeds.
            if (!mDone) {
                mListeners.add(listener);
                return this;
            }
        }
        // Once done, the listener runs now, outside the lock, or is dropped for good if the future
        // failed.
        if (isSuccessful()) {
            listener.apply(this);
        }
        return this;
    }

    public void succeed(T value) {
        complete(value, null);
    }

    public void fail(Exception failure) {
        complete(null, failure);
    }

    private void complete(T value, Exception failure) {
        List<GFutureListener<T>> listeners;
        synchronized (this) {
            // A second completion, such as a disconnect after a result, is ignored.
            if (mDone) {
                return;
            }
            mDone = true;
            mValue = value;
            mFailure = failure;
            // The list is copied and cleared under the lock and run outside it. A listener can
            // then read the future or add listeners, which run at once, without changing the
            // loop's list.
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        // On failure the waiting listeners are discarded unrun.
        if (failure == null) {
            for (GFutureListener<T> listener : listeners) {
                listener.apply(this);
            }
        }
    }
}
