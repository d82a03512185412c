// Stand-in for Play services' Task: a result or an exception, given to its listeners once it is
// complete (at once when it already is), on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    /**
     * Completes the task with a result, or with an exception when it is not null, at once (so that
     * getResult reads it right away); the listeners are told on the main thread.
     */
    public synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        final List<OnCompleteListener<T>> waiting = new ArrayList<>(listeners);
        listeners.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCompleteListener<T> l : waiting) {
                l.onComplete(this);
            }
        });
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * An incomplete task gives null here, where Play services throws IllegalStateException. A
     * failed task throws IllegalStateException here, not RuntimeExecutionException.
     */
    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored here, whereas Play services drops the listener when that
        // activity stops.
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }
}
