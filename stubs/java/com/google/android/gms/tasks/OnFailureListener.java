// Stand-in for the Play services OnFailureListener, used so the app's code runs here: called with the exception of a Task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
