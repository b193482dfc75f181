// Stand-in for Firebase Auth's user implementation.
package x6;

import o6.FirebaseApp;

import w6.FirebaseUser;

public final class b1_2 extends FirebaseUser {

    /** True while the user is new: set when the account is made, cleared when it signs in again. */
    public boolean F = true;

    public b1_2(FirebaseApp app, String id) {
        super(app, id);
    }
}
