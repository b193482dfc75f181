// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException: a sign-in the service refuses.
package w6;

import o6.FirebaseException;

public final class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
