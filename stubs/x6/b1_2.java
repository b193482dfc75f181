// Stand-in for Firebase Auth's user implementation.
package x6;

import o6.FirebaseApp;

import w6.FirebaseUser;

public final class b1_2 extends FirebaseUser {

    /** Cleared by AuthManager when it signs an anonymous user in again. */
    public boolean F = true;

    public b1_2(FirebaseApp app, String id) {
        super(app, id);
    }
}
