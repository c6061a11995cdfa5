// Stand-in for the Facebook SDK's FacebookException, used so the app's code runs here: the unchecked error a failed login reports.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
