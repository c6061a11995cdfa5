// Stand-in for the Play services Task class, used so the app's code runs here: an already-completed result (success value or failure) whose listeners run immediately on the caller's thread.
package com.google.android.gms.tasks;

public class Task<T> {

    private final boolean successful;
    private final T result;
    private final Exception exception;

    private Task(boolean successful, T result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /** A task that completed successfully with the given result (may be null, e.g. Task&lt;Void&gt;). */
    public static <T> Task<T> forResult(T result) {
        return new Task<T>(true, result, null);
    }

    /** A task that failed with the given exception. */
    public static <T> Task<T> forException(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("A failed task needs an exception");
        }
        return new Task<T>(false, null, exception);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("Task failed: " + exception, exception);
        }
        return result;
    }

    /** Returns the result, or throws the failure itself when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (!successful && exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!successful) {
            listener.onFailure(exception);
        }
        return this;
    }
}
