// Stand-in for the Facebook SDK's FacebookCallback, used so the app's code runs here: receives the outcome of a login (success, cancel or error).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
