// Stand-in for com.google.firebase.auth.FirebaseUser: a user of one app, known by email or phone number, else anonymous.
package w6;

import o6.FirebaseApp;

public abstract class FirebaseUser {

    public final FirebaseApp app;
    /** The email or phone number; null for an anonymous user. */
    public final String id;

    protected FirebaseUser(FirebaseApp app, String id) {
        this.app = app;
        this.id = id;
    }

    /** isAnonymous */
    public boolean P() {
        return id == null;
    }

    /** getApp */
    public FirebaseApp Q() {
        return app;
    }
}
