// Stand-in for the Play services OnCompleteListener, used so the app's code runs here: called with a Task once it has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
