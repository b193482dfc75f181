// Stand-in for Firebase Auth's AuthResult implementation.
package x6;

import w6.FirebaseUser;
import w6.d_2;

public final class w0_2 implements d_2 {

    private final b1_2 user;

    public w0_2(b1_2 user) {
        this.user = user;
    }

    @Override
    public FirebaseUser F() {
        return user;
    }
}
