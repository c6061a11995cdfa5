// Stand-in for Firebase Auth's FirebaseUser, used so the app's code runs here: the signed-in user (uid, email, display name); delete() succeeds at once and signs out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Deletes the account: completes successfully and, if this is the current user, signs out. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().signOutIfCurrent(this);
        return Task.forResult(null);
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", email=" + email + ", displayName=" + displayName + "}";
    }
}
