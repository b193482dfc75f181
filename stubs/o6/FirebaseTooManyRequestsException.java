// Stand-in for com.google.firebase.FirebaseTooManyRequestsException: a quota was exceeded.
package o6;

public final class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
