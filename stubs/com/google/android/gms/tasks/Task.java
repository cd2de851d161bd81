// Stand-in for Google Play services' Task: always finished when returned; listeners added to it
// run on the main looper after the caller's current code, as Play services deliver them.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.*;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() { return exception == null; }
    public Exception getException() { return exception; }

    public T getResult() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return getResult();
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        return post(() -> { if (exception == null) l.onSuccess(result); });
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        return post(() -> { if (exception != null) l.onFailure(exception); });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        return post(() -> l.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> l) {
        // The activity is ignored, so the listener always runs. Play services drop it when that
        // activity stops.
        return addOnCompleteListener(l);
    }

    private Task<T> post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
        return this;
    }
}
