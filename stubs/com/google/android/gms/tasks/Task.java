// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): Play services can't run here; a task that is complete when made.
package com.google.android.gms.tasks;

/** A finished task: either a result or the exception that stopped it. */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Runs the work now; a thrown exception fails the task. */
    public static <T> Task<T> run(java.util.concurrent.Callable<T> work) {
        try {
            return forResult(work.call());
        } catch (Exception e) {
            return forException(e);
        }
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws the task's failure (wrapped) when it did not succeed. */
    public T getResult() {
        if (exception != null) {
            // Play services throws RuntimeExecutionException for a failed task.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Called at once on the caller's thread; Play services posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
